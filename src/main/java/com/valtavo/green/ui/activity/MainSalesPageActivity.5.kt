package com.valtavo.green.ui.activity

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.adapter.PlanAdapter
import com.valtavo.green.dataClass.salesPageData.NewSalesPageData
import com.valtavo.green.utils.applyFontStyle
import com.valtavo.green.utils.getDimensionPixels
import com.valtavo.green.utils.hide
import com.valtavo.green.utils.show
import com.galberio.purshaselib.ProductInApp

class MainSalesPageActivity : BaseActivity(), ProductInApp {

    private lateinit var planAdapter: PlanAdapter

    private var isPremiumSelected = true

    private lateinit var salesPageData: NewSalesPageData

    /**
     * When null or empty, the plan texts keep their "$".
     */
    private var priceSymbol: String? = null

    /**
     * Both stay null until a plan is tapped.
     */
    private var selectedPlanProductId: String? = null
    private var selectedPlanPrice: String? = null

    // Applies the loaded sales page configuration to the plan list, the page texts and the plan toggle.
    private fun setSalesPageData() {
        planAdapter = PlanAdapter(this) { plan, position ->
            selectedPlanProductId = plan.productId
            selectedPlanPrice = plan.planPrice
            planAdapter.setSelectedItem(position)
            // Swap the default currency sign for the store's symbol, then insert the plan price.
            val initialText =
                if (plan.isPremium) salesPageData.continueButtonAttributes.premiumText.replace(
                    "$",
                    if (priceSymbol.isNullOrEmpty()) "$" else priceSymbol.toString()
                )
                else salesPageData.continueButtonAttributes.basicText.replace(
                    "$",
                    if (priceSymbol.isNullOrEmpty()) "$" else priceSymbol.toString()
                )

            // The currency swap runs before the price is inserted, so a "$" inside the price
            // itself is not replaced. planPrice must be non-null, or the !! throws.
            binding.tryButton.text =
                initialText.replace(getString(R.string.price_replace), selectedPlanPrice!!)

        }
        binding.rvPlans.adapter = planAdapter
        planAdapter.setAttributes(salesPageData.planSelectionAttributes)
        // Runs after the adapter is attached and styled.
        manageInitialSelection()


        // Color.parseColor throws IllegalArgumentException on a malformed or unknown color string,
        // so every shown text needs a valid color.
        binding.txFreeTrial.setTextColor(Color.parseColor(salesPageData.freeTrialTextAttributes.textColor))
        // The size is already converted to pixels, so it is set in COMPLEX_UNIT_PX to avoid a
        // second scaling.
        binding.txFreeTrial.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, salesPageData.freeTrialTextAttributes.textSize.getDimensionPixels(
                resources, 2
            ).toFloat()
        )
        binding.txFreeTrial.applyFontStyle(
            this, salesPageData.freeTrialTextAttributes.textStyle
        )

        // Hidden texts use GONE, so they take no layout space and keep no text or style from this
        // call.
        if (salesPageData.termsTextAttributes.isShowText) {
            binding.txTerms.visibility = View.VISIBLE
            binding.txTerms.text = salesPageData.termsTextAttributes.text
            binding.txTerms.setTextColor(
                Color.parseColor(
                    salesPageData.termsTextAttributes.textColor
                )
            )
            binding.txTerms.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.termsTextAttributes.textSize.getDimensionPixels(resources, 2)
                    .toFloat()
            )
        } else {
            binding.txTerms.visibility = View.GONE
        }

        if (salesPageData.privacyTextAttributes.isShowText) {
            binding.txPrivacy.visibility = View.VISIBLE
            binding.txPrivacy.text = salesPageData.privacyTextAttributes.text
            binding.txPrivacy.setTextColor(
                Color.parseColor(
                    salesPageData.privacyTextAttributes.textColor
                )
            )
            binding.txPrivacy.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.privacyTextAttributes.textSize.getDimensionPixels(resources, 2)
                    .toFloat()
            )
        } else {
            binding.txPrivacy.visibility = View.GONE
        }

        if (salesPageData.restoreTextAttributes.isShowText) {
            binding.txRestore.visibility = View.VISIBLE
            binding.txRestore.text = salesPageData.restoreTextAttributes.text
            binding.txRestore.setTextColor(
                Color.parseColor(
                    salesPageData.restoreTextAttributes.textColor
                )
            )
            binding.txRestore.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.restoreTextAttributes.textSize.getDimensionPixels(resources, 2)
                    .toFloat()
            )
        } else {
            binding.txRestore.visibility = View.GONE
        }

        if (salesPageData.closeTextAttributes.isShowText) {
            binding.txClose.visibility = View.VISIBLE
            binding.txClose.text = salesPageData.closeTextAttributes.text
            binding.txClose.setTextColor(
                Color.parseColor(
                    salesPageData.closeTextAttributes.textColor
                )
            )
            binding.txClose.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.closeTextAttributes.textSize.getDimensionPixels(resources, 2)
                    .toFloat()
            )
        } else {
            binding.txClose.visibility = View.GONE
        }


        // Order matters for the flag: if only the basic text is hidden, isPremiumSelected ends
        // false; if the premium text is hidden, the second block runs last and it ends true,
        // including when both are hidden. If both are shown, it keeps its earlier value (true by
        // default).
        if (salesPageData.switchPlanAttributes.basicTextAttributes.isShowText) {
            binding.tvPremium.show()
        } else {
            binding.tvPremium.hide()
            isPremiumSelected = false
        }

        if (salesPageData.switchPlanAttributes.premiumTextAttributes.isShowText) {
            binding.tvPremiumPlus.show()
        } else {
            binding.tvPremiumPlus.hide()
            isPremiumSelected = true
        }
        // The radius is converted to pixels before being set on the card.
        binding.mcvToggleContainer.radius = salesPageData.switchPlanAttributes.radius
            .getDimensionPixels(resources, 1).toFloat()
    }
}

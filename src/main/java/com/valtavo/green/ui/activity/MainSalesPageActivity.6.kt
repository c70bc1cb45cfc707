package com.valtavo.green.ui.activity

import android.graphics.Color
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.galberio.purshaselib.ProductInApp
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.adapter.PlanAdapter
import com.valtavo.green.dataClass.salesPageData.NewSalesPageData
import com.valtavo.green.utils.applyFontStyle
import com.valtavo.green.utils.getDimensionPixels
import com.valtavo.green.utils.hide
import com.valtavo.green.utils.log
import com.valtavo.green.utils.setGradientRoundBackground
import com.valtavo.green.utils.show

class MainSalesPageActivity : BaseActivity(), ProductInApp {

    private lateinit var salesPageData: NewSalesPageData

    private lateinit var planAdapter: PlanAdapter
    private var premiumFreeMonthlyDays = ""



    private var selectedPlanProductId = ""
    private var selectedPlanPrice = ""
    private var priceSymbol: String? = null
    private var isPremiumSelected = false

    /**
     * Applies whichever tab starts selected (premium+ or basic) to the whole page. Both lateinit
     * fields, salesPageData and planAdapter, must be set before this runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private fun manageInitialSelection() {

        log("MainSalesPageActivity", "PREFS_IS_BASIC_USER -> ${getSharedPreference().getPrefBoolean(
            "IS_BASIC_USER")}")

        // Basic users get premium+ selected by default
        if (getSharedPreference().getPrefBoolean("IS_BASIC_USER")) {
            // This overrides the flags from the sales page data and writes into salesPageData
            // itself, so every later read of isDefaultSelected sees premium+ as chosen.
            salesPageData.switchPlanAttributes.premiumTextAttributes.isDefaultSelected = true
            salesPageData.switchPlanAttributes.basicTextAttributes.isDefaultSelected = false
        }

        if (salesPageData.switchPlanAttributes.premiumTextAttributes.isDefaultSelected) {
            log("MainSalesPageActivity", "premium+ default selected")
            getBinding().ivWorld.setImageResource(R.drawable.img_premium_plus)
            // The first plan flagged isDefaultSelected wins. If no plan is flagged, both the
            // product id and the price stay "".
            selectedPlanProductId = salesPageData.planDetails.premiumPlanDetails.firstOrNull {
                it.isDefaultSelected
            }?.productId ?: ""
            selectedPlanPrice = salesPageData.planDetails.premiumPlanDetails.firstOrNull {
                it.isDefaultSelected
            }?.planPrice ?: ""
            planAdapter.setPlans(salesPageData.planDetails.premiumPlanDetails)
            setTitleTexts(true)
            setSalesFeatures(salesPageData.planBenefitAttributes.premiumBenefitPoint, true)
            // In this class, false goes with the premium+ tab and the basic branch sets true.
            isPremiumSelected = false

            // Posting defers the call until after the current layout pass, so the toggle is
            // positioned against its measured size.
            getBinding().tvPremium.post {
                animateToggle(false, false) // Positions the toggle without animation
            }

            // On TV the premium+ tab takes focus so D-pad navigation starts there. Both tabs share
            // one selector drawable, so view state decides how each one looks.
            if (isTv()) {
                getBinding().tvPremiumPlus.requestFocus()
                getBinding().tvPremium.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_plan_transparent_selector
                )
                getBinding().tvPremiumPlus.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_plan_transparent_selector
                )
            }


            setSelectionTabText(true)
            if (isTv()) {
                getBinding().tryButton.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_btn_continue_selector
                )
            } else {
                getBinding().tryButton.setGradientRoundBackground(
                    salesPageData.continueButtonAttributes.gradientType,
                    salesPageData.continueButtonAttributes.premiumGradientStartColor,
                    salesPageData.continueButtonAttributes.premiumGradientCenterColor,
                    salesPageData.continueButtonAttributes.premiumGradientEndColor,
                    salesPageData.continueButtonAttributes.radius,
                )
            }

            getBinding().viewToggleBg.setGradientRoundBackground(
                salesPageData.switchPlanAttributes.gradientType,
                salesPageData.switchPlanAttributes.premiumTextAttributes.gradientStartColor,
                "",
                salesPageData.switchPlanAttributes.premiumTextAttributes.gradientEndColor,
                salesPageData.switchPlanAttributes.radius
            )
            if (salesPageData.continueButtonAttributes.isShowButton) {
                getBinding().tryButton.show()
                // The "$" in the template is replaced first, falling back to "$" when priceSymbol
                // is null or empty. With priceSymbol "€", a template "$" becomes "€". Because the
                // price is inserted afterwards, any "$" inside selectedPlanPrice is left alone.
                getBinding().tryButton.text =
                    salesPageData.continueButtonAttributes.premiumText.replace(
                        "$",
                        priceSymbol.takeIf { priceSymbol.isNullOrEmpty().not() } ?: "$"
                    ).replace(getString(R.string.price_replace), selectedPlanPrice)
                // Color.parseColor throws IllegalArgumentException for a color string it cannot
                // parse.
                getBinding().tryButton.setTextColor(Color.parseColor(salesPageData.continueButtonAttributes.premiumTextColor))
                // The size is applied in raw pixels, so getDimensionPixels must return an already
                // converted pixel value.
                getBinding().tryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getDimensionPixels(
                        salesPageData.continueButtonAttributes.premiumTextSize,
                        resources,
                        2
                    )
                )
                getBinding().tryButton.applyFontStyle(this,
                    salesPageData.continueButtonAttributes.premiumTextStyle)
            } else {
                getBinding().tryButton.hide()
            }
            // The day placeholder is matched case-insensitively and falls back to "3" when
            // premiumFreeMonthlyDays is empty.
            getBinding().txFreeTrial.text =
                salesPageData.freeTrialTextAttributes.premiumText.replace(getString(R.string.day_replace),
                    premiumFreeMonthlyDays.takeIf { it.isNotEmpty() } ?: "3",
                    true)

        } else {
            log("MainSalesPageActivity", "premium default selected")
            getBinding().ivWorld.setImageResource(R.drawable.img_premium)
            selectedPlanProductId = salesPageData.planDetails.basicPlanDetails.firstOrNull {
                it.isDefaultSelected
            }?.productId ?: ""
            selectedPlanPrice = salesPageData.planDetails.basicPlanDetails.firstOrNull {
                it.isDefaultSelected
            }?.planPrice ?: ""
            // Unlike the premium+ branch, this focus request runs on every device, not only on TV.
            getBinding().tvPremium.requestFocus()
            planAdapter.setPlans(salesPageData.planDetails.basicPlanDetails)
            setTitleTexts(false)
            setSalesFeatures(salesPageData.planBenefitAttributes.basicBenefitPoint, false)
            isPremiumSelected = true
            if (isTv()) {
                getBinding().tvPremium.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_plan_transparent_selector
                )
                getBinding().tvPremiumPlus.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_plan_transparent_selector
                )
            } else {
                // scrollView is nullable here, so the Chromebook scroll is skipped when the view
                // is absent. It is posted so it runs after layout gives the content its height.
                if(getSharedPreference().getPrefBoolean("PREFS_IS_CHROMEBOOK")){
                    getBinding().scrollView?.post {
                        getBinding().scrollView?.scrollTo(0,70)
                    }
                }
            }

            if (isTv()) {
                getBinding().tryButton.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_btn_basic_continue_selector
                )
            } else {
                getBinding().tryButton.setGradientRoundBackground(
                    salesPageData.continueButtonAttributes.gradientType,
                    salesPageData.continueButtonAttributes.basicGradientStartColor,
                    salesPageData.continueButtonAttributes.basicGradientCenterColor,
                    salesPageData.continueButtonAttributes.basicGradientEndColor,
                    salesPageData.continueButtonAttributes.radius,
                )
            }
            setSelectionTabText(false)
            getBinding().viewToggleBg.setGradientRoundBackground(
                salesPageData.switchPlanAttributes.gradientType,
                salesPageData.switchPlanAttributes.basicTextAttributes.gradientStartColor,
                "",
                salesPageData.switchPlanAttributes.basicTextAttributes.gradientEndColor,
                salesPageData.switchPlanAttributes.radius
            )
            if (salesPageData.continueButtonAttributes.isShowButton) {
                getBinding().tryButton.show()
                getBinding().tryButton.text =
                    salesPageData.continueButtonAttributes.basicText.replace(
                        "$",
                        priceSymbol.takeIf { priceSymbol.isNullOrEmpty().not() } ?: "$"
                    ).replace(getString(R.string.price_replace), selectedPlanPrice)
                getBinding().tryButton.setTextColor(Color.parseColor(salesPageData.continueButtonAttributes.basicTextColor))
                getBinding().tryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getDimensionPixels(
                        salesPageData.continueButtonAttributes.basicTextSize,
                        resources,
                        2
                    )
                )
                getBinding().tryButton.applyFontStyle(this,
                    salesPageData.continueButtonAttributes.basicTextStyle)
            } else {
                getBinding().tryButton.hide()
            }

            // This branch also takes its day count from premiumFreeMonthlyDays, with the same "3"
            // fallback.
            getBinding().txFreeTrial.text =
                salesPageData.freeTrialTextAttributes.basicText.replace(getString(R.string.day_replace),
                    premiumFreeMonthlyDays.takeIf { it.isNotEmpty() }
                        ?: "3",
                    true)
        }
    }

}

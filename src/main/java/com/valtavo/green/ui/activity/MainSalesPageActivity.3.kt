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
import com.valtavo.green.utils.setGradientRoundBackground
import com.valtavo.green.utils.show

/**
 * Sales page that toggles between premium and basic plans. All plan text, colors and button
 * styling come from salesPageData.
 */
class MainSalesPageActivity : BaseActivity(), ProductInApp {
    private lateinit var salesPageData: NewSalesPageData
    private lateinit var planAdapter: PlanAdapter
    /**
     * Stays empty when the shown plan list has no default-selected entry. Each switchPlan call
     * overwrites it.
     */
    private var selectedPlanProductId: String = ""
    private var selectedPlanPrice: String = ""

    private var premiumFreeMonthlyDays: String = ""
    /**
     * Null or empty leaves the literal "$" in the continue-button text unchanged.
     */
    private var priceSymbol:String ?= null
    private var isPremiumSelected = false

    /**
     * Redraws the page for whichever plan isPremiumSelected names. salesPageData and planAdapter
     * must be assigned first, or the lateinit access throws.
     */
    private fun switchPlan() {
        binding.apply {
            if (isPremiumSelected) {
                ivWorld.setImageResource(R.drawable.img_premium_plus)
                setSelectionTabText(true)
                setTitleTexts(true)
                setSalesFeatures(salesPageData.planBenefitAttributes.premiumBenefitPoint,true)
                planAdapter.setPlans(salesPageData.planDetails.premiumPlanDetails)

                // TV gets a fixed drawable resource instead of the gradient built from
                // salesPageData.
                if (this@MainSalesPageActivity.isTv())
                    tryButton.background =
                        ContextCompat.getDrawable(
                            this@MainSalesPageActivity,
                            R.drawable.bg_btn_continue_selector
                        )
                else
                    tryButton.setGradientRoundBackground(
                        salesPageData.continueButtonAttributes.gradientType,
                        salesPageData.continueButtonAttributes.premiumGradientStartColor,
                        salesPageData.continueButtonAttributes.premiumGradientCenterColor,
                        salesPageData.continueButtonAttributes.premiumGradientEndColor,
                        salesPageData.continueButtonAttributes.radius
                    )

                // find returns the first default-selected plan, so with duplicates later flags are
                // ignored.
                selectedPlanProductId =
                    salesPageData.planDetails.premiumPlanDetails.find { it.isDefaultSelected }?.productId
                        ?: ""
                // With no default-selected plan this is empty, and the price placeholder in the
                // button text becomes blank.
                selectedPlanPrice =
                    salesPageData.planDetails.premiumPlanDetails.find { it.isDefaultSelected }?.planPrice
                        ?: ""

                viewToggleBg.setGradientRoundBackground(
                    salesPageData.switchPlanAttributes.gradientType,
                    salesPageData.switchPlanAttributes.premiumTextAttributes.gradientStartColor,
                    "",
                    salesPageData.switchPlanAttributes.premiumTextAttributes.gradientEndColor,
                    salesPageData.switchPlanAttributes.radius
                )

                if (salesPageData.continueButtonAttributes.isShowButton) {
                    tryButton.show()
                    // Swap the default "$" for the store currency symbol, then insert the plan price
                    val continueText = salesPageData.continueButtonAttributes.premiumText
                        .replace("$", if (priceSymbol.isNullOrEmpty()) "$" else priceSymbol!!)
                        .replace(getString(R.string.price_replace), selectedPlanPrice)
                    tryButton.text = continueText
                    // Color.parseColor throws IllegalArgumentException for a malformed color
                    // string, so the color field must be a valid color such as "#RRGGBB".
                    tryButton.setTextColor(
                        Color.parseColor(
                            salesPageData.continueButtonAttributes.premiumTextColor
                        )
                    )
                    // COMPLEX_UNIT_PX applies the value as raw pixels, with no further density or
                    // font-scale conversion here.
                    tryButton.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        salesPageData.continueButtonAttributes.premiumTextSize.getDimensionPixels(
                            resources,
                            2
                        )
                    )
                    tryButton.applyFontStyle(
                        this@MainSalesPageActivity,
                        salesPageData.continueButtonAttributes.premiumTextStyle
                    )
                } else
                    tryButton.hide()

                // The day placeholder is matched ignoring case. With no configured day count it
                // defaults to "3".
                txFreeTrial.text =
                    salesPageData.freeTrialTextAttributes.premiumText
                        .replace(
                            getString(R.string.day_replace),
                            premiumFreeMonthlyDays.ifEmpty { "3" },
                            true
                        )
            } else {
                setSalesFeatures(salesPageData.planBenefitAttributes.basicBenefitPoint,false)
                ivWorld.setImageResource(R.drawable.img_premium)
                setSelectionTabText(false)
                setTitleTexts(false)
                planAdapter.setPlans(salesPageData.planDetails.basicPlanDetails)

                // Only the basic branch applies this 70 px offset. scrollView is nullable, so
                // layouts without it skip the scroll.
                if (sharedPreference.getPrefBoolean("PREFS_IS_CHROMEBOOK"))
                    scrollView?.scrollTo(0, 70)

                if (this@MainSalesPageActivity.isTv())
                    tryButton.background =
                        ContextCompat.getDrawable(
                            this@MainSalesPageActivity,
                            R.drawable.bg_btn_basic_continue_selector
                        )
                else
                    tryButton.setGradientRoundBackground(
                        salesPageData.continueButtonAttributes.gradientType,
                        salesPageData.continueButtonAttributes.basicGradientStartColor,
                        salesPageData.continueButtonAttributes.basicGradientCenterColor,
                        salesPageData.continueButtonAttributes.basicGradientEndColor,
                        salesPageData.continueButtonAttributes.radius
                    )
                selectedPlanProductId =
                    salesPageData.planDetails.basicPlanDetails.find { it.isDefaultSelected }?.productId
                        ?: ""
                selectedPlanPrice =
                    salesPageData.planDetails.basicPlanDetails.find { it.isDefaultSelected }?.planPrice
                        ?: ""

                viewToggleBg.setGradientRoundBackground(
                    salesPageData.switchPlanAttributes.gradientType,
                    salesPageData.switchPlanAttributes.basicTextAttributes.gradientStartColor,
                    "",
                    salesPageData.switchPlanAttributes.basicTextAttributes.gradientEndColor,
                    salesPageData.switchPlanAttributes.radius
                )

                if (salesPageData.continueButtonAttributes.isShowButton) {
                    tryButton.show()
                    // "$" is replaced before the price is inserted. Reversing the order would also
                    // rewrite any "$" inside selectedPlanPrice.
                    val continueText = salesPageData.continueButtonAttributes.basicText
                        .replace("$", if (priceSymbol.isNullOrEmpty()) "$" else priceSymbol!!)
                        .replace(getString(R.string.price_replace), selectedPlanPrice)
                    tryButton.text = continueText
                    tryButton.setTextColor(
                        Color.parseColor(
                            salesPageData.continueButtonAttributes.basicTextColor
                        )
                    )
                    tryButton.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        salesPageData.continueButtonAttributes.basicTextSize.getDimensionPixels(
                            resources,
                            2
                        )
                    )
                    tryButton.applyFontStyle(
                        this@MainSalesPageActivity,
                        salesPageData.continueButtonAttributes.basicTextStyle
                    )
                } else
                    tryButton.hide()

                // Fills the day count from premiumFreeMonthlyDays, the same value and "3" fallback
                // as the premium branch.
                txFreeTrial.text = salesPageData.freeTrialTextAttributes.basicText
                    .replace(
                        getString(R.string.day_replace),
                        premiumFreeMonthlyDays.ifEmpty { "3" },
                        true
                    )
            }
        }
    }


}

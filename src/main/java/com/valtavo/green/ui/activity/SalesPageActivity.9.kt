package com.valtavo.green.ui.activity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galberio.purshaselib.ProductInApp
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.dataClass.salesPageData.MonthlyPlanDetails
import com.valtavo.green.dataClass.salesPageData.SalesPageData
import com.valtavo.green.dataClass.salesPageData.SelectedPlanAttributes
import com.valtavo.green.dataClass.salesPageData.UnSelectedPlanAttributes
import com.valtavo.green.dataClass.salesPageData.YearlyPlanDetails
import com.valtavo.green.utils.animateHeightFromTo
import com.valtavo.green.utils.enableActivity
import com.valtavo.green.utils.getDimensionPixels
import com.valtavo.green.utils.setGradientRoundBackground
import com.valtavo.green.utils.setRoundBackground

/**
 * Sales page that shows a basic monthly and a basic yearly plan and styles them as selected or
 * unselected.
 */
class SalesPageActivity : BaseActivity(), ProductInApp {

    /*******************************************************************************************/
    /*                               Variable Declaration                                      */
    /*******************************************************************************************/
    private lateinit var salesPageData: SalesPageData
    /**
     * Empty string means no value has been set, and the code falls back to salesPageData or
     * generic text.
     */
    private var basicMonthlyPrice: String = ""
    private var basicFreeYearlyDays: String = ""
    private var basicYearlyPrice: String = ""


    /**
     * Set to false while the loader blocks touches, and back to true once the loader stops.
     */
    private var isOnBackPressedEnable: Boolean = false

    // Highlights the basic yearly plan as selected and shows the monthly plan as unselected
    private fun basicYearlySelected(
        selectedAttributes: SelectedPlanAttributes,
        unSelectedAttributes: UnSelectedPlanAttributes,
        monthlyDetails: MonthlyPlanDetails,
        yearlyDetails: YearlyPlanDetails
    ) {
        // Animates the yearly card from its current height to 125 units. The monthly card goes to
        // 100, so the selected plan is the taller one.
        animateHeightFromTo(
            salesPageBinding.llYearlyPlan,
            salesPageBinding.llYearlyPlan.layoutParams.height,
            125.getDimensionPixels(resources, 1)
        )
        // On TV a fixed drawable resource is used. On other devices the gradient comes from
        // selectedAttributes.
        if (isTv()) {
            salesPageBinding.llYearlyPlan.background =
                ContextCompat.getDrawable(this@SalesPageActivity, R.drawable.bg_basic_plan_selection_selector)

        } else {
            salesPageBinding.llYearlyPlan.setGradientRoundBackground(
                selectedAttributes.gradientType,
                selectedAttributes.gradientStartColor,
                selectedAttributes.gradientCenterColor,
                selectedAttributes.gradientEndColor,
                selectedAttributes.radius
            )
        }

        salesPageBinding.txYearlyBestSeller.setRoundBackground(
            selectedAttributes.bestSellerBackgroundColor,
            selectedAttributes.bestSellerBackgroundRadius
        )
        // The size is passed as COMPLEX_UNIT_PX, so the value from getDimensionPixels is used as
        // pixels and not scaled again.
        salesPageBinding.txYearlyBestSeller.setTextSize(
            COMPLEX_UNIT_PX,
            selectedAttributes.bestSellerTextSize.getDimensionPixels(resources, 2)
        )
        salesPageBinding.txYearlyBestSeller.setTextColor(
            Color.parseColor(
                selectedAttributes.bestSellerTextColor
            )
        )
        salesPageBinding.txYearlyPlanFreeTrial.setTextSize(
            COMPLEX_UNIT_PX,
            selectedAttributes.freeTrialTextSize.getDimensionPixels(resources, 2)
        )
        salesPageBinding.txYearlyPlanFreeTrial.setTextColor(
            Color.parseColor(
                selectedAttributes.freeTrialTextColor
            )
        )
        salesPageBinding.txYearlyThen.setTextSize(
            COMPLEX_UNIT_PX,
            selectedAttributes.thenTextSize.getDimensionPixels(resources, 2)
        )
        salesPageBinding.txYearlyThen.setTextColor(
            Color.parseColor(
                selectedAttributes.thenTextColor
            )
        )
        salesPageBinding.txYearlyPlanPrice.setTextSize(
            COMPLEX_UNIT_PX,
            selectedAttributes.planTextSize.getDimensionPixels(resources, 2)
        )
        salesPageBinding.txYearlyPlanPrice.setTextColor(
            Color.parseColor(
                selectedAttributes.planTextColor
            )
        )
        // An empty basicYearlyPrice means no price has been set yet, so the price from
        // salesPageData is shown instead.
        val planPrice = if (basicYearlyPrice == "") {
            salesPageData.planDetails.basicPlanDetails.yearlyPlanDetails.planPrice
        } else {
            basicYearlyPrice
        }
        if (yearlyDetails.isSpan) {
            try {
                val spanData : Spannable = SpannableString(
                    yearlyDetails.planPriceText.replace(
                        getString(R.string.price_replace),
                        planPrice
                    )
                )

                // If planPrice does not occur in the text, indexOf returns -1 and setSpan throws.
                // The catch below then shows the same text unstyled. Only the first occurrence of
                // the price is enlarged to 1.5x.
                spanData.setSpan(
                    RelativeSizeSpan(1.5f),
                    spanData.indexOf(planPrice),
                    spanData.indexOf(planPrice) + planPrice.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                // BufferType.SPANNABLE keeps the size span on the displayed text.
                salesPageBinding.txYearlyPlanPrice.setText(spanData, TextView.BufferType.SPANNABLE);



            } catch (e: Exception) {
                salesPageBinding.txYearlyPlanPrice.text =
                    yearlyDetails.planPriceText.replace(
                        getString(R.string.price_replace),
                        planPrice
                    )
            }
        } else {
            salesPageBinding.txYearlyPlanPrice.text =
                yearlyDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    planPrice
                )
        }

        // With no free-trial days the generic yearly text is shown. Otherwise the day placeholder
        // is replaced, ignoring case.
        if (basicFreeYearlyDays == "") {
            salesPageBinding.txFreeTrial.text =
                getString(R.string.subscribe_yearly)
        } else {
            salesPageBinding.txFreeTrial.text =
                salesPageData.freeTrialTextAttributes.text.replace(
                    getString(R.string.day_replace),
                    basicFreeYearlyDays,
                    true
                )
        }

        // Shrinks the monthly card to 100 units to mark it as the unselected plan.
        animateHeightFromTo(
            salesPageBinding.llMonthlyPlan,
            salesPageBinding.llMonthlyPlan.layoutParams.height,
            100.getDimensionPixels(resources, 1)
        )
        // On TV a fixed drawable resource is used. On other devices the gradient comes from
        // unSelectedAttributes.
        if (isTv()) {
            salesPageBinding.llMonthlyPlan.background =
                ContextCompat.getDrawable(this@SalesPageActivity, R.drawable.bg_plan_selection_white_selector)

        } else {
            salesPageBinding.llMonthlyPlan.setGradientRoundBackground(
                unSelectedAttributes.gradientType,
                unSelectedAttributes.gradientStartColor,
                unSelectedAttributes.gradientCenterColor,
                unSelectedAttributes.gradientEndColor,
                unSelectedAttributes.radius
            )
        }
        salesPageBinding.txMonthlyBestSeller.setRoundBackground(
            unSelectedAttributes.bestSellerBackgroundColor,
            unSelectedAttributes.bestSellerBackgroundRadius
        )
        salesPageBinding.txMonthlyBestSeller.setTextSize(
            COMPLEX_UNIT_PX,
            unSelectedAttributes.bestSellerTextSize.getDimensionPixels(resources, 2)
        )
        salesPageBinding.txMonthlyBestSeller.setTextColor(
            Color.parseColor(
                unSelectedAttributes.bestSellerTextColor
            )
        )


        salesPageBinding.txMonthlyPlanFreeTrial.setTextSize(
            COMPLEX_UNIT_PX,
            unSelectedAttributes.freeTrialTextSize.getDimensionPixels(resources, 2)
        )
        salesPageBinding.txMonthlyPlanFreeTrial.setTextColor(
            Color.parseColor(
                unSelectedAttributes.freeTrialTextColor
            )
        )
        salesPageBinding.txMonthlyThen.setTextSize(
            COMPLEX_UNIT_PX,
            unSelectedAttributes.thenTextSize.getDimensionPixels(resources, 2)
        )
        salesPageBinding.txMonthlyThen.setTextColor(
            Color.parseColor(
                unSelectedAttributes.thenTextColor
            )
        )
        salesPageBinding.txMonthlyPlanPrice.setTextSize(
            COMPLEX_UNIT_PX,
            unSelectedAttributes.planTextSize.getDimensionPixels(resources, 2)
        )
        salesPageBinding.txMonthlyPlanPrice.setTextColor(
            Color.parseColor(
                unSelectedAttributes.planTextColor
            )
        )

        // Same fallback as for the yearly price: an empty basicMonthlyPrice shows the price from
        // salesPageData.
        val planPriceMonthly = if (basicMonthlyPrice == "") {
            salesPageData.planDetails.basicPlanDetails.monthlyPlanDetails.planPrice
        } else {
            basicMonthlyPrice
        }
        if (monthlyDetails.isSpan) {
            try {
                val spanData : Spannable = SpannableString(
                    monthlyDetails.planPriceText.replace(
                        getString(R.string.price_replace),
                        planPriceMonthly
                    )
                )

                // As with the yearly price, a missing price makes indexOf return -1, and the catch
                // shows the text unstyled.
                spanData.setSpan(
                    RelativeSizeSpan(1.5f),
                    spanData.indexOf(planPriceMonthly),
                    spanData.indexOf(planPriceMonthly) + planPriceMonthly.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                salesPageBinding.txMonthlyPlanPrice.setText(spanData, TextView.BufferType.SPANNABLE);



            } catch (e: Exception) {
                salesPageBinding.txMonthlyPlanPrice.text =
                    monthlyDetails.planPriceText.replace(
                        getString(R.string.price_replace),
                        planPriceMonthly
                    )
            }
        } else {
            salesPageBinding.txMonthlyPlanPrice.text =
                monthlyDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    planPriceMonthly
                )
        }


    }

    /*******************************************************************************************/
    /*                                       Methods                                           */
    /*******************************************************************************************/
    private fun toggleLoader(isAnimation: Boolean, isTouchDisable: Boolean) {

        // isTouchDisable only applies when starting the animation. Stopping always re-enables the
        // activity and back handling.
        if (isAnimation) {
            salesPageBinding.btnContinue.startAnimation()
            if (isTouchDisable) {
                isOnBackPressedEnable = false
                enableActivity(this@SalesPageActivity, false)
            }

        } else {
            isOnBackPressedEnable = true
            salesPageBinding.btnContinue.revertAnimation()
            enableActivity(this@SalesPageActivity, true)

        }

    }
}

package com.valtavo.green.ui.activity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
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
import com.valtavo.green.databinding.ActivitySalesPageBinding
import com.valtavo.green.utils.animateHeightFromTo
import com.valtavo.green.utils.getDimensionPixels
import com.valtavo.green.utils.setGradientRoundBackground
import com.valtavo.green.utils.setRoundBackground

/**
 * Sales screen that shows a monthly and a yearly premium plan, styling whichever one is selected
 * differently from the other.
 */
class SalesPageActivity : BaseActivity(), ProductInApp {
//region Variables
    private val salesPageBinding: ActivitySalesPageBinding by lazy {
        ActivitySalesPageBinding.inflate(layoutInflater)
    }

    /**
     * Must be assigned before premiumMonthlySelected runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var salesPageData: SalesPageData
    /**
     * An empty string means the value is not known yet. For the prices, callers fall back to the
     * price in salesPageData; for the trial days, a generic subscribe text is shown.
     */
    private var premiumFreeMonthlyDays = ""
    private var premiumMonthlyPrice = ""
    private var premiumYearlyPrice = ""

    /**
     * Styles the monthly plan as selected and the yearly plan as unselected. All colour strings go
     * through Color.parseColor, which throws on a malformed value, and nothing here catches that.
     */
    private fun premiumMonthlySelected(
        selectedPlanAttributes: SelectedPlanAttributes,
        unSelectedPlanAttributes: UnSelectedPlanAttributes,
        monthlyPlanDetails: MonthlyPlanDetails,
        yearlyPlanDetails: YearlyPlanDetails
    ) {

        // Animates from the current height, so repeated calls start wherever the last animation
        // left off. The monthly card grows to 125dp while the yearly one goes to 100dp.
        animateHeightFromTo(
            salesPageBinding.llMonthlyPlan,
            salesPageBinding.llMonthlyPlan.layoutParams.height,
            125.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_DIP)
        )

        // On TV a selector drawable is used instead of the configured gradient.
        if (isTv()) {
            salesPageBinding.llMonthlyPlan.background =
                ContextCompat.getDrawable(this, R.drawable.bg_plan_selection_selector)
        } else {
            salesPageBinding.llMonthlyPlan.setGradientRoundBackground(
                selectedPlanAttributes.gradientType,
                selectedPlanAttributes.gradientStartColor,
                selectedPlanAttributes.gradientCenterColor,
                selectedPlanAttributes.gradientEndColor,
                selectedPlanAttributes.radius
            )
        }

        salesPageBinding.txMonthlyBestSeller.setRoundBackground(
            selectedPlanAttributes.bestSellerBackgroundColor,
            selectedPlanAttributes.bestSellerBackgroundRadius
        )

        // The size is converted from sp to pixels first and then applied as COMPLEX_UNIT_PX, so it
        // is not scaled twice.
        salesPageBinding.txMonthlyBestSeller.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            selectedPlanAttributes.bestSellerTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)
        )
        salesPageBinding.txMonthlyBestSeller.setTextColor(
            Color.parseColor(
                selectedPlanAttributes.bestSellerTextColor
            )
        )

        salesPageBinding.txMonthlyPlanFreeTrial.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            selectedPlanAttributes.freeTrialTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)
        )
        salesPageBinding.txMonthlyPlanFreeTrial.setTextColor(
            Color.parseColor(
                selectedPlanAttributes.freeTrialTextColor
            )
        )

        salesPageBinding.txMonthlyThen.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            selectedPlanAttributes.thenTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)
        )
        salesPageBinding.txMonthlyThen.setTextColor(
            Color.parseColor(
                selectedPlanAttributes.thenTextColor
            )
        )

        salesPageBinding.txMonthlyPlanPrice.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            selectedPlanAttributes.planTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)
        )
        salesPageBinding.txMonthlyPlanPrice.setTextColor(
            Color.parseColor(
                selectedPlanAttributes.planTextColor
            )
        )



        // Prefers the price held in premiumMonthlyPrice and uses the configured price only while
        // that is still empty.
        val monthlyPlanPrice = premiumMonthlyPrice.ifEmpty {
            salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails.planPrice
        }

        if (monthlyPlanDetails.isSpan) {
            try {
                val monthlyPlanText = monthlyPlanDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    monthlyPlanPrice
                )
                val spannableString: Spannable = SpannableString(monthlyPlanText)
                // Enlarges the first occurrence of the price to 1.5x. For example, in "then $4.99
                // per month" the span covers indices 5 to 10. If the price is not in the text,
                // indexOf returns -1, setSpan throws, and the catch below shows the same text
                // without the span.
                spannableString.setSpan(
                    RelativeSizeSpan(1.5f),
                    spannableString.indexOf(monthlyPlanPrice),
                    spannableString.indexOf(monthlyPlanPrice) + monthlyPlanPrice.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                salesPageBinding.txMonthlyPlanPrice.setText(
                    spannableString,
                    TextView.BufferType.SPANNABLE
                )
            } catch (e: Exception) {
                // Same replacement as above, just without the size span.
                salesPageBinding.txMonthlyPlanPrice.text =
                    monthlyPlanDetails.planPriceText.replace(
                        getString(R.string.price_replace),
                        monthlyPlanPrice
                    )
            }
        } else {
            salesPageBinding.txMonthlyPlanPrice.text =
                monthlyPlanDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    monthlyPlanPrice
                )
        }

        // With no known trial length, the generic monthly subscribe text is shown instead of the
        // trial text.
        if (premiumFreeMonthlyDays == "") {
            salesPageBinding.txFreeTrial.text =
                getString(R.string.subscribe_monthly)
        } else {
            // The day placeholder is matched ignoring case.
            salesPageBinding.txFreeTrial.text =
                salesPageData.freeTrialTextAttributes.text.replace(
                    getString(R.string.day_replace),
                    premiumFreeMonthlyDays,
                    true
                )
        }





        if (isTv()) {
            // On TV the unselected plan uses the white selector variant.
            salesPageBinding.llYearlyPlan.background =
                ContextCompat.getDrawable(this, R.drawable.bg_plan_selection_white_selector)
        } else {
            salesPageBinding.llYearlyPlan.setGradientRoundBackground(
                unSelectedPlanAttributes.gradientType,
                unSelectedPlanAttributes.gradientStartColor,
                unSelectedPlanAttributes.gradientCenterColor,
                unSelectedPlanAttributes.gradientEndColor,
                unSelectedPlanAttributes.radius
            )
        }


        // The yearly card goes to the unselected height of 100dp, matching the 125dp given to the
        // monthly card.
        animateHeightFromTo(
            salesPageBinding.llYearlyPlan,
            salesPageBinding.llYearlyPlan.layoutParams.height,
            100.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_DIP)
        )


        salesPageBinding.txYearlyBestSeller.setRoundBackground(
            unSelectedPlanAttributes.bestSellerBackgroundColor,
            unSelectedPlanAttributes.bestSellerBackgroundRadius
        )

        salesPageBinding.txYearlyBestSeller.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            unSelectedPlanAttributes.bestSellerTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)
        )
        salesPageBinding.txYearlyBestSeller.setTextColor(
            Color.parseColor(
                unSelectedPlanAttributes.bestSellerTextColor
            )
        )

        salesPageBinding.txYearlyPlanFreeTrial.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            unSelectedPlanAttributes.freeTrialTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)
        )
        salesPageBinding.txYearlyPlanFreeTrial.setTextColor(
            Color.parseColor(
                unSelectedPlanAttributes.freeTrialTextColor
            )
        )

        salesPageBinding.txYearlyThen.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            unSelectedPlanAttributes.thenTextSize.getDimensionPixels(
                resources,
                TypedValue.COMPLEX_UNIT_SP
            )
        )
        salesPageBinding.txYearlyThen.setTextColor(
            Color.parseColor(
                unSelectedPlanAttributes.thenTextColor
            )
        )

        salesPageBinding.txYearlyPlanPrice.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            unSelectedPlanAttributes.planTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)
        )
        salesPageBinding.txYearlyPlanPrice.setTextColor(
            Color.parseColor(
                unSelectedPlanAttributes.planTextColor
            )
        )

        // Same fallback as the monthly price: the configured yearly price is used only while
        // premiumYearlyPrice is empty.
        val yearlyPlanPrice = premiumYearlyPrice.ifEmpty {
            salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.planPrice
        }

        if (yearlyPlanDetails.isSpan) {
            try {
                val yearlyPlanText = yearlyPlanDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    yearlyPlanPrice
                )
                val spannableString: Spannable = SpannableString(yearlyPlanText)

                // As with the monthly price, a price missing from the text makes indexOf return -1
                // and sends control to the plain-text catch.
                spannableString.setSpan(
                    RelativeSizeSpan(1.5f),
                    spannableString.indexOf(yearlyPlanPrice),
                    spannableString.indexOf(yearlyPlanPrice) + yearlyPlanPrice.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                salesPageBinding.txYearlyPlanPrice.setText(
                    spannableString,
                    TextView.BufferType.SPANNABLE
                )

            } catch (e: Exception) {
                salesPageBinding.txYearlyPlanPrice.text =
                    yearlyPlanDetails.planPriceText.replace(
                        getString(R.string.price_replace),
                        yearlyPlanPrice
                    )
            }
        } else {
            salesPageBinding.txYearlyPlanPrice.text =
                yearlyPlanDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    yearlyPlanPrice
                )
        }

    }
}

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
import com.valtavo.green.utils.animateHeightFromTo
import com.valtavo.green.utils.getDimensionPixels
import com.valtavo.green.utils.setGradientRoundBackground
import com.valtavo.green.utils.setRoundBackground

class SalesPageActivity : BaseActivity(), ProductInApp {

    /**
     * This is read only in the fallback branches: an empty store price, or a non-empty trial day
     * count. It must be set before basicMonthlySelected reaches those branches, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var salesPageData: SalesPageData

    /**
     * An empty string means no store value is known. The plan price then falls back to
     * salesPageData.
     */
    private var basicMonthlyPrice = ""
    /**
     * An empty value means there is no trial, and the subscribe-monthly text is shown instead of
     * the trial text.
     */
    private var basicFreeMonthlyDays = ""

    private var basicYearlyPrice = ""


    //Basic Sale Page
    private fun basicMonthlySelected(
        selectedAttributes: SelectedPlanAttributes,
        unSelectedAttributes: UnSelectedPlanAttributes,
        monthlyDetails: MonthlyPlanDetails,
        yearlyDetails: YearlyPlanDetails
    ) {
        //Monthly
        getSalesPageBinding().llMonthlyPlan.animateHeightFromTo(
            getSalesPageBinding().llMonthlyPlan.layoutParams.height, 125.getDimensionPixels(resources, 1),
        )
        // The monthly card is styled with the selected attributes and grows to 125. The yearly
        // card below gets the unselected attributes and 100. On TV, a fixed drawable resource
        // replaces the configured gradient.
        if (isTv()) {
            getSalesPageBinding().llMonthlyPlan.background =
                ContextCompat.getDrawable(this, R.drawable.bg_basic_plan_selection_selector)
        } else {
            getSalesPageBinding().llMonthlyPlan.setGradientRoundBackground(
                selectedAttributes.gradientType,
                selectedAttributes.gradientStartColor,
                selectedAttributes.gradientCenterColor,
                selectedAttributes.gradientEndColor,
                selectedAttributes.radius
            )
        }
        getSalesPageBinding().txMonthlyBestSeller.setRoundBackground(
            selectedAttributes.bestSellerBackgroundColor,
            selectedAttributes.bestSellerBackgroundRadius
        )
        // COMPLEX_UNIT_PX uses the converted value as is, with no further sp scaling.
        getSalesPageBinding().txMonthlyBestSeller.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            selectedAttributes.bestSellerTextSize.getDimensionPixels(resources, 2)
        )
        // Every color string here must be accepted by Color.parseColor, such as "#RRGGBB".
        // Otherwise parseColor throws IllegalArgumentException.
        getSalesPageBinding().txMonthlyBestSeller.setTextColor(Color.parseColor(selectedAttributes.bestSellerTextColor))

        //Text Properties
        getSalesPageBinding().txMonthlyPlanFreeTrial.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            selectedAttributes.freeTrialTextSize.getDimensionPixels(resources, 2)
        )
        getSalesPageBinding().txMonthlyPlanFreeTrial.setTextColor(Color.parseColor(selectedAttributes.freeTrialTextColor))
        getSalesPageBinding().txMonthlyThen.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            selectedAttributes.thenTextSize.getDimensionPixels(resources, 2)
        )
        getSalesPageBinding().txMonthlyThen.setTextColor(Color.parseColor(selectedAttributes.thenTextColor))

        //Plan Properties
        getSalesPageBinding().txMonthlyPlanPrice.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            selectedAttributes.planTextSize.getDimensionPixels(resources, 2)
        )
        getSalesPageBinding().txMonthlyPlanPrice.setTextColor(Color.parseColor(selectedAttributes.planTextColor))

        // Falls back to the price configured in salesPageData while basicMonthlyPrice is still
        // empty.
        var productPrice = basicMonthlyPrice
        if (basicMonthlyPrice == "") {
            productPrice = salesPageData.planDetails.basicPlanDetails.monthlyPlanDetails.planPrice
        }

        // Without isSpan, the placeholder is replaced and the price keeps the plain text size.
        if (monthlyDetails.isSpan) {
            try {
                val span = SpannableString(
                    monthlyDetails.planPriceText.replace(
                        getString(R.string.price_replace),
                        productPrice
                    )
                )
                // Enlarge the price inside the plan text
                span.setSpan(
                    RelativeSizeSpan(1.5f),
                    span.indexOf(productPrice),
                    span.indexOf(productPrice) + productPrice.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                // SPANNABLE keeps the RelativeSizeSpan attached to the text the view stores.
                getSalesPageBinding().txMonthlyPlanPrice.setText(
                    span,
                    TextView.BufferType.SPANNABLE
                )
            } catch (e: Exception) {
                getSalesPageBinding().txMonthlyPlanPrice.text = monthlyDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    productPrice
                )
            }
        } else {
            getSalesPageBinding().txMonthlyPlanPrice.text = monthlyDetails.planPriceText.replace(
                getString(R.string.price_replace),
                productPrice,
            )
        }

        // The day placeholder is replaced ignoring case, so a placeholder in any letter case is
        // filled with the day count.
        if (basicFreeMonthlyDays == "") {
            getSalesPageBinding().txFreeTrial.text = getString(R.string.subscribe_monthly)
        } else {
            getSalesPageBinding().txFreeTrial.text =
                salesPageData.freeTrialTextAttributes.text.replace(
                    getString(R.string.day_replace), basicFreeMonthlyDays,
                    true
                )
        }
        //Yearly
        getSalesPageBinding().llYearlyPlan.animateHeightFromTo(
            getSalesPageBinding().llYearlyPlan.layoutParams.height, 100.getDimensionPixels(resources, 1),
        )

        // The yearly card is the unselected one in this method, so on TV it takes the white
        // selector drawable.
        if (isTv()) {
            getSalesPageBinding().llYearlyPlan.background =
                ContextCompat.getDrawable(this, R.drawable.bg_plan_selection_white_selector)
        } else {
            getSalesPageBinding().llYearlyPlan.setGradientRoundBackground(
                unSelectedAttributes.gradientType,
                unSelectedAttributes.gradientStartColor,
                unSelectedAttributes.gradientCenterColor,
                unSelectedAttributes.gradientEndColor,
                unSelectedAttributes.radius
            )
        }
        getSalesPageBinding().txYearlyBestSeller.setRoundBackground(
            unSelectedAttributes.bestSellerBackgroundColor,
            unSelectedAttributes.bestSellerBackgroundRadius
        )
        getSalesPageBinding().txYearlyBestSeller.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            unSelectedAttributes.bestSellerTextSize.getDimensionPixels(resources, 2)
        )
        getSalesPageBinding().txYearlyBestSeller.setTextColor(Color.parseColor(unSelectedAttributes.bestSellerTextColor))
        //Text Properties
        getSalesPageBinding().txYearlyPlanFreeTrial.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            unSelectedAttributes.freeTrialTextSize.getDimensionPixels(resources, 2)
        )
        getSalesPageBinding().txYearlyPlanFreeTrial.setTextColor(Color.parseColor(unSelectedAttributes.freeTrialTextColor))
        getSalesPageBinding().txYearlyThen.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            unSelectedAttributes.thenTextSize.getDimensionPixels(resources, 2)
        )
        getSalesPageBinding().txYearlyThen.setTextColor(Color.parseColor(unSelectedAttributes.thenTextColor))
        //Plan Properties
        getSalesPageBinding().txYearlyPlanPrice.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            unSelectedAttributes.planTextSize.getDimensionPixels(resources, 2)
        )
        getSalesPageBinding().txYearlyPlanPrice.setTextColor(Color.parseColor(unSelectedAttributes.planTextColor))
        // Same fallback for the yearly price, taken from the yearly plan details.
        var productPrice1 = basicYearlyPrice
        if (basicYearlyPrice == "") {
            productPrice1 = salesPageData.planDetails.basicPlanDetails.yearlyPlanDetails.planPrice
        }
        if (yearlyDetails.isSpan) {
            try {
                val span = SpannableString(
                    yearlyDetails.planPriceText.replace(
                        getString(R.string.price_replace),
                        productPrice1,
                    )
                )
                span.setSpan(
                    RelativeSizeSpan(1.5f),
                    span.indexOf(productPrice1),
                    span.indexOf(productPrice1) + productPrice1.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                getSalesPageBinding().txYearlyPlanPrice.setText(
                    span,
                    TextView.BufferType.SPANNABLE,
                )
            } catch (e: Exception) {
                getSalesPageBinding().txYearlyPlanPrice.text = yearlyDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    productPrice1,
                )
            }
        } else {
            getSalesPageBinding().txYearlyPlanPrice.text = yearlyDetails.planPriceText.replace(
                getString(R.string.price_replace),
                productPrice1,
            )
        }
    }

}

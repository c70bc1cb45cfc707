package com.valtavo.green.ui.activity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.util.TypedValue.COMPLEX_UNIT_SP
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

/**
 * Sales screen with two plan cards, yearly and monthly, that are restyled whenever the selection
 * changes.
 */
class SalesPageActivity : BaseActivity(),ProductInApp {

    /**
     * Must be assigned before premiumYearlySelected runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var salesPageData: SalesPageData

    /**
     * An empty string means no price has been stored here yet, so the configured price from
     * salesPageData is shown instead.
     */
    private var premiumMonthlyPrice=""

    /**
     * Left empty, the free-trial line falls back to the generic subscribe text rather than a day
     * count.
     */
    private var premiumFreeYearlyDays =""

    private var premiumYearlyPrice =""

    /**
     * Marks the yearly card as selected and the monthly card as unselected. Yearly grows to 125dp
     * and takes the selected attributes; monthly goes to 100dp and takes the unselected ones.
     */
    private fun premiumYearlySelected(
        selectedAttribute: SelectedPlanAttributes,
        unSelectedAttribute: UnSelectedPlanAttributes,
        monthlyDetails: MonthlyPlanDetails,
        yearlyDetails: YearlyPlanDetails,
    ) {

        // The animation starts from the height currently in the layout params, so calling this
        // again animates from the last target.
        val btnHeight: Int = getSalesPageBinding().llYearlyPlan.layoutParams.height
        animateHeightFromTo(
            getSalesPageBinding().llYearlyPlan,
            btnHeight,
            getDimensionPixels(125, resources, COMPLEX_UNIT_DIP)
        )


        // On TV a drawable resource replaces the configured gradient; the other styling below
        // still comes from selectedAttribute.
        if (isTv()) {
            getSalesPageBinding().llYearlyPlan.background = ContextCompat.getDrawable(
                this@SalesPageActivity,
                R.drawable.bg_plan_selection_selector
            )

        } else {
            setGradientRoundBackground(
                getSalesPageBinding().llYearlyPlan,
                selectedAttribute.gradientType,
                selectedAttribute.gradientStartColor,
                selectedAttribute.gradientCenterColor,
                selectedAttribute.gradientEndColor,
                selectedAttribute.radius
            )
        }

        setRoundBackground(
            getSalesPageBinding().txYearlyBestSeller,
            selectedAttribute.bestSellerBackgroundColor,
            selectedAttribute.bestSellerBackgroundRadius
        )

        // Sizes are converted from sp to pixels first and passed as PX, so TextView does not scale
        // them a second time.
        getSalesPageBinding().txYearlyBestSeller.setTextSize(
            COMPLEX_UNIT_PX,
            getDimensionPixels(
                selectedAttribute.bestSellerTextSize,
                resources,
                COMPLEX_UNIT_SP
            )
        )
        // Color.parseColor throws IllegalArgumentException on a malformed color string, and
        // nothing here catches it.
        getSalesPageBinding().txYearlyBestSeller.setTextColor(Color.parseColor(selectedAttribute.bestSellerTextColor))

        getSalesPageBinding().txYearlyPlanFreeTrial.setTextSize(
            COMPLEX_UNIT_PX,
            getDimensionPixels(
                selectedAttribute.freeTrialTextSize,
                resources,
                COMPLEX_UNIT_SP
            )
        )
        getSalesPageBinding().txYearlyPlanFreeTrial.setTextColor(Color.parseColor(selectedAttribute.freeTrialTextColor))

        getSalesPageBinding().txYearlyThen.setTextSize(
            COMPLEX_UNIT_PX,
            getDimensionPixels(
                selectedAttribute.thenTextSize,
                resources,
                COMPLEX_UNIT_SP
            )
        )
        getSalesPageBinding().txYearlyThen.setTextColor(Color.parseColor(selectedAttribute.thenTextColor))

        getSalesPageBinding().txYearlyPlanPrice.setTextSize(
            COMPLEX_UNIT_PX,
            getDimensionPixels(
                selectedAttribute.planTextSize,
                resources,
                COMPLEX_UNIT_SP
            )
        )
        getSalesPageBinding().txYearlyPlanPrice.setTextColor(Color.parseColor(selectedAttribute.planTextColor))



        // An empty stored price falls back to the yearly price from salesPageData.
        val price = if(premiumYearlyPrice==""){
            salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.planPrice
        }else{
            premiumYearlyPrice
        }

        if (yearlyDetails.isSpan){
            try {
                // String.replace substitutes every occurrence of the placeholder, not just the
                // first.
                val text = yearlyDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    price
                )
                val span: Spannable = SpannableString(text)

                // Only the first occurrence of the price is enlarged, to 1.5x: at 16sp body text
                // it renders at 24sp. If the price is missing from the text, indexOf gives -1 and
                // setSpan throws.
                span.setSpan(
                    RelativeSizeSpan(1.50f),
                    span.indexOf(price),
                    span.indexOf(price) + price.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                getSalesPageBinding().txYearlyPlanPrice.setText(span, TextView.BufferType.SPANNABLE)
            } catch (e: java.lang.Exception) {
                getSalesPageBinding().txYearlyPlanPrice.text = yearlyDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    price
                )
            }
        }else{
            getSalesPageBinding().txYearlyPlanPrice.text = yearlyDetails.planPriceText.replace(
                getString(R.string.price_replace),
                price
            )
        }




        // The day placeholder is matched ignoring case, so the configured text may use any
        // capitalisation of it.
        val freeTrialDay = if(premiumFreeYearlyDays==""){
            getString(R.string.subscribe_yearly)
        }else{
            salesPageData.freeTrialTextAttributes.text.replace(
                getString(R.string.day_replace),
                premiumFreeYearlyDays,
                ignoreCase = true
            )
        }
        getSalesPageBinding().txFreeTrial.text = freeTrialDay


        // The monthly card always targets 100dp, 25dp shorter than the selected yearly card.
        val btnMinHeight: Int = getSalesPageBinding().llMonthlyPlan.layoutParams.height
        animateHeightFromTo(
            getSalesPageBinding().llMonthlyPlan,
            btnMinHeight,
            getDimensionPixels(100, resources, COMPLEX_UNIT_DIP)
        )


        if (isTv()) {
            getSalesPageBinding().llMonthlyPlan.background =
                ContextCompat.getDrawable(this, R.drawable.bg_plan_selection_white_selector)
        } else {
            setGradientRoundBackground(
                getSalesPageBinding().llMonthlyPlan,
                unSelectedAttribute.gradientType,
                unSelectedAttribute.gradientStartColor,
                unSelectedAttribute.gradientCenterColor,
                unSelectedAttribute.gradientEndColor,
                unSelectedAttribute.radius
            )
        }

        setRoundBackground(
            getSalesPageBinding().txMonthlyBestSeller,
            unSelectedAttribute.bestSellerBackgroundColor,
            unSelectedAttribute.bestSellerBackgroundRadius
        )

        getSalesPageBinding().txMonthlyBestSeller.setTextSize(
            COMPLEX_UNIT_PX,
            getDimensionPixels(
                unSelectedAttribute.bestSellerTextSize,
                resources,
                COMPLEX_UNIT_SP
            )
        )
        getSalesPageBinding().txMonthlyBestSeller.setTextColor(Color.parseColor(unSelectedAttribute.bestSellerTextColor))

        getSalesPageBinding().txMonthlyPlanFreeTrial.setTextSize(
            COMPLEX_UNIT_PX,
            getDimensionPixels(
                unSelectedAttribute.freeTrialTextSize,
                resources,
                COMPLEX_UNIT_SP
            )
        )
        getSalesPageBinding().txMonthlyPlanFreeTrial.setTextColor(Color.parseColor(unSelectedAttribute.freeTrialTextColor))

        getSalesPageBinding().txMonthlyThen.setTextSize(
            COMPLEX_UNIT_PX,
            getDimensionPixels(
                unSelectedAttribute.thenTextSize,
                resources,
                COMPLEX_UNIT_SP
            )
        )
        getSalesPageBinding().txMonthlyThen.setTextColor(Color.parseColor(unSelectedAttribute.thenTextColor))

        getSalesPageBinding().txMonthlyPlanPrice.setTextSize(
            COMPLEX_UNIT_PX,
            getDimensionPixels(
                unSelectedAttribute.planTextSize,
                resources,
                COMPLEX_UNIT_SP
            )
        )
        getSalesPageBinding().txMonthlyPlanPrice.setTextColor(Color.parseColor(unSelectedAttribute.planTextColor))

        // Same fallback as the yearly price: empty means the configured monthly price is used.
        val salesMonthlyPrice = if(premiumMonthlyPrice==""){
            salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails.planPrice
        }else{
            premiumMonthlyPrice
        }

        if (monthlyDetails.isSpan){
            try {
                val text = monthlyDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    salesMonthlyPrice
                )
                val span: Spannable = SpannableString(text)

                // Same rule as the yearly span: a price absent from the text makes setSpan throw,
                // and the catch below shows plain text.
                span.setSpan(
                    RelativeSizeSpan(1.50f),
                    span.indexOf(salesMonthlyPrice),
                    span.indexOf(salesMonthlyPrice) + salesMonthlyPrice.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                getSalesPageBinding().txMonthlyPlanPrice.setText(span, TextView.BufferType.SPANNABLE)
            } catch (e: java.lang.Exception) {
                getSalesPageBinding().txMonthlyPlanPrice.text = monthlyDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    salesMonthlyPrice
                )
            }
        }else{
            getSalesPageBinding().txMonthlyPlanPrice.text = monthlyDetails.planPriceText.replace(
                getString(R.string.price_replace),
                salesMonthlyPrice
            )
        }

    }

}

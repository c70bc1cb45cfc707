package com.valtavo.green.ui.activity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.galberio.purshaselib.ProductInApp
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.dataClass.salesLaunchPageDataClass.UserReviewData
import com.valtavo.green.dataClass.salesPageData.SalesPageData
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.utils.getDimensionPixels
import com.valtavo.green.utils.setGradientRoundBackground

class SalesPageActivity : BaseActivity(), ProductInApp {
    private lateinit var salesPageData: SalesPageData
    private var selectedServer: VpnServerDataDB? = null
    private var isPremium = false

    /**
     * Restyles the whole page for the current isPremium value. Each branch sets every view it
     * touches, including both switch labels, so toggling leaves no styling from the other plan
     * behind.
     */
    private fun switchPlan() {
        if (isPremium) {
            setPremiumAnimation()
            salesPageBinding.igPageImage.setImageResource(R.drawable.premium_page_image)

            val text = salesPageData.pageTitleAttributes.premiumText
            val premiumSpannableString = SpannableString(text)
            // Color.parseColor throws IllegalArgumentException if the configured colour string is
            // malformed, so every colour in salesPageData must be a valid colour string.
            val colorSpan = ForegroundColorSpan(Color.parseColor(salesPageData.pageTitleAttributes.premiumSpanColor))
            // The span text must occur inside the title text. If it is missing, indexOf returns -1
            // and setSpan throws. Only the first occurrence is coloured.
            premiumSpannableString.setSpan(
                colorSpan,
                text.indexOf(salesPageData.pageTitleAttributes.premiumSpanText),
                text.indexOf(salesPageData.pageTitleAttributes.premiumSpanText) + salesPageData.pageTitleAttributes.premiumSpanText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // This needs its own span instance even though the colour is the same. Calling setSpan
            // again with an already attached span moves it instead of adding a second one.
            val colorSpanforSecond = ForegroundColorSpan(Color.parseColor(salesPageData.pageTitleAttributes.premiumSpanColor))
            premiumSpannableString.setSpan(
                colorSpanforSecond,
                text.indexOf(salesPageData.pageTitleAttributes.secondSpanText),
                text.indexOf(salesPageData.pageTitleAttributes.secondSpanText) + salesPageData.pageTitleAttributes.secondSpanText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            salesPageBinding.txPageTitle.setText(premiumSpannableString)

            salesPointAdapter.setData(
                salesPageData.planBenefitAttributes.premiumBenefitPoint,
                salesPageData.planBenefitAttributes.benefitPointTextAttributes
            )

            // On TV the button gets a drawable resource instead of the configured gradient. The
            // gradient colours are only used on other devices.
            if (isTv()) {
                salesPageBinding.btnContinue.background =
                    ContextCompat.getDrawable(this@SalesPageActivity, R.drawable.bg_btn_continue_selector)

            } else {
                salesPageBinding.btnContinue.setGradientRoundBackground(
                    salesPageData.continueButtonAttributes.gradientType,
                    salesPageData.continueButtonAttributes.premiumGradientStartColor,
                    salesPageData.continueButtonAttributes.premiumGradientCenterColor,
                    salesPageData.continueButtonAttributes.premiumGradientEndColor,
                    salesPageData.continueButtonAttributes.radius
                )
            }

            salesPageBinding.switchPlan.trackTintList =
                ContextCompat.getColorStateList(activity, R.color.green)
            salesPageBinding.switchPlan.thumbTintList =
                ContextCompat.getColorStateList(activity, R.color.white)
            // The selected plan's label is bold with its selected colour and size. The other label
            // is reset to regular below, so both labels change on every switch.
            salesPageBinding.txPremium.typeface = ResourcesCompat.getFont(activity, R.font.sfpro_display_bold)
            salesPageBinding.txPremium.setTextColor(Color.parseColor(salesPageData.switchPlanAttributes.premiumTextAttributes.selectedTextColor))
            // The size from getDimensionPixels is already in pixels, so COMPLEX_UNIT_PX keeps
            // setTextSize from scaling it a second time.
            salesPageBinding.txPremium.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.switchPlanAttributes.premiumTextAttributes.selectedTextSize.getDimensionPixels(resources, 2)
            )
            salesPageBinding.txBasic.typeface = ResourcesCompat.getFont(activity, R.font.sfpro_display_regular)
            salesPageBinding.txBasic.setTextColor(Color.parseColor(salesPageData.switchPlanAttributes.basicTextAttributes.textColor))
            salesPageBinding.txBasic.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.switchPlanAttributes.basicTextAttributes.textSize.getDimensionPixels(resources, 2)
            )

            // This cast throws ClassCastException unless userReviewData is actually an ArrayList.
            // The same review list is loaded in both branches.
            userReviewAdapter.setData(
                salesPageData.userReviewAttributes.userReviewData as ArrayList<UserReviewData>,
                salesPageData.userReviewAttributes.userReviewTextAttributes
            )

            // The lock icon only appears when a server is selected, and its colour follows the
            // plan: green for premium, blue for basic. With no server, the label is hidden.
            if (selectedServer != null) {
                salesPageBinding.txCountryLocked.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.green_lock,
                    0,
                    0,
                    0
                )
            } else {
                salesPageBinding.txCountryLocked.visibility = View.GONE
            }

        } else {
            setBasicAnimation()

            salesPageBinding.igPageImage.setImageResource(R.drawable.basic_page_image)
            val text = salesPageData.pageTitleAttributes.basicText
            val basicSpannableString = SpannableString(text)
            basicSpannableString.setSpan(
                ForegroundColorSpan(Color.parseColor(salesPageData.pageTitleAttributes.basicSpanColor)),
                text.indexOf(salesPageData.pageTitleAttributes.basicSpanText),
                text.indexOf(salesPageData.pageTitleAttributes.basicSpanText) + salesPageData.pageTitleAttributes.basicSpanText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            val colorSpanforSecond = ForegroundColorSpan(Color.parseColor(salesPageData.pageTitleAttributes.basicSpanColor))
            basicSpannableString.setSpan(
                colorSpanforSecond,
                text.indexOf(salesPageData.pageTitleAttributes.secondSpanText),
                text.indexOf(salesPageData.pageTitleAttributes.secondSpanText) + salesPageData.pageTitleAttributes.secondSpanText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            salesPageBinding.txPageTitle.setText(basicSpannableString)

            salesPointAdapter.setData(
                salesPageData.planBenefitAttributes.basicBenefitPoint,
                salesPageData.planBenefitAttributes.benefitPointTextAttributes
            )

            if (isTv()) {
                salesPageBinding.btnContinue.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_basic_btn_continue_selector
                )
            } else {
                salesPageBinding.btnContinue.setGradientRoundBackground(
                    salesPageData.continueButtonAttributes.gradientType,
                    salesPageData.continueButtonAttributes.basicGradientStartColor,
                    salesPageData.continueButtonAttributes.basicGradientCenterColor,
                    salesPageData.continueButtonAttributes.basicGradientEndColor,
                    salesPageData.continueButtonAttributes.radius
                )
            }

            salesPageBinding.switchPlan.trackTintList =
                ContextCompat.getColorStateList(activity, R.color.sales_page_title_blue)
            salesPageBinding.switchPlan.thumbTintList =
                ContextCompat.getColorStateList(activity, R.color.white)
            salesPageBinding.txBasic.typeface = ResourcesCompat.getFont(activity, R.font.sfpro_display_bold)
            salesPageBinding.txBasic.setTextColor(Color.parseColor(salesPageData.switchPlanAttributes.basicTextAttributes.selectedTextColor))
            salesPageBinding.txBasic.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.switchPlanAttributes.basicTextAttributes.selectedTextSize.getDimensionPixels(resources, 2)
            )
            salesPageBinding.txPremium.typeface = ResourcesCompat.getFont(activity, R.font.sfpro_display_regular)
            salesPageBinding.txPremium.setTextColor(Color.parseColor(salesPageData.switchPlanAttributes.premiumTextAttributes.textColor))
            salesPageBinding.txPremium.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.switchPlanAttributes.premiumTextAttributes.textSize.getDimensionPixels(resources, 2)
            )

            userReviewAdapter.setData(
                salesPageData.userReviewAttributes.userReviewData as ArrayList<UserReviewData>,
                salesPageData.userReviewAttributes.userReviewTextAttributes
            )

            if (selectedServer != null) {
                salesPageBinding.txCountryLocked.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.blue_lock,
                    0,
                    0,
                    0
                )
            } else {
                salesPageBinding.txCountryLocked.visibility = View.GONE
            }

        }
        // Runs last, after all plan-specific styling and adapter data are in place.
        planSelection()
    }

}

package com.valtavo.green.ui.activity

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import com.galberio.purshaselib.ProductInApp
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.dataClass.salesPageData.SalesPageData
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.utils.animateHeightFromTo
import com.valtavo.green.utils.getDimensionPixels
import com.valtavo.green.utils.setRoundBackground

/**
 * Sales screen that implements ProductInApp. isPremium holds the plan chosen on screen, and the
 * two monthly flags hold the billing period picked for each plan.
 */
class SalesPageActivity : BaseActivity(), ProductInApp {
    private lateinit var salesPageData: SalesPageData
    private var isPremium = false
    private var isPremiumMonthlySelected = false
    private var isBasicMonthlySelected = false

    private var selectedServer: VpnServerDataDB? = null
    private var selectedServerType: String? = null

    // Applies the loaded sales page data to the screen: visibility, text, colors and text sizes
    // of each section, then chooses the plan selection state.
    private fun setSalesPageData() {
        if (salesPageData.isShowCloseIcon) {
            salesPageBinding.igClose.visibility = View.VISIBLE
        } else {
            salesPageBinding.igClose.visibility = View.GONE
        }
        if (salesPageData.isShowPageImage) {
            salesPageBinding.igPageImage.visibility = View.VISIBLE
        } else {
            salesPageBinding.igPageImage.visibility = View.GONE
        }
        if (salesPageData.actionBarCountryLockedTextAttributes.isShowText) {
            // The country badge needs both the text flag and a selected server. With no server,
            // the run block below hides it.
            selectedServer?.let {
                salesPageBinding.txCountryLocked.visibility = View.VISIBLE
                salesPageBinding.txCountryLocked.text = selectedServer?.countryName
                // Color.parseColor throws IllegalArgumentException if the color string cannot be
                // parsed. The same applies to every parseColor call in this method.
                salesPageBinding.txCountryLocked.setTextColor(
                    Color.parseColor(salesPageData.actionBarCountryLockedTextAttributes.textColor)
                )
                // The data's text size is converted from sp to pixels here, so COMPLEX_UNIT_PX
                // stops setTextSize from scaling it a second time. The other text sizes follow the
                // same pattern.
                salesPageBinding.txCountryLocked.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    salesPageData.actionBarCountryLockedTextAttributes.textSize.getDimensionPixels(
                        resources,
                        TypedValue.COMPLEX_UNIT_SP
                    )
                )
                salesPageBinding.txCountryLocked.setRoundBackground(
                    salesPageData.actionBarCountryLockedTextAttributes.backgroundColor,
                    salesPageData.actionBarCountryLockedTextAttributes.backgroundRadius
                )
                // The lock icon only depends on whether the selected server is premium: green for
                // premium, blue for any other server.
                if (it.isPremium) {
                    salesPageBinding.txCountryLocked
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_lock, 0, 0, 0)
                } else {
                    salesPageBinding.txCountryLocked
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_lock, 0, 0, 0)
                }
            } ?: kotlin.run {
                // Runs only when selectedServer is null, because the let block above always ends
                // in a Unit call.
                salesPageBinding.txCountryLocked.visibility = View.GONE
            }
        } else {
            salesPageBinding.txCountryLocked.visibility = View.GONE
        }
        if (salesPageData.actionBarRestoreTextAttributes.isShowText) {
            salesPageBinding.txRestore.visibility = View.VISIBLE
            salesPageBinding.txRestore.text = salesPageData.actionBarRestoreTextAttributes.text
            salesPageBinding.txRestore.setTextColor(
                Color.parseColor(salesPageData.actionBarRestoreTextAttributes.textColor)
            )
            salesPageBinding.txRestore.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.actionBarRestoreTextAttributes.textSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                )
            )
        } else {
            salesPageBinding.txRestore.visibility = View.GONE
        }
        if (salesPageData.pageTitleAttributes.isShowText) {
            salesPageBinding.txPageTitle.visibility = View.VISIBLE
            salesPageBinding.txPageTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.pageTitleAttributes.textSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                )
            )
        } else {
            salesPageBinding.txPageTitle.visibility = View.GONE
        }
        if (salesPageData.continueButtonAttributes.isShowButton) {
            salesPageBinding.btnContinue.visibility = View.VISIBLE
            salesPageBinding.btnContinue.text = salesPageData.continueButtonAttributes.text
            salesPageBinding.btnContinue.setTextColor(
                Color.parseColor(salesPageData.continueButtonAttributes.textColor)
            )
            salesPageBinding.btnContinue.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.continueButtonAttributes.textSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                )
            )
        } else {
            salesPageBinding.btnContinue.visibility = View.GONE
        }
        if (salesPageData.freeTrialTextAttributes.isShowText) {
            salesPageBinding.txFreeTrial.visibility = View.VISIBLE
            salesPageBinding.txFreeTrial.setTextColor(
                Color.parseColor(salesPageData.freeTrialTextAttributes.textColor)
            )
            salesPageBinding.txFreeTrial.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.freeTrialTextAttributes.textSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                )
            )
        } else {
            salesPageBinding.txFreeTrial.visibility = View.GONE
        }
        if (salesPageData.switchPlanAttributes.premiumTextAttributes.isShowText) {
            salesPageBinding.txPremium.visibility = View.VISIBLE
            salesPageBinding.switchPlan.visibility = View.VISIBLE
            salesPageBinding.igPremiumQu.visibility = View.VISIBLE
            salesPageBinding.txPremium.text =
                salesPageData.switchPlanAttributes.premiumTextAttributes.text
            // This value is overwritten by the basic block below. Either way, isPremium is set
            // whether or not the text is shown.
            isPremium = salesPageData.switchPlanAttributes.premiumTextAttributes.isDefaultSelected
        } else {
            isPremium = salesPageData.switchPlanAttributes.premiumTextAttributes.isDefaultSelected
            salesPageBinding.txPremium.visibility = View.GONE
            salesPageBinding.switchPlan.visibility = View.GONE
            salesPageBinding.igPremiumQu.visibility = View.GONE
        }
        if (salesPageData.switchPlanAttributes.basicTextAttributes.isShowText) {
            salesPageBinding.txBasic.visibility = View.VISIBLE
            salesPageBinding.switchPlan.visibility = View.VISIBLE
            salesPageBinding.igBasicQu.visibility = View.VISIBLE
            salesPageBinding.txBasic.text =
                salesPageData.switchPlanAttributes.basicTextAttributes.text
            // This block runs after the premium block, so the basic default decides isPremium at
            // this point. For example, a basic isDefaultSelected of true gives isPremium = false.
            isPremium = !salesPageData.switchPlanAttributes.basicTextAttributes.isDefaultSelected
        } else {
            isPremium = !salesPageData.switchPlanAttributes.basicTextAttributes.isDefaultSelected
            salesPageBinding.txBasic.visibility = View.GONE
            // switchPlan is also shown by the premium block. This later branch hides it whenever
            // the basic text is hidden, even if the premium text is shown.
            salesPageBinding.switchPlan.visibility = View.GONE
            salesPageBinding.igBasicQu.visibility = View.GONE
        }
        if (salesPageData.termsTextAttributes.isShowText) {
            salesPageBinding.txTerms.visibility = View.VISIBLE
            salesPageBinding.txTerms.text = salesPageData.termsTextAttributes.text
            salesPageBinding.txTerms.setTextColor(
                Color.parseColor(salesPageData.termsTextAttributes.textColor)
            )
            salesPageBinding.txTerms.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.termsTextAttributes.textSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                )
            )
        } else {
            salesPageBinding.txTerms.visibility = View.GONE
        }
        if (salesPageData.privacyTextAttributes.isShowText) {
            salesPageBinding.txPrivacy.visibility = View.VISIBLE
            salesPageBinding.txPrivacy.text = salesPageData.privacyTextAttributes.text
            salesPageBinding.txPrivacy.setTextColor(
                Color.parseColor(salesPageData.privacyTextAttributes.textColor)
            )
            salesPageBinding.txPrivacy.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.privacyTextAttributes.textSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                )
            )
        } else {
            salesPageBinding.txPrivacy.visibility = View.GONE
        }
        if (sharedPreference.getPrefBoolean("PREFS_IS_CHROMEBOOK")) {
            // On Chromebook the plan detail area is animated from its current layout height to 150
            // dp.
            salesPageBinding.clPlanDetail.animateHeightFromTo(
                salesPageBinding.clPlanDetail.layoutParams.height,
                150.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_DIP)
            )
        }
        salesPageBinding.planBackground.setRoundBackground(
            salesPageData.planSelectionAttributes.background,
            salesPageData.planSelectionAttributes.radius
        )
        // The plan background is always animated to 115 dp, whatever its current layout height.
        salesPageBinding.planBackground.animateHeightFromTo(
            salesPageBinding.planBackground.layoutParams.height,
            115.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_DIP)
        )
        if (salesPageData.autoRenewTextAttributes.isShowText) {
            salesPageBinding.txAutoRenewCancel.visibility = View.VISIBLE
            salesPageBinding.txAutoRenewCancel.text = salesPageData.autoRenewTextAttributes.text
            salesPageBinding.txAutoRenewCancel.setTextColor(
                Color.parseColor(salesPageData.autoRenewTextAttributes.textColor)
            )
            salesPageBinding.txAutoRenewCancel.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.autoRenewTextAttributes.textSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                )
            )
        } else {
            salesPageBinding.txAutoRenewCancel.visibility = View.GONE
        }
        // A fixed server type decides the plan and hides the plan selection.
        if (selectedServerType == "PREMIUM") {
            isPremium = true
            salesPageBinding.clPlanSelection.visibility = View.GONE
        } else if (selectedServerType == "BASIC") {
            // For a BASIC server, isPremium can still be set to true by the basic-user check
            // below.
            salesPageBinding.clPlanSelection.visibility = View.GONE
            isPremium = false
        } else {
            salesPageBinding.clPlanSelection.visibility = View.VISIBLE
            isPremiumMonthlySelected =
                salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails.isDefaultSelected
            isPremiumMonthlySelected =
                !salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.isDefaultSelected
            isBasicMonthlySelected =
                salesPageData.planDetails.basicPlanDetails.monthlyPlanDetails.isDefaultSelected
            isBasicMonthlySelected =
                !salesPageData.planDetails.basicPlanDetails.yearlyPlanDetails.isDefaultSelected
        }
        // Basic users, or a free basic server, only get the premium plan offered.
        if (sharedPreference.getPrefBoolean("IS_BASIC_USER") ||
            sharedPreference.getPrefBoolean("IS_BASIC_SERVER_FREE")
        ) {
            salesPageBinding.clPlanSelection.visibility = View.GONE
            // This check runs after the server type choice, so it wins. A basic user or a free
            // basic server is always set to premium, with the plan selection hidden.
            isPremium = true
        }
        // Called last so that it sees the final isPremium and monthly flags.
        switchPlan()
    }
}

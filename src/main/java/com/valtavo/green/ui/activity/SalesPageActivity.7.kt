package com.valtavo.green.ui.activity

import android.view.View
import com.galberio.purshaselib.ProductInApp
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.dataClass.salesPageData.SalesPageData

class SalesPageActivity : BaseActivity(), ProductInApp {
    /**
     * Must be assigned before basicPlanSelection() runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var salesPageData: SalesPageData
    /**
     * An empty string means no free-trial days, so the subscribe text is shown instead of the
     * trial text.
     */
    private var basicFreeMonthlyDays: String = ""
    private var basicFreeYearlyDays: String = ""
    /**
     * Defaults to false, so basicPlanSelection() picks the yearly plan and its product id unless
     * monthly has been chosen.
     */
    private var isBasicMonthlySelected: Boolean = false
    /**
     * Null until basicPlanSelection() runs. After that it always holds either the monthly or the
     * yearly product id.
     */
    private var selectedPlanProductId: String? = null

    /*
     * Fills in the best-seller, free-trial and "then" texts for the monthly and yearly
     * basic plans, then passes the chosen plan's attributes on to the selection handlers.
     */
    private fun basicPlanSelection() {
        /* BASIC PLAN AREA */

        //Set data for monthly plans
        if (salesPageData.planDetails.basicPlanDetails.monthlyPlanDetails.isBestSellerShow) {

            //show textView
            getSalesPageBinding().txMonthlyBestSeller.visibility = View.VISIBLE
            //Set best seller
            getSalesPageBinding().txMonthlyBestSeller.text =
                salesPageData.planDetails.basicPlanDetails.monthlyPlanDetails.bestSellerText

        } else {

            //hide textView
            getSalesPageBinding().txMonthlyBestSeller.visibility = View.GONE

        }
        // Only an exact empty string counts as no trial. Otherwise the day placeholder in the
        // trial text is replaced, ignoring case, e.g. "7" goes into the placeholder's place.
        if (basicFreeMonthlyDays == "") {
            //No free trial days: show the monthly subscribe text
            getSalesPageBinding().txMonthlyPlanFreeTrial.visibility = View.VISIBLE
            // The plain monthly subscribe string stands in for the trial text when there are no
            // trial days.
            getSalesPageBinding().txMonthlyPlanFreeTrial.text =
                getString(R.string.subscribe_monthly)
        } else {
            //set free trial
            getSalesPageBinding().txMonthlyPlanFreeTrial.text =
                salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.freeTrialText.replace(
                    getString(R.string.day_replace),
                    basicFreeMonthlyDays,
                    true
                )

        }

        //set selected then text
        getSalesPageBinding().txMonthlyThen.text =
            salesPageData.planDetails.basicPlanDetails.monthlyPlanDetails.thenText

        //Set data for yearly plans
        if (salesPageData.planDetails.basicPlanDetails.yearlyPlanDetails.isBestSellerShow) {

            //show textView
            getSalesPageBinding().txYearlyBestSeller.visibility = View.VISIBLE
            //Set best seller
            getSalesPageBinding().txYearlyBestSeller.text =
                salesPageData.planDetails.basicPlanDetails.yearlyPlanDetails.bestSellerText

        } else {

            //hide textView
            getSalesPageBinding().txYearlyBestSeller.visibility = View.GONE

        }
        // Mirrors the monthly check: an empty basicFreeYearlyDays selects the subscribe text,
        // anything else fills the placeholder.
        if (basicFreeYearlyDays == "") {
            //No free trial days: show the yearly subscribe text
            getSalesPageBinding().txYearlyPlanFreeTrial.visibility = View.VISIBLE
            // The plain yearly subscribe string stands in for the trial text when there are no
            // trial days.
            getSalesPageBinding().txYearlyPlanFreeTrial.text =
                getString(R.string.subscribe_yearly)
        } else {

            //set free trial
            getSalesPageBinding().txYearlyPlanFreeTrial.text =
                salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.freeTrialText.replace(
                    getString(R.string.day_replace),
                    basicFreeYearlyDays,
                    true
                )
        }

        //set selected then text
        getSalesPageBinding().txYearlyThen.text =
            salesPageData.planDetails.basicPlanDetails.yearlyPlanDetails.thenText

        //Check if monthlyPlan is selected or not
        if (isBasicMonthlySelected) {

            //Set monthly plan product id
            selectedPlanProductId = "com.appvpn.super.unlimited.proxy.month"

            //Monthly is selected
            basicMonthlySelected(
                selectedAttributes = salesPageData.planSelectionAttributes.basicPlanSelectionAttributes.selectedPlanAttributes,
                unSelectedAttributes = salesPageData.planSelectionAttributes.basicPlanSelectionAttributes.unSelectedPlanAttributes,
                monthlyDetails = salesPageData.planDetails.basicPlanDetails.monthlyPlanDetails,
                yearlyDetails = salesPageData.planDetails.basicPlanDetails.yearlyPlanDetails
            )

        } else {

            //Set yearly plan product id
            selectedPlanProductId = "com.appvpn.super.unlimited.proxy.year"

            //Yearly Is Selected
            basicYearlySelected(
                selectedAttributes = salesPageData.planSelectionAttributes.basicPlanSelectionAttributes.selectedPlanAttributes,
                unSelectedAttributes = salesPageData.planSelectionAttributes.basicPlanSelectionAttributes.unSelectedPlanAttributes,
                monthlyDetails = salesPageData.planDetails.basicPlanDetails.monthlyPlanDetails,
                yearlyDetails = salesPageData.planDetails.basicPlanDetails.yearlyPlanDetails
            )
        }
    }
}

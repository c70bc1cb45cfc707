package com.valtavo.green.ui.activity

import android.view.View
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.galberio.purshaselib.ProductInApp
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.dataClass.salesPageData.SalesPageData

class SalesPageActivity : BaseActivity(), ProductInApp {
    /**
     * Must be assigned before planSelection runs, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var salesPageData: SalesPageData
    private var isPremium: Boolean = false
    private var isPremiumMonthlySelected: Boolean = false
    private var selectedPlanProductId: String? = null
    /**
     * An empty string means no free trial for that billing period, and the plain subscribe text is
     * shown instead.
     */
    private var premiumFreeMonthlyDays: String = ""
    private var premiumFreeYearlyDays: String = ""

    /**
     * Premium slides in from the right and basic from the left, each over 400 ms.
     */
    private fun setPremiumAnimation() {
        YoYo.with(Techniques.SlideInRight).duration(400).playOn(getSalesPageBinding().clAnimation)
    }

    private fun setBasicAnimation() {
        YoYo.with(Techniques.SlideInLeft).duration(400).playOn(getSalesPageBinding().clAnimation)
    }

    /**
     * Premium and basic fill the same plan views, so only one of them runs per call.
     */
    private fun planSelection() {
        if (isPremium) {
            premiumPlanSelection()
        } else {
            basicPlanSelection()
        }
    }

    // Fills in the premium plan texts, then applies the selection for the chosen billing period.
    private fun premiumPlanSelection() {

        if (salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails.isBestSellerShow) {
            getSalesPageBinding().txMonthlyBestSeller.visibility = View.VISIBLE
            getSalesPageBinding().txMonthlyBestSeller.text =
                salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails.bestSellerText
        } else {
            getSalesPageBinding().txMonthlyBestSeller.visibility = View.GONE
        }

        // This branch also makes the trial view visible; the other branch leaves its visibility as
        // it was.
        if (premiumFreeMonthlyDays == "") {
            getSalesPageBinding().txMonthlyPlanFreeTrial.visibility = View.VISIBLE
            getSalesPageBinding().txMonthlyPlanFreeTrial.text = getString(R.string.subscribe_monthly)
        } else {
            // Every match of the placeholder, ignoring case, becomes the day count, for example
            // "7".
            getSalesPageBinding().txMonthlyPlanFreeTrial.text = salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails.freeTrialText.replace(
                    getString(R.string.day_replace), premiumFreeMonthlyDays, true)
        }

        getSalesPageBinding().txMonthlyThen.text = salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails.thenText

        if (salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.isBestSellerShow) {
            getSalesPageBinding().txYearlyBestSeller.visibility = View.VISIBLE
            getSalesPageBinding().txYearlyBestSeller.text =
                salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.bestSellerText
        } else {
            getSalesPageBinding().txYearlyBestSeller.visibility = View.GONE
        }


        if (premiumFreeYearlyDays == "") {
            getSalesPageBinding().txYearlyPlanFreeTrial.visibility = View.VISIBLE
            getSalesPageBinding().txYearlyPlanFreeTrial.text = getString(R.string.subscribe_yearly)
        } else {
            getSalesPageBinding().txYearlyPlanFreeTrial.text = salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.freeTrialText.replace(
                    getString(R.string.day_replace), premiumFreeYearlyDays, true)
        }

        getSalesPageBinding().txYearlyThen.text = salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.thenText

        // Yearly is the default: the monthly product is picked only when isPremiumMonthlySelected
        // is true.
        if (isPremiumMonthlySelected) {
            // The product id is recorded before the views are styled, so it always matches the
            // highlighted plan.
            selectedPlanProductId = "com.appvpn.super.unlimited.proxy.monthp"
            premiumMonthlySelected(salesPageData.planSelectionAttributes.premiumPlanSelectionAttributes.selectedPlanAttributes,
                    salesPageData.planSelectionAttributes.premiumPlanSelectionAttributes.unSelectedPlanAttributes,
                    salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails,
                    salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails)
        } else {
            selectedPlanProductId = "com.appvpn.super.unlimited.proxy.yearp"
            premiumYearlySelected(salesPageData.planSelectionAttributes.premiumPlanSelectionAttributes.selectedPlanAttributes,
                    salesPageData.planSelectionAttributes.premiumPlanSelectionAttributes.unSelectedPlanAttributes,
                    salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails,
                    salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails)
        }

    }

}

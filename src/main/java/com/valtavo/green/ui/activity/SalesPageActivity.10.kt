package com.valtavo.green.ui.activity

import com.android.billingclient.api.BillingClient
import com.galberio.purshaselib.ProductInApp
import com.valtavo.green.BaseActivity

 /**
  * Sales screen that holds the subscription prices taken from the billing manager's product
  * details.
  */
 class SalesPageActivity : BaseActivity(),ProductInApp {
    /**
     * These stay null until a product with the matching id is read. Trial lengths are kept as day
     * counts in text form.
     */
    private var basicFreeMonthlyDays: String?=null
    private var basicMonthlyPrice: String?=null
    private var basicFreeYearlyDays: String?=null
    private var basicYearlyPrice: String?=null
    private var premiumFreeMonthlyDays: String?=null
    private var premiumMonthlyPrice: String?=null
    private var premiumFreeYearlyDays: String?=null
    private var premiumYearlyPrice: String?=null
    /**
     * These are whole units of the price, because micros are divided by 1,000,000 with Long
     * division. For example, 4,990,000 micros becomes 4, not 4.99. They stay 0 until set.
     */
    private var basicMonthlyPriceMicro : Long=0
    private var basicYearlyPriceMicro : Long=0
    /**
     * All four products write this field, so after the loop it holds the code from whichever
     * matching product was read last.
     */
    private var priceCurrencyCode : String?=null

    // Reads the subscription product details from the billing manager and stores the monthly and
    // yearly prices, free trial lengths and currency code for each known product.
    // A pricing phase list with more than one entry starts with a free trial phase; its billing
    // period (e.g. "P3D" or "P1W") is turned into a number of days.
    private fun getSKUDetails() {
        // With an empty list nothing is changed, and every field keeps its earlier value.
        if (getAppClass().billingManager.productDetails.isNotEmpty()) {
            for (productDetails in getAppClass().billingManager.productDetails) {

            // The try sits inside the loop, so a failure on one product stops only that product's
            // remaining steps. Fields it has already set keep their new values, and the loop moves
            // on to the next product.
            try {

                if (productDetails.productType == BillingClient.ProductType.SUBS) {


                    when(productDetails.productId){



                        "com.appvpn.super.unlimited.proxy.month" ->{
                            // Only offer 0 is read. With more than one phase, phase 0 is taken as
                            // the trial and phase 1 as the paid price.
                            if (productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList.size!! > 1) {
                               if (productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.isNotEmpty() == true) {
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.apply {
                                        // "P3D" becomes "3", and "P2W" becomes "2" and then 14
                                        // below. The replacements ignore case.
                                        var  free_monthly_days =replace("P", "", true)
                                            .replace("D", "", true)
                                        if (free_monthly_days.contains("W", true))
                                            // toInt throws NumberFormatException if anything but
                                            // digits is left after removing "W"; the catch below
                                            // absorbs it.
                                            free_monthly_days = ((free_monthly_days.replace("W", "", true).toInt()) * 7).toString()

                                        basicFreeMonthlyDays = free_monthly_days
                                    }
                                }
                                basicMonthlyPrice =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                        1
                                    )!!.formattedPrice //formattedPrice
                                basicMonthlyPriceMicro = productDetails.subscriptionOfferDetails!![0].pricingPhases?.pricingPhaseList?.get(
                                    1
                                )?.priceAmountMicros!!/1000000
                                // The currency comes from phase 0 even though the price here comes
                                // from phase 1.
                                priceCurrencyCode = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)!!.priceCurrencyCode

                            } else {
                                     basicMonthlyPrice =
                                         productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )!!.formattedPrice //formattedPrice
                                    priceCurrencyCode = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)!!.priceCurrencyCode


                                basicMonthlyPriceMicro = productDetails.subscriptionOfferDetails?.get(
                                    0
                                )?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros!!/1000000    //priceAmountMicros

                            }
                        }

                    "com.appvpn.super.unlimited.proxy.year" ->
                    {
                            // Same steps as the monthly product, but the results go into the
                            // yearly fields.
                            if (productDetails.subscriptionOfferDetails!![0].pricingPhases?.pricingPhaseList?.size!! > 1) {
                                if (productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.isNotEmpty() == true) {
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.apply {
                                        var free_monthly_days =replace("P", "", true)
                                            .replace("D", "", true)
                                        if (free_monthly_days.contains("W", true))
                                            free_monthly_days = ((free_monthly_days.replace("W", "", true).toInt()) * 7).toString()

                                        basicFreeYearlyDays = free_monthly_days
                                    }
                                }

                                basicYearlyPrice =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                        1
                                    )!!.formattedPrice //formattedPrice
                                basicYearlyPriceMicro = productDetails.subscriptionOfferDetails!![0].pricingPhases?.pricingPhaseList!![
                                    1
                                ].priceAmountMicros!!/1000000
                                priceCurrencyCode = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)!!.priceCurrencyCode
                            } else {
                                basicYearlyPrice =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                        0
                                    )?.formattedPrice!! //formattedPrice
                                priceCurrencyCode = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)!!.priceCurrencyCode
                                basicYearlyPriceMicro = productDetails.subscriptionOfferDetails!![0].pricingPhases?.pricingPhaseList!![0].priceAmountMicros!!/1000000     //priceAmountMicros
                            }
                        }


                        /////3rd one
                        "com.appvpn.super.unlimited.proxy.monthp" ->
                        {
                            // Unlike the first two products, no micros value is stored for this
                            // one.
                            if (productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList.size!! > 1) {
                                if (productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.isNotEmpty() == true) {
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.apply {
                                        var free_monthly_days =replace("P", "", true)
                                            .replace("D", "", true)
                                        if (free_monthly_days.contains("W", true))
                                            free_monthly_days = ((free_monthly_days.replace("W", "", true).toInt()) * 7).toString()

                                        premiumFreeMonthlyDays = free_monthly_days
                                    }
                                }
                                premiumMonthlyPrice =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                        1
                                    )?.formattedPrice!! //formattedPrice
                                // toString turns a null code into the text "null" rather than
                                // leaving the field null.
                                priceCurrencyCode = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode.toString()
                            } else {
                                premiumMonthlyPrice =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                        0
                                    )?.formattedPrice!! //formattedPrice
                                priceCurrencyCode = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode.toString()
                            }
                        }
                        "com.appvpn.super.unlimited.proxy.yearp" ->
                        {
                            if (productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList.size!! > 1) {
                                if (productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.isNotEmpty() == true) {
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.apply {
                                        var free_monthly_days =replace("P", "", true)
                                            .replace("D", "", true)
                                        if (free_monthly_days.contains("W", true))
                                            free_monthly_days = ((free_monthly_days.replace("W", "", true).toInt()) * 7).toString()

                                        premiumFreeYearlyDays = free_monthly_days
                                    }
                                }
                                premiumYearlyPrice =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                        1
                                    )?.formattedPrice!! //formattedPrice
                                priceCurrencyCode = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode.toString()
                            } else {
                                premiumYearlyPrice =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                        0
                                    )?.formattedPrice!! //formattedPrice
                                priceCurrencyCode = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode.toString()
                            }
                        }
                    }
                }


            } catch (e: Exception) {
                // The exception is only printed. Nothing is shown to the user, and fields set
                // before the failure are not rolled back.
                e.printStackTrace()
            }
        }
    }

    }

}

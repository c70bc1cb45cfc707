package com.valtavo.green.ui.activity

import android.app.Application
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.galberio.purshaselib.ProductInApp
import com.valtavo.green.AppClass
import com.valtavo.green.BaseActivity
import java.util.Currency

/**
 * Sales screen that reads product prices, currency and free-trial lengths from the billing manager
 * held by AppClass into the fields below.
 */
class MainSalesPageActivity : BaseActivity(), ProductInApp {


    /**
     * Despite the names, the PriceMicro fields hold whole currency units: micros divided by
     * 1,000,000, with the fraction dropped. They stay 0.0 until a matching product is read.
     */
    private var basicYearlyPriceMicro = 0.0
    private var premiumYearlyPriceMicro = 0.0
    private var premiumMonthlyPriceMicro = 0.0
    private var basicMonthlyPriceMicro = 0.0
    private var basicMonthlyPrice: String? = null
    private var basicYearlyPrice: String? = null
    private var premiumMonthlyPrice: String? = null
    private var premiumYearlyPrice: String? = null
    private var basicLifetimePrice: String? = null
    /**
     * Free-period lengths as digit strings, such as "3" or "7". They stay null when the product
     * has a single pricing phase or an empty first billing period.
     */
    private var basicFreeMonthlyDays: String? = null
    private var premiumFreeYearlyDays: String? = null
    private var premiumFreeMonthlyDays: String? = null
    private var basicFreeYearlyDays: String? = null
    /**
     * Shared by every product. Whichever matching product is processed last decides the currency
     * code and symbol.
     */
    private var priceCurrencyCode: String? = null
    private var priceSymbol: String? = null
    private var basicLifetimePriceMicro = 0.0

    // Reads prices, currency and free-period lengths of the known products from the billing manager.
    // When an offer has more than one pricing phase, phase 0 is the free period and phase 1 the paid price.
    private fun getSKUDetails() {
        // With no product details loaded, nothing is assigned and every field keeps its default.
        if ((application as AppClass).billingManager.productDetails.isNotEmpty()) {
            for (details in (application as AppClass).billingManager.productDetails) {
                // Each product is read inside its own try. A missing offer or phase (any !! on
                // null), a bad day count or an unknown currency code skips only the rest of that
                // product. Fields it already set keep their values, and the loop moves on.
                try {
                    if (details.productType == BillingClient.ProductType.SUBS) {
                        when (details.productId) {
                            "com.appvpn.super.unlimited.proxy.yearp" -> {
                                // Only the first subscription offer is examined. More than one
                                // phase means phase 0 is the free period and phase 1 the paid
                                // price. Otherwise phase 0 is the price.
                                if (details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.size!! > 1) {
                                    val billingPeriod =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.billingPeriod
                                    billingPeriod?.takeIf { it.isNotEmpty() }?.let {
                                        // The billing period is an ISO 8601 duration. "P3D"
                                        // becomes "3", and "P2W" becomes "2", then "14" below.
                                        // Other units, such as "P1M", are left as "1M" and stored
                                        // unchanged.
                                        var pDays = it.replace("P", "", true).replace("D", "", true)
                                        // toInt throws if anything other than digits remains once
                                        // W is removed. The catch then skips the remaining fields
                                        // of this product.
                                        if (pDays.contains("W", true)) pDays =
                                            (pDays.replace("W", "", true).toInt() * 7).toString()
                                        premiumFreeYearlyDays = pDays
                                    }
                                    premiumYearlyPriceMicro =
                                        (details.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(1)?.priceAmountMicros!! / 1000000).toDouble()
                                    premiumYearlyPrice =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            1
                                        )?.formattedPrice!!
                                    // The currency is taken from phase 0, the free phase, not from
                                    // the paid phase 1.
                                    priceCurrencyCode =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.priceCurrencyCode.toString()
                                } else {
                                    premiumYearlyPriceMicro =
                                        (details.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.priceAmountMicros!! / 1000000).toDouble()
                                    premiumYearlyPrice =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.formattedPrice!!
                                    priceCurrencyCode = details.subscriptionOfferDetails?.get(
                                        0
                                    )?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode.toString()
                                }
                                // Currency.getInstance throws for a code it does not know. By then
                                // this product's price fields are already set.
                                priceSymbol =
                                    Currency.getInstance(priceCurrencyCode).symbol

                            }
                            "com.appvpn.super.unlimited.proxy.year" -> {
                                // Same rules as the premium yearly branch, writing the basic
                                // yearly fields instead.
                                if (details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.size!! > 1) {
                                    val billingPeriod1 =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.billingPeriod
                                    billingPeriod1?.takeIf { it.isNotEmpty() }?.let {
                                        var pDays = it.replace("P", "", true).replace("D", "", true)
                                        if (pDays.contains("W", true)) pDays =
                                            (pDays.replace("W", "", true).toInt() * 7).toString()
                                        basicFreeYearlyDays = pDays
                                    }
                                    basicYearlyPriceMicro =
                                        (details.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(1)?.priceAmountMicros!! / 1000000).toDouble()
                                    basicYearlyPrice =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            1
                                        )!!.formattedPrice
                                    priceCurrencyCode =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )!!.priceCurrencyCode
                                } else {
                                    // Here the formatted price is assigned before the micros. A
                                    // failure partway through therefore leaves a different set of
                                    // fields assigned than in the premium branches.
                                    basicYearlyPrice =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.formattedPrice!!
                                    priceCurrencyCode = details.subscriptionOfferDetails?.get(
                                        0
                                    )?.pricingPhases?.pricingPhaseList?.get(0)!!.priceCurrencyCode
                                    basicYearlyPriceMicro =
                                        (details.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros!! / 1000000).toDouble()
                                }
                                priceSymbol =
                                    Currency.getInstance(priceCurrencyCode).symbol
                            }
                            "com.appvpn.super.unlimited.proxy.monthp" -> {
                                // Same rules as the premium yearly branch, writing the premium
                                // monthly fields.
                                if (details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.size!! > 1) {
                                    val billingPeriod =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.billingPeriod
                                    billingPeriod?.takeIf { it.isNotEmpty() }?.let {
                                        var pDays = it.replace("P", "", true).replace("D", "", true)
                                        if (pDays.contains("W", true)) pDays =
                                            (pDays.replace("W", "", true).toInt() * 7).toString()
                                        premiumFreeMonthlyDays = pDays
                                    }
                                    premiumMonthlyPriceMicro =
                                        (details.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(1)?.priceAmountMicros!! / 1000000).toDouble()
                                    premiumMonthlyPrice =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            1
                                        )?.formattedPrice!!
                                    priceCurrencyCode =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.priceCurrencyCode.toString()
                                } else {
                                    premiumMonthlyPriceMicro =
                                        (details.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.priceAmountMicros!! / 1000000).toDouble()
                                    premiumMonthlyPrice =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.formattedPrice!!
                                    priceCurrencyCode = details.subscriptionOfferDetails?.get(
                                        0
                                    )?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode.toString()
                                }
                                priceSymbol =
                                    Currency.getInstance(priceCurrencyCode).symbol
                            }
                            "com.appvpn.super.unlimited.proxy.month" -> {
                                // Same rules as the premium yearly branch, writing the basic
                                // monthly fields.
                                if (details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.size!! > 1) {
                                    val billingPeriod =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.billingPeriod
                                    billingPeriod?.takeIf { it.isNotEmpty() }?.let {
                                        var pDays = it.replace("P", "", true).replace("D", "", true)
                                        if (pDays.contains("W", true)) pDays =
                                            (pDays.replace("W", "", true).toInt() * 7).toString()
                                        basicFreeMonthlyDays = pDays
                                    }
                                    basicMonthlyPriceMicro =
                                        (details.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(1)?.priceAmountMicros!! / 1000000).toDouble()
                                    basicMonthlyPrice =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            1
                                        )!!.formattedPrice
                                    priceCurrencyCode =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )!!.priceCurrencyCode
                                } else {
                                    basicMonthlyPrice =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )!!.formattedPrice
                                    priceCurrencyCode = details.subscriptionOfferDetails?.get(
                                        0
                                    )?.pricingPhases?.pricingPhaseList?.get(0)!!.priceCurrencyCode
                                    basicMonthlyPriceMicro =
                                        (details.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros!! / 1000000).toDouble()
                                }
                                priceSymbol =
                                    Currency.getInstance(priceCurrencyCode).symbol
                            }
                        }
                    } else if (details.productType == BillingClient.ProductType.INAPP && details.productId == "com.appvpn.super.unlimited.proxy.lifetm") {
                        // An absent one-time offer stores "" here. The !! in the next step then
                        // throws, so basicLifetimePrice stays "" and the lifetime micros and
                        // currency are left unchanged.
                        basicLifetimePrice =
                            details.oneTimePurchaseOfferDetails?.formattedPrice ?: ""

                        basicLifetimePriceMicro =
                            (details.oneTimePurchaseOfferDetails?.priceAmountMicros!! / 1000000).toDouble()
                        priceCurrencyCode =
                            details.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
                        priceSymbol =
                            Currency.getInstance(priceCurrencyCode).symbol
                    }
                } catch (e: Exception) {
                    // Errors are only printed, and no field is reset, so partially read values
                    // remain visible to the rest of the screen.
                    e.printStackTrace()
                }
            }
        }
    }

}

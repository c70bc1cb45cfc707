/*
 * Describes a yearly plan option by product identifier, price strings, display texts, and flags
 * for default selection, best-seller display and span.
 */
package com.valtavo.green.dataClass.salesPageData

data class YearlyPlanDetails(
    val productId: String,
    val bestSellerText: String,
    val freeTrialText: String,
    val isBestSellerShow: Boolean,
    val isDefaultSelected: Boolean,
    val isSpan: Boolean,
    val planPrice: String,
    val planPriceText: String,
    val spanText: String,
    val thenText: String
)

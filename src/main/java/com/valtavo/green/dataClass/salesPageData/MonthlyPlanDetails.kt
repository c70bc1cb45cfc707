/*
 * Holds text, price strings and display flags for one monthly plan option.
 */
package com.valtavo.green.dataClass.salesPageData

/**
 * Only freeTrialText can be reassigned after construction; every other property is read-only.
 */
data class MonthlyPlanDetails(
    val productId: String,
    val bestSellerText: String,
    var freeTrialText: String,
    val isBestSellerShow: Boolean,
    val isDefaultSelected: Boolean,
    val isSpan: Boolean,
    val planPrice: String,
    val planPriceText: String,
    val spanText: String,
    val thenText: String
)

/*
 * Carries basic and premium title and span texts and colors, plus a shared text color and size.
 */
package com.valtavo.green.dataClass.salesPageData

data class PageTitleAttributes(
    val premiumSpanText: String,
    val basicSpanText: String,
    val isShowText: Boolean,
    val isSpan: Boolean,
    val secondSpanText: String,
    val premiumSpanColor: String,
    val basicSpanColor: String,
    val premiumText: String,
    val basicText: String,
    val textColor: String,
    val textSize: Int
)

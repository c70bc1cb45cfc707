/*
 * Holds a page title's text, two span parts, colors, size and two display flags as read-only
 * values.
 */
package com.valtavo.green.dataClass.salesLaunchPageDataClass

data class PageTitleAttributes(
    val firstSpanText: String,
    val isShowText: Boolean,
    val isSpan: Boolean,
    val secondSpanText: String,
    val spanColor: String,
    val text: String,
    val textColor: String,
    val textSize: Int
)

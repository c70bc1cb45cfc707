/*
 * Holds immutable continue-button styling and content: gradient colours and type, radius, main
 * text and subtext.
 */
package com.valtavo.green.dataClass.salesLaunchPageDataClass

/**
 * Only productId and freeDays have defaults, both empty strings, so callers may omit them; every
 * other field is required.
 */
data class ContinueButtonAttributes(
    val productId: String = "",
    val gradientCenterColor: String,
    val gradientEndColor: String,
    val gradientStartColor: String,
    val gradientType: String,
    val isShowButton: Boolean,
    val radius: Int,
    val subText: String,
    val subTextColor: String,
    val subTextSize: Int,
    val text: String,
    val textColor: String,
    val textSize: Int,
    val freeDays: String = ""
)

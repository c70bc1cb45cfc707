/*
 * Immutable settings for a free-trial text: visibility, wording, color, size and plan price;
 * freeDays defaults to an empty string.
 */
package com.valtavo.green.dataClass.salesLaunchPageDataClass

data class FreeTrialTextAttributes(
    val isShowText: Boolean,
    val text: String,
    val textColor: String,
    val textSize: Int,
    val freeDays:String="",
    val planPrice: String
)

/*
 * Holds privacy text, its link, color, size and show flag as read-only values.
 */
package com.valtavo.green.dataClass.salesLaunchPageDataClass

data class PrivacyTextAttributes(
    val isShowText: Boolean,
    val privacyLink: String,
    val text: String,
    val textColor: String,
    val textSize: Int
)

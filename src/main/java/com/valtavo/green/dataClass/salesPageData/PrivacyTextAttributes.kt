/*
 * Configures the privacy line: its text, color, size, visibility flag and link string.
 */
package com.valtavo.green.dataClass.salesPageData

data class PrivacyTextAttributes(
    val isShowText: Boolean,
    val privacyLink: String,
    val text: String,
    val textColor: String,
    val textSize: Int,
)

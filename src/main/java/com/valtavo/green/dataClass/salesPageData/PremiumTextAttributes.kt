/*
 * Describes premium text with a switch: normal and selected text color and size, thumb and track
 * tints, a visibility flag and a default-selected flag.
 */
package com.valtavo.green.dataClass.salesPageData

data class PremiumTextAttributes(
    val isDefaultSelected: Boolean,
    val isShowText: Boolean,
    val selectedTextColor: String,
    val selectedTextSize: Int,
    val switchThumbTint: String,
    val switchTrackTint: String,
    val text: String,
    val textColor: String,
    val textSize: Int,
)

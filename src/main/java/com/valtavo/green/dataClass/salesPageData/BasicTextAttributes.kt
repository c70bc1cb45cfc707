/*
 * Immutable bundle of text, color strings, integer sizes and two flags, held exactly as given with
 * no validation.
 */
package com.valtavo.green.dataClass.salesPageData

/**
 * All nine properties are required since none has a default, and equality compares every field.
 */
data class BasicTextAttributes(
    val isDefaultSelected: Boolean,
    val isShowText: Boolean,
    val selectedTextColor: String,
    val selectedTextSize: Int,
    val switchThumbTint: String,
    val switchTrackTint: String,
    val text: String,
    val textColor: String,
    val textSize: Int
)

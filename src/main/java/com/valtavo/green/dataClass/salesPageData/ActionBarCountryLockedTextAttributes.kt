/*
 * Carries a label's text, color, size and show flag, plus a background color and radius.
 */
package com.valtavo.green.dataClass.salesPageData

data class ActionBarCountryLockedTextAttributes(
    val backgroundColor: String,
    val backgroundRadius: Int,
    val isShowText: Boolean,
    val text: String,
    val textColor: String,
    val textSize: Int
)

/*
 * Four required values: a visibility flag, text, a color string and an integer size.
 */
package com.valtavo.green.dataClass.salesPageData

data class FreeTrialTextAttributes(
    val isShowText: Boolean,
    val text: String,
    val textColor: String,
    val textSize: Int
)

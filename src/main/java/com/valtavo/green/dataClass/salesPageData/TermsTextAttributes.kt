/*
 * Terms text settings: a visibility flag, link, text, color string and size.
 */
package com.valtavo.green.dataClass.salesPageData

data class TermsTextAttributes(
    val isShowText: Boolean,
    val termsLink: String,
    val text: String,
    val textColor: String,
    val textSize: Int,
)

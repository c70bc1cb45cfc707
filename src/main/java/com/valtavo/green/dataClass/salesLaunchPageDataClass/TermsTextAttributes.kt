/*
 * Groups the terms text's visibility flag, link, wording, colour string and integer size.
 */
package com.valtavo.green.dataClass.salesLaunchPageDataClass

data class TermsTextAttributes(
    val isShowText: Boolean,
    val termsLink: String,
    val text: String,
    val textColor: String,
    val textSize: Int
)

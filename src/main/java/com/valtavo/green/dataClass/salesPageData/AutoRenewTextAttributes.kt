/*
 * Holds one label's text, color and size, with a flag for showing it.
 */
package com.valtavo.green.dataClass.salesPageData

data class AutoRenewTextAttributes(
    val isShowText: Boolean,
    val text: String,
    val textColor: String,
    val textSize: Int
)

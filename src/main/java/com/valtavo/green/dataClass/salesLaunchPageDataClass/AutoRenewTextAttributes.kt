/*
 * Holds immutable auto-renew label content and styling, including a flag that says whether the
 * text is shown.
 */
package com.valtavo.green.dataClass.salesLaunchPageDataClass

data class AutoRenewTextAttributes(
    val isShowText: Boolean,
    val text: String,
    val textColor: String,
    val textSize: Int
)

/*
 * Holds immutable styling and content for a limited-offer label, with a flag that says whether the
 * text is shown.
 */
package com.valtavo.green.dataClass.salesLaunchPageDataClass

data class ActionBarLimitedOfferTextAttributes(
    val backgroundColor: String,
    val backgroundRadius: Int,
    val isShowText: Boolean,
    val text: String,
    val textColor: String,
    val textSize: Int
)

/*
 * Holds display settings for free-trial text tied to one product id.
 */
package com.valtavo.green.dataClass

data class FreeTrialTextAttributes(
    val productId: String,
    val isShowText: Boolean,
    val text: String,
    val textSize: Int,
    val textColor: String
)

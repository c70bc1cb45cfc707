/*
 * Button styling values where text and background colors may be null, while style and radius are
 * required.
 */
package com.valtavo.green.dataClass

data class ContinueButtonAttributes(
    val isShowButton: Boolean,
    val textSize: Int,
    val textColor: String?,
    val textStyle: String,
    val backgroundColor: String?,
    val radius: Int
)

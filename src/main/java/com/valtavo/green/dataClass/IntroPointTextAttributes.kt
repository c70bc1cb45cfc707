/*
 * Styles intro text and titles; both colors are nullable, while sizes and styles are required.
 */
package com.valtavo.green.dataClass

data class IntroPointTextAttributes(
    val textSize: Int,
    val titleTextSize: Int,
    val textColor: String?,
    val textStyle: String,
    val titleTextStyle: String,
    val titleTextColor: String?
)

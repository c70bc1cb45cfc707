/*
 * Holds the title, body text and button label of one intro point.
 */
package com.valtavo.green.dataClass

data class IntroPoint(
    val btnText: String,
    val text: String,
    val title: String
)

/*
 * Pairs a list of intro points with a single text style object.
 */
package com.valtavo.green.dataClass

data class IntroPointAttributes(
    val introPoint: List<IntroPoint>,
    val introPointTextAttributes: IntroPointTextAttributes
)

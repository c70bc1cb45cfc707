/*
 * Immutable button settings: visibility, label styling, a radius and two separate three-color
 * gradient sets, basic and premium, stored without checks.
 */
package com.valtavo.green.dataClass.salesPageData

/**
 * Colors and gradientType are raw strings and radius and textSize plain Ints, so any parsing or
 * range check falls to whatever code reads them.
 */
data class ContinueButtonAttributes(
    val isShowButton: Boolean,
    val basicGradientCenterColor: String,
    val basicGradientEndColor: String,
    val basicGradientStartColor: String,
    val gradientType: String,
    val isGradient: Boolean,
    val premiumGradientCenterColor: String,
    val premiumGradientEndColor: String,
    val premiumGradientStartColor: String,
    val radius: Int,
    val text: String,
    val textColor: String,
    val textSize: Int
)

/*
 * Pairs the basic and premium text attributes into one immutable value.
 */
package com.valtavo.green.dataClass.salesPageData

data class SwitchPlanAttributes(
    val basicTextAttributes: BasicTextAttributes,
    val premiumTextAttributes: PremiumTextAttributes,
)

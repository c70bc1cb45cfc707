/*
 * Pairs one benefit's text with a flag saying whether it is supported.
 */
package com.valtavo.green.dataClass.salesLaunchPageDataClass

data class BenefitPoint(
    val isSupported: Boolean,
    val text: String
)

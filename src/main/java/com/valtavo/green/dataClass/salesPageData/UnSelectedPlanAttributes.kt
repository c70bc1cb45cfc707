/*
 * Holds display styling for an unselected plan option, with colors kept as strings and sizes and
 * radii as integers.
 */
package com.valtavo.green.dataClass.salesPageData

/**
 * No field has a default, so construction must supply all sixteen values.
 */
data class UnSelectedPlanAttributes (
    val bestSellerBackgroundColor: String,
    val bestSellerBackgroundRadius: Int,
    val bestSellerTextColor: String,
    val bestSellerTextSize: Int,
    val freeTrialTextColor: String,
    val freeTrialTextSize: Int,
    val gradientCenterColor: String,
    val gradientEndColor: String,
    val gradientStartColor: String,
    val gradientType: String,
    val isGradient: Boolean,
    val planTextColor: String,
    val planTextSize: Int,
    val radius: Int,
    val thenTextColor: String,
    val thenTextSize: Int
)

/*
 * Immutable styling values for a selected plan: colors as strings, sizes and radii as integers,
 * plus a three-color gradient with its type and an on-off flag.
 */
package com.valtavo.green.dataClass.salesPageData

data class SelectedPlanAttributes(
    val bestSellerBackgroundColor:String,
    val bestSellerBackgroundRadius:Int,
    val bestSellerTextColor:String,
    val bestSellerTextSize:Int,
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
    val thenTextColor:String,
    val thenTextSize:Int,
)

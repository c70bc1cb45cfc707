/*
 * Holds the colors and sizes for a user's name and review text.
 */
package com.valtavo.green.dataClass.salesLaunchPageDataClass

data class UserReviewTextAttributes(
    val userNameTextColor: String,
    val userNameTextSize: Int,
    val userReviewTextColor: String,
    val userReviewTextSize: Int,
)

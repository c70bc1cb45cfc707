/*
 * One review entry: image and name as strings, a Float rating and review text.
 */
package com.valtavo.green.dataClass.salesLaunchPageDataClass

data class UserReviewData(
    val userImage: String,
    val userName: String,
    val userRating: Float,
    val userReviewText: String
)

/*
 * Pairs a review list with one text-attributes object held once, not per entry.
 */
package com.valtavo.green.dataClass.salesLaunchPageDataClass

data class UserReviewAttributes(
    val userReviewData: List<UserReviewData>,
    val userReviewTextAttributes: UserReviewTextAttributes
)

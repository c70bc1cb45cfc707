/*
 * Groups a list of user review entries with one text attributes object; both are non-null and have
 * no defaults.
 */
package com.valtavo.green.dataClass.salesPageData

import com.valtavo.green.dataClass.salesLaunchPageDataClass.UserReviewData
import com.valtavo.green.dataClass.salesLaunchPageDataClass.UserReviewTextAttributes

data class UserReviewAttributes(
    val userReviewData: List<UserReviewData>,
    val userReviewTextAttributes: UserReviewTextAttributes
)

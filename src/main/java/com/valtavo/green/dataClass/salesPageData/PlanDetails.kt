/*
 * Groups the basic and premium plan details into one pair, neither nullable.
 */
package com.valtavo.green.dataClass.salesPageData

data class PlanDetails(
    val basicPlanDetails: BasicPlanDetails, val premiumPlanDetails: PremiumPlanDetails
)

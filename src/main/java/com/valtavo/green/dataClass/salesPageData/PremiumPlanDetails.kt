/*
 * Pairs monthly and yearly plan details; it has no lifetime entry, unlike PlanType.
 */
package com.valtavo.green.dataClass.salesPageData

data class PremiumPlanDetails(
    val monthlyPlanDetails: MonthlyPlanDetails,
    val yearlyPlanDetails: YearlyPlanDetails,
)

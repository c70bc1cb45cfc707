/*
 * Groups the monthly and yearly plan details into one value; neither may be null.
 */
package com.valtavo.green.dataClass.salesPageData

data class BasicPlanDetails(
    val monthlyPlanDetails: MonthlyPlanDetails,
    val yearlyPlanDetails: YearlyPlanDetails
)

/*
 * Groups the plan picker's shared background and radius with separate basic and premium plan
 * attribute sets.
 */
package com.valtavo.green.dataClass.salesPageData

data class PlanSelectionAttributes(
    val background: String,
    val radius: Int,
    val basicPlanSelectionAttributes: BasicPlanSelectionAttributes,
    val premiumPlanSelectionAttributes: PremiumPlanSelectionAttributes,
)

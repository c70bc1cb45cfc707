/*
 * Pairs the attributes for a selected plan with those for an unselected plan.
 */
package com.valtavo.green.dataClass.salesPageData

data class BasicPlanSelectionAttributes(
    val selectedPlanAttributes: SelectedPlanAttributes,
    val unSelectedPlanAttributes: UnSelectedPlanAttributes
)

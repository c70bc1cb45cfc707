/*
 * Holds the premium plan's two attribute sets, one for the selected state and one for the
 * unselected state.
 */
package com.valtavo.green.dataClass.salesPageData

data class PremiumPlanSelectionAttributes(
    val selectedPlanAttributes: SelectedPlanAttributes,
    val unSelectedPlanAttributes: UnSelectedPlanAttributes,
)

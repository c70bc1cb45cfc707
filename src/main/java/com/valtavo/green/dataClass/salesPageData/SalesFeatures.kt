/*
 * Describes one sales feature row; all four fields are var, so they can change after creation.
 */
package com.valtavo.green.dataClass.salesPageData

data class SalesFeatures(
    var feature: String, var dynamicIcon: String, var icon: Int, var showTick: Boolean
)

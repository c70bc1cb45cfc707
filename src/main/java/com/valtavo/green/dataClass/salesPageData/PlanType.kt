/*
 * Names three plan periods, each with its own integer code: yearly 0, monthly 1, lifetime 2.
 */
package com.valtavo.green.dataClass.salesPageData

enum class PlanType(val type: Int) {
    YEARLY(0),
    MONTHLY(1),
    LIFETIME(2),
}

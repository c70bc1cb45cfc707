/*
 * Groups a list of BenefitPoint entries with one BenefitPointTextAttributes value.
 */
package com.valtavo.green.dataClass.salesLaunchPageDataClass

data class PlanBenefitAttributes(
    val benefitPoint: List<BenefitPoint>,
    val benefitPointTextAttributes: BenefitPointTextAttributes
)

/*
 * Pairs separate basic and premium benefit-point lists with one text-attribute object that both
 * lists share.
 */
package com.valtavo.green.dataClass.salesPageData

import com.valtavo.green.dataClass.salesLaunchPageDataClass.BenefitPoint
import com.valtavo.green.dataClass.salesLaunchPageDataClass.BenefitPointTextAttributes

data class PlanBenefitAttributes(
    val basicBenefitPoint: List<BenefitPoint>,
    val benefitPointTextAttributes: BenefitPointTextAttributes,
    val premiumBenefitPoint: List<BenefitPoint>
)

/*
 * Holds shared benefit-point styling and a flag that says whether the point image is shown.
 */
package com.valtavo.green.dataClass.salesLaunchPageDataClass

data class BenefitPointTextAttributes(
    val isShowPointImage: Boolean,
    val textColor: String,
    val textSize: Int
)

/*
 * Bundles intro point content with continue button settings for one page.
 */
package com.valtavo.green.dataClass

data class IntroPageData(
    val introPointAttributes: IntroPointAttributes,
    val continueButtonAttributes: ContinueButtonAttributes
)

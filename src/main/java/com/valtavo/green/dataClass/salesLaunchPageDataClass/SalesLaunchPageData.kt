/*
 * Read-only value holder that gathers one attribute object per sales launch page element, plus two
 * page-level flags for the close icon and page image.
 */
package com.valtavo.green.dataClass.salesLaunchPageDataClass

/**
 * As a data class, equals, hashCode and copy cover all twelve properties, so changing one nested
 * attribute means copying with a new nested instance.
 */
data class SalesLaunchPageData(
    val isShowCloseIcon: Boolean,
    val isShowPageImage: Boolean,
    val actionBarLimitedOfferTextAttributes: ActionBarLimitedOfferTextAttributes,
    val actionBarRestoreTextAttributes: ActionBarRestoreTextAttributes,
    val continueButtonAttributes: ContinueButtonAttributes,
    val freeTrialTextAttributes: FreeTrialTextAttributes,
    val autoRenewTextAttributes: AutoRenewTextAttributes,
    val pageTitleAttributes: PageTitleAttributes,
    val planBenefitAttributes: PlanBenefitAttributes,
    val privacyTextAttributes: PrivacyTextAttributes,
    val termsTextAttributes: TermsTextAttributes,
    val userReviewAttributes: UserReviewAttributes
)

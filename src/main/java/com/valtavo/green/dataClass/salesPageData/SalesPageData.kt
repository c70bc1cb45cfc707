/*
 * Groups the settings for each part of a sales page, plus two show/hide flags, into one read-only
 * value.
 */
package com.valtavo.green.dataClass.salesPageData

/**
 * All fifteen properties are non-null vals, so every part must be supplied. As a data class,
 * equality and copy() cover every field, and destructuring follows this constructor order, so
 * reordering parameters silently changes component1() and onward.
 */
data class SalesPageData(
    val actionBarCountryLockedTextAttributes :ActionBarCountryLockedTextAttributes,
    val actionBarRestoreTextAttributes: ActionBarRestoreTextAttributes,
    val continueButtonAttributes: ContinueButtonAttributes,
    val freeTrialTextAttributes: FreeTrialTextAttributes,
    val isShowCloseIcon: Boolean,
    val isShowPageImage: Boolean,
    val pageTitleAttributes: PageTitleAttributes,
    val planBenefitAttributes: PlanBenefitAttributes,
    val planDetails: PlanDetails,
    val autoRenewTextAttributes: AutoRenewTextAttributes,
    val planSelectionAttributes: PlanSelectionAttributes,
    val privacyTextAttributes: PrivacyTextAttributes,
    val switchPlanAttributes: SwitchPlanAttributes,
    val termsTextAttributes: TermsTextAttributes,
    val userReviewAttributes: UserReviewAttributes
)

/*
 * Models a sales page's configuration as a tree of Kotlin data classes, rooted at
 * NewSalesPageData, with one attribute group for each page element plus the lists of plans. Most
 * groups hold paired basic and premium values (texts, colors, benefit lists, plans, selection
 * styles), so a reader picks one side of each pair by tier. The classes add no behavior beyond
 * what data classes generate: equals, hashCode, toString, copy and componentN over the constructor
 * properties. A few properties are var, so anyone holding the same instance sees a change made
 * through it.
 */
package com.valtavo.green.dataClass.salesPageData

import java.util.ArrayList

/**
 * Every property is non-null, so each group must be supplied. restoreTextAttributes and
 * closeTextAttributes reuse TermsTextAttributes, so they carry a termsLink field too, and changing
 * that type reshapes all three entries.
 */
data class NewSalesPageData(
    val continueButtonAttributes: ContinueButtonAttributes,
    val freeTrialTextAttributes: FreeTrialTextAttributes,
    val isShowPageImage: Boolean,
    val pageSubTitleAttributes: PageSubTitleAttributes,
    val pageTitleAttributes: PageTitleAttributes,
    val planBenefitAttributes: PlanBenefitAttributes,
    val planDetails: PlanDetails,
    val planSelectionAttributes: PlanSelectionAttributes,
    val privacyTextAttributes: PrivacyTextAttributes,
    val switchPlanAttributes: SwitchPlanAttributes,
    val termsTextAttributes: TermsTextAttributes,
    val restoreTextAttributes: TermsTextAttributes,
    val closeTextAttributes: TermsTextAttributes
) {
    /**
     * Only radius, gradientType, isGradient and isShowButton are shared between tiers; each
     * gradient color, text, size and style exists once for basic and once for premium.
     */
    data class ContinueButtonAttributes(
        val basicGradientCenterColor: String,
        val basicGradientEndColor: String,
        val basicGradientStartColor: String,
        val gradientType: String,
        val isGradient: Boolean,
        val isShowButton: Boolean,
        val premiumGradientCenterColor: String,
        val premiumGradientEndColor: String,
        val premiumGradientStartColor: String,
        val radius: Int,
        val basicText: String,
        val basicTextSize: Int,
        val basicTextColor: String,
        val basicTextStyle:String,
        val premiumText: String,
        val premiumTextSize: Int,
        val premiumTextColor: String,
        val premiumTextStyle:String,
    )

    /**
     * Holds one text for each tier but a single color, style and size for both.
     */
    data class FreeTrialTextAttributes(
        val isShowText: Boolean,
        val basicText: String,
        val premiumText: String,
        val textColor: String,
        val textStyle: String,
        val textSize: Int
    )

    /**
     * The span text and span color sit beside the plain text for each tier, while isSpan is one
     * flag covering both tiers.
     */
    data class PageSubTitleAttributes(
        val basicSpanColor: String,
        val basicSpanText: String,
        val basicText: String,
        val isShowText: Boolean,
        val premiumSpanColor: String,
        val premiumSpanText: String,
        val premiumText: String,
        val textColor: String,
        val textStyle: String,
        val isSpan: Boolean,
        val textSize: Int
    )

    /**
     * Has the same shape as PageSubTitleAttributes plus secondSpanText, which has no tier variant
     * and so is shared.
     */
    data class PageTitleAttributes(
        val basicSpanColor: String,
        val basicSpanText: String,
        val basicText: String,
        val isShowText: Boolean,
        val isSpan: Boolean,
        val premiumSpanColor: String,
        val premiumSpanText: String,
        val premiumText: String,
        val secondSpanText: String,
        val textColor: String,
        val textStyle: String,
        val textSize: Int
    )


    /**
     * The two benefit lists share one BenefitPointTextAttributes; they are read-only List types
     * and may be empty.
     */
    data class PlanBenefitAttributes(
        val basicBenefitPoint: List<BenefitPoint>,
        val benefitPointTextAttributes: BenefitPointTextAttributes,
        val premiumBenefitPoint: List<BenefitPoint>
    ) {
        // Each point carries its own image URL and isSupported flag, so supported and unsupported
        // points can sit in the same list.
        data class BenefitPoint(
            val isSupported: Boolean,
            val text: String,
            val imgURL: String
        )

        // Only the tick tint differs by tier; text color, style and size apply to both.
        data class BenefitPointTextAttributes(
            val isShowPointImage: Boolean,
            val textColor: String,
            val textStyle: String,
            val tickTintColorBasic: String,
            val tickTintColorPremium: String,
            val textSize: Int
        )
    }

    /**
     * The var properties isDefaultSelected, planPrice, planPriceMicro, priceSymbol and isPremium
     * can be reassigned after construction, and data classes include them in equals and hashCode.
     * Reassigning one while the instance is a key in a hash-based set or map leaves it under a
     * stale hash. planPrice (String) and planPriceMicro (Double) are separate fields, and nothing
     * here keeps them in agreement.
     */
    data class PlanDetail(
        val freeTrialText: String,
        var isDefaultSelected: Boolean,
        val isSpan: Boolean,
        var planPrice: String,
        var planPriceMicro: Double,
        val planPriceText: String,
        val productId: String,
        val spanText: String,
        val thenText: String,
        val planTitle: String,
        val dividedPriceText: String,
        val saveText: String,
        val dividedBy: Int,
        val savePercentage: Int,
        val showPlanPriceText: Boolean,
        val showStrikePrice: Boolean,
        val showSaveTag: Boolean,
        val showBottomText: Boolean,
        var priceSymbol: String,
        val planType: Int,
        var isPremium: Boolean
    )

    /**
     * Uses mutable ArrayList rather than read-only List, so holders can add, remove or reorder
     * plans in place.
     */
    data class PlanDetails(
        val basicPlanDetails: ArrayList<PlanDetail>,
        val premiumPlanDetails: ArrayList<PlanDetail>
    )

    /**
     * background and radius apply to the whole selection area, while each tier has its own
     * selected and unselected PlanAttributes.
     */
    data class PlanSelectionAttributes(
        val background: String,
        val basicPlanSelectionAttributes: BasicPlanSelectionAttributes,
        val premiumPlanSelectionAttributes: PremiumPlanSelectionAttributes,
        val radius: Int
    ) {
        /**
         * Its fields match PremiumPlanSelectionAttributes, but it is a distinct type, so one
         * cannot be passed where the other is expected.
         */
        data class BasicPlanSelectionAttributes(
            val selectedPlanAttributes: PlanAttributes,
            val unSelectedPlanAttributes: PlanAttributes
        )

        /**
         * radius is a Float here, while the other radius fields in this tree are Int.
         */
        data class PlanAttributes(
            val strikePriceTextColor: String,
            val strikePriceTextStyle: String,
            val strikePriceTextSize: Int,
            val priceTextColor: String,
            val priceTextStyle: String,
            val planTextStyle: String,
            val priceTextSize: Int,
            val dividedPriceTextColor: String,
            val dividedPriceTextStyle: String,
            val dividedPriceTextSize: Int,
            val gradientEndColor: String,
            val gradientStartColor: String,
            val gradientType: String,
            val isGradient: Boolean,
            val planTextColor: String,
            val planTextSize: Int,
            val radius: Float,
            val bgColor: String,
            val saveTextColor: String,
            val saveTextStyle: String,
            val saveBgColor: String,
            val saveTextSize: Int

        )

        /**
         * Its fields match BasicPlanSelectionAttributes but it is a separate type.
         */
        data class PremiumPlanSelectionAttributes(
            val selectedPlanAttributes: PlanAttributes,
            val unSelectedPlanAttributes: PlanAttributes
        )
    }

    /**
     * privacyLink and text are separate, so the label shown need not be the link itself.
     */
    data class PrivacyTextAttributes(
        val isShowText: Boolean,
        val privacyLink: String,
        val text: String,
        val textColor: String,
        val textSize: Int
    )

    /**
     * bgColor, radius and gradientType are shared by the switch, and each tier has its own text
     * group.
     */
    data class SwitchPlanAttributes(
        val basicTextAttributes: BasicTextAttributes,
        val premiumTextAttributes: PremiumTextAttributes,
        val gradientType: String,
        val bgColor: String,
        val radius: Int
    ) {
        /**
         * isDefaultSelected is the only var, so it is the one field that can change on a held
         * instance. Each tier keeps its own flag.
         */
        data class BasicTextAttributes(
            var isDefaultSelected: Boolean,
            val isShowText: Boolean,
            val selectedTextColor: String,
            val selectedTextSize: Int,
            val switchThumbTint: String,
            val switchTrackTint: String,
            val text: String,
            val textColor: String,
            val textStyle: String,
            val selectedTextStyle: String,
            val textSize: Int,
            val gradientStartColor: String,
            val gradientEndColor:String

        )

        /**
         * It matches BasicTextAttributes field for field but is a separate type.
         */
        data class PremiumTextAttributes(
              var isDefaultSelected: Boolean,
            val isShowText: Boolean,
            val selectedTextColor: String,
            val selectedTextSize: Int,
            val switchThumbTint: String,
            val switchTrackTint: String,
            val text: String,
            val textColor: String,
            val textStyle: String,
            val selectedTextStyle: String,
            val textSize: Int,
             val gradientStartColor: String,
            val gradientEndColor:String
        )
    }

    /**
     * Also serves as the type of restoreTextAttributes and closeTextAttributes, so any field added
     * here appears on those two entries as well.
     */
    data class TermsTextAttributes(
        val isShowText: Boolean,
        val termsLink: String,
        val text: String,
        val textColor: String,
        val textSize: Int
    )
}

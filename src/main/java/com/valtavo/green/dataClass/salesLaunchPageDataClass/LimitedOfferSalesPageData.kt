/*
 * Holds the text and styling settings for a limited-offer sales page, with one nested data class
 * per page element. Nothing here parses, checks or draws anything. Colors, styles and gradient
 * types stay raw strings and sizes stay integers for the code that reads them.
 */
package com.valtavo.green.dataClass.salesLaunchPageDataClass

import com.valtavo.green.dataClass.salesPageData.NewSalesPageData

/**
 * copy() is shallow, so nested objects and lists stay shared between an instance and its copies.
 */
data class LimitedOfferSalesPageData(
    val benefitsAttributes: BenefitsAttributes,
    val bottomTextAttributes: BottomTextAttributes,
    val bottomPriceTextAttributes: BottomTextAttributes,
    val buttonAttributes: ButtonAttributes,
    val isShowCloseIcon: Boolean,
    val offerSubTitleAttributes: OfferSubTitleAttributes,
    val offerTitleAttributes: OfferTitleAttributes,
    val pageTitleAttributes: PageTitleAttributes,
    val priceTextAttributes: PriceTextAttributes,
    val limitedTagTextAttributes: OfferTitleAttributes,
    val termsTextAttributes: NewSalesPageData.TermsTextAttributes,
    val restoreTextAttributes: NewSalesPageData.TermsTextAttributes,
    val privacyTextAttributes: PrivacyTextAttributes
) {
    data class OfferSubTitleAttributes(
        val showText: Boolean,
        val text: String,
        val textColor: String,
        val textStyle: String,
        val textSize: Int
    )

    /**
     * Also typed for limitedTagTextAttributes, so a field added here applies to the limited tag
     * too.
     */
    data class OfferTitleAttributes(
        val showText: Boolean,
        val text: String,
        val textColor: String,
        val textStyle: String,
        val textSize: Int
    )

    data class PageTitleAttributes(
        val text: String,
        val textColor: String,
        val textStyle: String,
        val textSize: Int
    )

    /**
     * benefitPoints is a MutableList, so editing it changes every holder of that list, including
     * copies.
     */
    data class BenefitsAttributes(
        val benefitPoints: MutableList<String>,
        val pointsTextColor: String,
        val pointsTextSize: Int,
        val text: String,
        val textColor: String,
        val textStyle: String,
        val pointsTextStyle: String,
        val textSize: Int
    )

    /**
     * bgEndColor and bgCenterColor are var and feed the generated hashCode, so reassigning them
     * changes the hash of an instance already used as a map key or set entry.
     */
    data class ButtonAttributes(
        val productId: String,
        var bgEndColor: String,
        val bgStartColor: String,
        val isGradient: Boolean,
        val radius: Int,
        val text: String,
        val textColor: String,
        val textStyle: String,
        val textSize: Int,
        val gradientType: String,
        var bgCenterColor: String
    )

    /**
     * Serves both bottomTextAttributes and bottomPriceTextAttributes, each with its own showText.
     */
    data class BottomTextAttributes(
        val showText: Boolean,
        val text: String,
        val textColor: String,
        val textStyle: String,
        val textSize: Int
    )

    /**
     * Prices are Doubles, so a value like 9.99 is held in binary floating point, not as an exact
     * decimal.
     */
    data class PriceTextAttributes(
        val showOriginalPrice: Boolean,
        val originalPrice: Double,
        val discountedPrice: Double,
        val discountedPriceText: String,
        val discountedPriceTextColor: String,
        val discountedPriceTextSize: Int,
        val originalPriceText: String,
        val originalPriceTextColor: String,
        val originalPriceTextStyle: String,
        val discountedPriceTextStyle: String,
        val originalPriceTextSize: Int,
        val originalDividedBy: Int,
        val discountedDividedBy: Int
    )
}

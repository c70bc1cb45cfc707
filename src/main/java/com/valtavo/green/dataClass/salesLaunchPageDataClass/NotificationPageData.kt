/*
 * Holds the wording and styling of a notification page as three nested immutable records: one
 * button and two text blocks, each with its own text, color, style and size.
 */
package com.valtavo.green.dataClass.salesLaunchPageDataClass

data class NotificationPageData(
    val buttonAttributes: ButtonAttributes,
    val subTitleTextAttributes: SubTitleTextAttributes,
    val titleTextAttributes: TitleTextAttributes
) {
    /**
     * Keeps three gradient colors, a gradient type and an isGradient flag side by side, with no
     * check that they agree.
     */
    data class ButtonAttributes(
        val bgGradientCenter: String,
        val bgGradientEnd: String,
        val bgGradientStart: String,
        val gradientType: String,
        val isGradient: Boolean,
        val radius: Int,
        val text: String,
        val textColor: String,
        val textStyle: String,
        val textSize: Int
    )

    /**
     * Has the same fields as TitleTextAttributes but is a separate type, so a subtitle cannot be
     * passed where a title is expected.
     */
    data class SubTitleTextAttributes(
        val text: String,
        val textColor: String,
        val textStyle: String,
        val textSize: Int
    )

    data class TitleTextAttributes(
        val text: String,
        val textColor: String,
        val textStyle: String,
        val textSize: Int
    )
}

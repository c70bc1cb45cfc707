/*
 * Holds a page's button, description and title settings as immutable nested data classes, with
 * colours and styles kept as plain strings and sizes as integers.
 */
package com.valtavo.green.dataClass.salesLaunchPageDataClass

data class FreeTrialPageData(
    val buttonAttributes: ButtonAttributes,
    val descriptionAttributes: DescriptionAttributes,
    val titleAttributes: TitleAttributes
) {
    /**
     * The three gradient colours sit beside isGradient and gradientType, and the class does not
     * check that these fields agree.
     */
    data class ButtonAttributes(
        val bgGradientEnd: String,
        val bgGradientStart: String,
        val bgGradientCenter: String,
        val isGradient: Boolean,
        val gradientType: String,
        val radius: Int,
        val text: String,
        val textColor: String,
        val textStyle: String,
        val textSize: Int
    )

    data class DescriptionAttributes(
        val descPoints: List<DescPoint>,
        val subTitleTextColor: String,
        val subTitleTextSize: Int,
        val titleTextColor: String,
        val titleTextSize: Int,
        val titleTextStyle: String,
        val subTitleTextStyle: String
    ) {
        /**
         * Each point carries only text, so its styling comes from the enclosing
         * DescriptionAttributes.
         */
        data class DescPoint(
            val subTitle: String,
            val title: String
        )
    }

    data class TitleAttributes(
        val text: String,
        val textColor: String,
        val textSize: Int,
        val textStyle: String
    )
}

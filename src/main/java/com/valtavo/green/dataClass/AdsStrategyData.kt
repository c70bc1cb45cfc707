/*
 * Holds ad display flags per ad type plus three count values, nested under a single adsStrategy
 * field.
 */
package com.valtavo.green.dataClass

data class AdsStrategyData(
    val adsStrategy: AdsStrategy
) {
    /**
     * The counts are plain Ints; nothing here limits their range or ties them to the flags.
     */
    data class AdsStrategy(
        val isShowAllAds: Boolean,
        val isShowBannerAds: Boolean,
        val isShowNativeAds: Boolean,
        val isShowInterstitialAds: Boolean,
        val isShowOpenAds: Boolean,
        val openAdsCount: Int,
        val openAdsCountLaunch: Int,
        val interstitialAdsCount: Int
    )
}

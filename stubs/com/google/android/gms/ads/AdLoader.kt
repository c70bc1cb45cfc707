// Stand-in for Google Mobile Ads' AdLoader: loads native ads. No ad service is rebuilt, so
// loadAd answers "no fill" to the loader's AdListener on the main looper and the native-ad
// listener is never called.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    private val adUnitId: String,
    private val adListener: AdListener?,
) {
    fun loadAd(adRequest: AdRequest) {
        val error = AdService.noFill(adUnitId)
        AdService.post { adListener?.onAdFailedToLoad(error) }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var adListener: AdListener? = null

        /** Never called back: no native ad is served. */
        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder = this

        fun withAdListener(listener: AdListener): Builder {
            adListener = listener
            return this
        }

        fun withNativeAdOptions(options: NativeAdOptions): Builder = this

        fun build(): AdLoader = AdLoader(adUnitId, adListener)
    }
}

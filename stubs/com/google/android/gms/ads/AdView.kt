// Stand-in for Google Mobile Ads' AdView: a banner view. No ad is served here, so loadAd
// reports "no fill" to the adListener on the main looper and the view stays empty.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var adUnitId: String? = null

    var adListener: AdListener? = null

    fun setAdSize(adSize: AdSize) {}

    /** The listener is read when the answer arrives, so one set right after this call hears it. */
    fun loadAd(adRequest: AdRequest) {
        val error = AdService.noFill(adUnitId)
        AdService.post { adListener?.onAdFailedToLoad(error) }
    }

    /** A destroyed banner reports nothing more. */
    fun destroy() {
        adListener = null
    }
}

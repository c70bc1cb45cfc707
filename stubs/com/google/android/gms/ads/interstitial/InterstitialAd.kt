// Stand-in for Google Mobile Ads' InterstitialAd: a full-screen ad and its load call. No ad
// service is rebuilt, so load always answers "no fill" through the callback.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdService
import com.google.android.gms.ads.FullScreenContentCallback

abstract class InterstitialAd {
    abstract var fullScreenContentCallback: FullScreenContentCallback?

    abstract fun show(activity: Activity)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            val error = AdService.noFill(adUnitId)
            AdService.post { loadCallback.onAdFailedToLoad(error) }
        }
    }
}

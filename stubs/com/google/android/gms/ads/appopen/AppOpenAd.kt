// Stand-in for Google Mobile Ads' AppOpenAd: an app-open ad and its load call. No ad service is
// rebuilt, so load always answers "no fill" through the callback and no instance is ever made.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdService
import com.google.android.gms.ads.FullScreenContentCallback

abstract class AppOpenAd {
    abstract var fullScreenContentCallback: FullScreenContentCallback?

    abstract fun show(activity: Activity)

    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, loadCallback: AppOpenAdLoadCallback) {
            val error = AdService.noFill(adUnitId)
            AdService.post { loadCallback.onAdFailedToLoad(error) }
        }
    }
}

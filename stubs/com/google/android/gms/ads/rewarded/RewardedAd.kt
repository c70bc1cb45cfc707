// Stand-in for Google Mobile Ads' RewardedAd: a rewarded full-screen ad and its load call. No ad
// service is rebuilt, so load always answers "no fill" through the callback.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdService
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener

abstract class RewardedAd {
    abstract var fullScreenContentCallback: FullScreenContentCallback?

    abstract fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) {
            val error = AdService.noFill(adUnitId)
            AdService.post { loadCallback.onAdFailedToLoad(error) }
        }
    }
}

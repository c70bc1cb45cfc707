// Stand-in for Google Mobile Ads' RewardedInterstitialAdLoadCallback: the load callback of
// RewardedInterstitialAd.
package com.google.android.gms.ads.rewardedinterstitial

import com.google.android.gms.ads.AdLoadCallback

abstract class RewardedInterstitialAdLoadCallback : AdLoadCallback<RewardedInterstitialAd>()

// Stand-in for Google Mobile Ads' RewardedAdLoadCallback: the load callback of RewardedAd.
package com.google.android.gms.ads.rewarded

import com.google.android.gms.ads.AdLoadCallback

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

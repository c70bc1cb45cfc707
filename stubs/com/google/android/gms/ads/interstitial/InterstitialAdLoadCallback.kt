// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback: the load callback of InterstitialAd.
package com.google.android.gms.ads.interstitial

import com.google.android.gms.ads.AdLoadCallback

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()

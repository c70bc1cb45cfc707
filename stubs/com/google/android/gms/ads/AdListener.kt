// Stand-in for Google Mobile Ads' AdListener: banner and native-loader events. Every method
// does nothing unless overridden.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}

    open fun onAdClosed() {}

    open fun onAdClicked() {}

    open fun onAdOpened() {}
}

// Stand-in for Google Mobile Ads' NativeAd: the assets of a native ad (headline, body, call to
// action, icon) that a template view shows. No ad service is rebuilt, so AdLoader never hands
// one out.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable

abstract class NativeAd {
    abstract val headline: String?

    abstract val body: String?

    abstract val callToAction: String?

    abstract val icon: Image?

    abstract class Image {
        abstract val drawable: Drawable?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

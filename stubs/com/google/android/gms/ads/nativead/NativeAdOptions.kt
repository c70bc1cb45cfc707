// Stand-in for Google Mobile Ads' NativeAdOptions: native-ad request options, here always the
// defaults made by its Builder.
package com.google.android.gms.ads.nativead

class NativeAdOptions private constructor() {
    class Builder {
        fun build(): NativeAdOptions = NativeAdOptions()
    }
}

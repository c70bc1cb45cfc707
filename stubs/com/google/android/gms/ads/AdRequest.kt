// Stand-in for Google Mobile Ads' AdRequest: one ad request, made by its Builder. It carries
// nothing; the settings from MobileAds.setRequestConfiguration apply.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}

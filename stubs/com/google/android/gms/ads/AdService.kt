// Stand-in for the Google Mobile Ads service's answer to a load: no ad service is rebuilt here,
// so every request is answered "no fill" through the caller's own callback, on the main looper.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

internal object AdService {
    /** The ad service's code for "the request succeeded but no ad was available". */
    private const val ERROR_CODE_NO_FILL = 3
    private const val DOMAIN = "com.google.android.gms.ads"

    fun noFill(adUnitId: String?): LoadAdError =
        LoadAdError(ERROR_CODE_NO_FILL, "No fill: no ad is served for ad unit $adUnitId", DOMAIN)

    /** Runs [answer] later on the main thread, as the service's callbacks would arrive. */
    fun post(answer: () -> Unit) {
        Handler(Looper.getMainLooper()).post(answer)
    }
}

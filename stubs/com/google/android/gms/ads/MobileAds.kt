// Stand-in for Google Mobile Ads' MobileAds: initialisation and the global request configuration.
// Initialising has nothing to start here; the completion listener is called on the main looper.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    private var current: RequestConfiguration = RequestConfiguration.empty()

    @JvmStatic
    fun initialize(context: Context) {
    }

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        AdService.post { listener.onInitializationComplete(InitializationStatus()) }
    }

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = current

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        current = configuration
    }
}

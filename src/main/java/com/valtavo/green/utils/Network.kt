/*
 * Reports whether the active network is connected, reading the deprecated NetworkInfo; no active
 * network reads as false.
 */
package com.valtavo.green.utils

import android.content.Context
import android.net.ConnectivityManager

object Network {
    /** True when a network is connected. */
    @Suppress("DEPRECATION")
    fun isNetworkEnabled(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}

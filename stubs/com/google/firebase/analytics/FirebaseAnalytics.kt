// Stand-in for Firebase Analytics' FirebaseAnalytics: logEvent writes the event and its
// parameters to Logcat instead of sending them.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        val text = params?.keySet()?.joinToString(prefix = "{", postfix = "}") { "$it=${params.get(it)}" } ?: "{}"
        Log.i(TAG, "logEvent $name $text")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}

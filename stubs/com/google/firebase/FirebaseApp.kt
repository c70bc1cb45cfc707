// Stand-in for Firebase's FirebaseApp: holds the application Context the other Firebase
// stand-ins need (preferences for the messaging token, resources for the remote-config defaults).
// initializeApp sets it.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {

    companion object {
        @Volatile
        private var instance: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? {
            val app = FirebaseApp(context.applicationContext ?: context)
            instance = app
            return app
        }

        /** The app set by initializeApp. */
        @JvmStatic
        fun getInstance(): FirebaseApp =
            instance ?: throw IllegalStateException("FirebaseApp is not initialized; call FirebaseApp.initializeApp(context)")
    }
}

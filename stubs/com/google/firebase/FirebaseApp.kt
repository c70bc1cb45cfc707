// Stand-in for Firebase's FirebaseApp: holds the application Context the other Firebase
// stand-ins need (preferences for the messaging token, resources for the remote-config defaults).
// initializeApp sets it; without that call the running Application is used.
package com.google.firebase

import android.annotation.SuppressLint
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

        /** The app set by initializeApp, or one made from the running Application. */
        @JvmStatic
        fun getInstance(): FirebaseApp {
            instance?.let { return it }
            val application = currentApplication()
                ?: throw IllegalStateException("FirebaseApp is not initialized; call FirebaseApp.initializeApp(context)")
            return initializeApp(application)!!
        }

        @SuppressLint("PrivateApi")
        private fun currentApplication(): Context? = try {
            Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
                .invoke(null) as Context?
        } catch (e: Exception) {
            null
        }
    }
}

// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: hands out this install's push token.
// No push service is reached: the token is a random UUID made on first use and kept in the app's
// SharedPreferences, so it stays the same for the install.
package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseMessaging private constructor(private val context: Context) {

    val token: Task<String>
        get() {
            val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            val stored = preferences.getString(KEY_TOKEN, null)
            if (stored != null) return Tasks.forResult(stored)
            val made = UUID.randomUUID().toString()
            preferences.edit().putString(KEY_TOKEN, made).apply()
            return Tasks.forResult(made)
        }

    companion object {
        private const val PREFERENCES = "firebase_messaging_stand_in"
        private const val KEY_TOKEN = "token"

        @Volatile
        private var instance: FirebaseMessaging? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseMessaging =
            instance ?: FirebaseMessaging(FirebaseApp.getInstance().applicationContext).also { instance = it }
    }
}

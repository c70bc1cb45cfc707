// Stand-in for Firebase Remote Config's FirebaseRemoteConfig. No config server is reached: the
// values are the in-app defaults, read for real from an XML resource of the form
// <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>. fetchAndActivate
// completes successfully at once, leaving the defaults active.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val context: Context) {

    private val values = HashMap<String, String>()

    /** Replaces the defaults with the entries of the XML resource [resourceId]. */
    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val defaults = readDefaults(resourceId)
        synchronized(values) {
            values.clear()
            values.putAll(defaults)
        }
        return Tasks.forResult(null)
    }

    /** Completes at once with true: the defaults are the active values. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(true)

    fun getValue(key: String): FirebaseRemoteConfigValue =
        FirebaseRemoteConfigValue(synchronized(values) { values[key] })

    fun getString(key: String): String = getValue(key).asString()

    fun getBoolean(key: String): Boolean = getValue(key).asBoolean()

    private fun readDefaults(resourceId: Int): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        val parser = context.resources.getXml(resourceId)
        try {
            var key: String? = null
            var value: String? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    when (parser.name) {
                        "entry" -> { key = null; value = null }
                        "key" -> key = parser.nextText().trim()
                        "value" -> value = parser.nextText()
                    }
                } else if (event == XmlPullParser.END_TAG && parser.name == "entry") {
                    key?.let { result[it] = value ?: "" }
                }
                event = parser.next()
            }
        } finally {
            parser.close()
        }
        return result
    }

    companion object {
        @Volatile
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig =
            instance ?: FirebaseRemoteConfig(FirebaseApp.getInstance().applicationContext).also { instance = it }
    }
}

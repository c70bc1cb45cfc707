/*
 * Wraps one private SharedPreferences file in typed getters and setters keyed by plain strings.
 * Every setter writes through apply(), so the new value can be read back at once while the disk
 * write happens later.
 */
package com.valtavo.green.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings, all in one preferences file. A missing key reads as "", false, 0 or 0L.
 */
class SharedPreferenceClass(context: Context) {

    /**
     * The application context keeps this object from holding an activity; the file name matches
     * the one PreferenceManager uses for default preferences.
     */
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

    /**
     * getString is declared nullable, so the elvis keeps this result a non-null String.
     */
    fun getPrefString(key: String): String = preferences.getString(key, "") ?: ""

    fun setPrefString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun getPrefBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun setPrefBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getPrefInt(key: String): Int = preferences.getInt(key, 0)

    fun setPrefInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun getPrefLong(key: String): Long = preferences.getLong(key, 0L)

    fun setPrefLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()
}

// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue: one config value, read as text,
// number or flag. A key with no value reads as "", 0 and false.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigValue internal constructor(private val value: String?) {

    fun asString(): String = value ?: ""

    fun asLong(): Long {
        val text = value?.trim() ?: return 0L
        if (text.isEmpty()) return 0L
        return text.toLongOrNull()
            ?: throw IllegalArgumentException("[Value: $text] cannot be converted to a long.")
    }

    fun asBoolean(): Boolean {
        val text = value?.trim() ?: return false
        return when (text.lowercase()) {
            "", "0", "false", "f", "no", "n", "off" -> false
            "1", "true", "t", "yes", "y", "on" -> true
            else -> throw IllegalArgumentException("[Value: $text] cannot be interpreted as a boolean.")
        }
    }
}

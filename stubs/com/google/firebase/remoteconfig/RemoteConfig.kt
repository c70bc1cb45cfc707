// Stand-in for Firebase Remote Config's Kotlin helper: the `remoteConfig[key]` operator.
package com.google.firebase.remoteconfig

operator fun FirebaseRemoteConfig.get(key: String): FirebaseRemoteConfigValue = getValue(key)

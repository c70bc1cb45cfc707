// Stand-in for Firebase Remote Config's Kotlin helpers: the `Firebase.remoteConfig` accessor and
// the `remoteConfig[key]` operator.
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()

operator fun FirebaseRemoteConfig.get(key: String): FirebaseRemoteConfigValue = getValue(key)


// Stand-in for Firebase's Kotlin entry object `Firebase`, the receiver of the per-product
// accessors (Firebase.remoteConfig, Firebase.analytics).
package com.google.firebase

object Firebase

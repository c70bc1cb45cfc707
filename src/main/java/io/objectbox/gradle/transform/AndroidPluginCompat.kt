package io.objectbox.gradle.transform

/** The Android Gradle plugin API variant in use, as chosen by `AndroidCompat.getPlugin`. */
abstract class AndroidPluginCompat

/** Android Gradle plugin 3.4 up to (not including) 7.2. */
class AndroidPlugin34 : AndroidPluginCompat()

/** Android Gradle plugin 7.2 and newer. */
class AndroidPlugin72 : AndroidPluginCompat()

/*
 * Compile-time on/off flags; being const, each value is inlined wherever it is read.
 */
package com.valtavo.lib

object Feature {
    const val IS_ADMIN: Boolean = false
    const val FEATURE_CANCEL_SUBSCRIPTION: Boolean = false
    const val FEATURE_SYNC_ERROR: Boolean = false
    const val FEATURE_ALLOW_ADMOB: Boolean = true
    const val FEATURE_SHOW_ACTION_FROM_NOTIFICATION: Boolean = true
}

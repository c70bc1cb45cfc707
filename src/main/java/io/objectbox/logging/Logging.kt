/*
 * Prints prefixed messages to standard output; warnings get an extra marker.
 */
@file:JvmName("Logging")

package io.objectbox.logging

fun log(message: String) {
    println(message = "[ObjectBox] $message")
}

fun logWarning(message: String) {
    log(message = "WARNING: $message")
}

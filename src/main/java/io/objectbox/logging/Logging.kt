@file:JvmName("Logging")

package io.objectbox.logging

fun log(message: String) {
    println(message = "[ObjectBox] $message")
}

fun logWarning(message: String) {
    // log adds the prefix too, giving "[ObjectBox] WARNING: [ObjectBox] message".
    log(message = "WARNING: [ObjectBox] $message")
}

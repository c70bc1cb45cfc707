/*
 * An unchecked exception that keeps a message and an optional underlying cause.
 */
package io.objectbox.gradle.transform

class TransformException(message: String, cause: Throwable?) : RuntimeException(message, cause)

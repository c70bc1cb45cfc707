package io.objectbox.gradle.transform

/** Names of the ObjectBox annotations that class probing looks for. */
object ClassConst {
    const val entityAnnotationName = "io.objectbox.annotation.Entity"
    const val baseEntityAnnotationName = "io.objectbox.annotation.BaseEntity"
    const val transientAnnotationName = "io.objectbox.annotation.Transient"
    const val convertAnnotationName = "io.objectbox.annotation.Convert"
}

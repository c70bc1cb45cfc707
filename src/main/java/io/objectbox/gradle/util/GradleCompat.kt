/*
 * Chooses once, when the class is initialised, which Gradle-version-specific way of reading Java
 * source sets all callers of get() share.
 */
package io.objectbox.gradle.util

import org.gradle.api.Project
import org.gradle.api.tasks.SourceSetContainer
import org.gradle.util.GradleVersion

abstract class GradleCompat {

    companion object {

        private val instance: GradleCompat

        init {
            // Checked newest first: 7.1 and up gets Gradle71, 6.1 to below 7.1 GradleLegacy; older
            // Gradle fails initialisation.
            instance = if (GradleVersion.current() >= GradleVersion.version("7.1")) {
                Gradle71()
            } else if (GradleVersion.current() >= GradleVersion.version("6.1")) {
                GradleLegacy()
            } else {
                throw IllegalStateException("Gradle 6.1 or newer is required.")
            }
        }

        fun get(): GradleCompat = instance

    }

    abstract fun getJavaPluginSourceSets(project: Project): SourceSetContainer

}

/*
 * Resolves a project's Java source sets through the JavaPluginExtension, the route GradleCompat
 * chooses on Gradle 7.1 or newer.
 */
package io.objectbox.gradle.util

import org.gradle.api.Project
import org.gradle.api.plugins.JavaPluginExtension
import org.gradle.api.tasks.SourceSetContainer

class Gradle71 : GradleCompat() {
    override fun getJavaPluginSourceSets(project: Project): SourceSetContainer {
        // Without the Java plugin applied there is no extension, so this fails instead of
        // returning null.
        val pluginExtension = project.extensions.findByType(JavaPluginExtension::class.java)
            ?: throw IllegalStateException("The Java plugin extension was not found.")
        return pluginExtension.sourceSets
    }
}

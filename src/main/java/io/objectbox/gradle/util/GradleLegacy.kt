/*
 * Reads Java source sets through the Java plugin convention, the route GradleCompat takes on
 * Gradle 6.1 up to below 7.1.
 */
package io.objectbox.gradle.util

import org.gradle.api.Project
import org.gradle.api.plugins.JavaPluginConvention
import org.gradle.api.tasks.SourceSetContainer

open class GradleLegacy : GradleCompat() {
    override fun getJavaPluginSourceSets(project: Project): SourceSetContainer {
        return project.convention.getPlugin(JavaPluginConvention::class.java).sourceSets
    }
}

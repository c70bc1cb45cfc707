package io.objectbox.gradle.util

import com.android.build.api.AndroidPluginVersion
import com.android.build.api.variant.AndroidComponentsExtension

import io.objectbox.gradle.transform.AndroidPlugin34
import io.objectbox.gradle.transform.AndroidPlugin72
import io.objectbox.gradle.transform.AndroidPluginCompat

import org.gradle.api.Project

object AndroidCompat {

    /** Gets the Android plugin instance based on the project Android plugin version. */
    fun getPlugin(project: Project): AndroidPluginCompat {
        // The catch only works because the missing class is first loaded inside the try; calling
        // the AndroidComponentsExtension API outside it would fail with plugins older than 7.0.
        return try {
            getPluginByVersion(project)
        } catch (_: NoClassDefFoundError) {
            // AndroidComponentsExtension not found. If AGP 3.4 is used.
            AndroidPlugin34()
        }
    }

    /**
     * Gets the Android plugin instance based on the project Android plugin version.
     *
     * Note: Avoids calling "version" AGP API directly, use [getPlugin] to avoid class not found exceptions if the
     * plugin version does not have the "version API".
     */
    private fun getPluginByVersion(project: Project): AndroidPluginCompat {
        val androidComponents = project.extensions.getByType(AndroidComponentsExtension::class.java)
        // Plugins from 7.0 up to but not including 7.2 have the components extension but still get
        // the 3.4 implementation.
        return if (androidComponents.pluginVersion >= AndroidPluginVersion(7, 2, 0)) {
            AndroidPlugin72()
        } else {
            AndroidPlugin34()
        }
    }

    /** Returns a string like "8.0.0-alpha13" or "pre-7.0" if the project does not yet use a 7.0+ plugin version. */
    fun getPluginVersion(project: Project): String {
        return try {
            val androidComponents = project.extensions.getByType(AndroidComponentsExtension::class.java)
            val version = androidComponents.pluginVersion
            // For example 8.1.2 with no preview gives "8.1.2", and previewType "rc" with preview 1
            // gives "8.0.0-rc1". The preview number is left out when it is 0.
            version.run {
                "$major.$minor.$micro" +
                        (if (previewType != null) "-$previewType" else "") +
                        (if (preview > 0) "$preview" else "")
            }
        } catch (_: NoClassDefFoundError) {
            // AndroidComponentsExtension not found. If AGP 3.4 is used.
            "pre-7.0"
        }
    }

}

/*
 * Checks helpers of ObjectBox's Gradle plugin without a real build: Project, ExtensionContainer
 * and AndroidComponentsExtension are faked by reflective proxies whose methods answer by method
 * name. The tests cover which Android plugin adapter is picked, the version text for stable, beta,
 * rc, dev and missing versions, the Gradle compatibility class, the build-config JSON and the log
 * prefix.
 */
package io.objectbox

import com.android.build.api.AndroidPluginVersion
import com.android.build.api.variant.AndroidComponentsExtension
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import io.objectbox.gradle.transform.AndroidPlugin34
import io.objectbox.gradle.transform.AndroidPlugin72
import io.objectbox.gradle.util.AndroidCompat
import io.objectbox.gradle.util.Gradle71
import io.objectbox.gradle.util.GradleCompat
import io.objectbox.logging.log
import io.objectbox.logging.logWarning
import io.objectbox.reporting.ObjectBoxBuildConfig
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.lang.reflect.Proxy
import org.gradle.api.Project
import org.gradle.api.plugins.ExtensionContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class BuildToolTest {

    /** A project whose Android plugin reports [version]; with null the plugin predates the components API. */
    private fun project(version: AndroidPluginVersion?): Project {
        // Every method of the proxy returns answer(method name), whatever its arguments; type.cast
        // checks that the proxy implements the type.
        fun <T> answering(type: Class<T>, answer: (String) -> Any?) =
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) })
        // Every method of this extension returns the version, so any version query gets it.
        val components = version?.let { answering(AndroidComponentsExtension::class.java) { version } }
        // findByType returns null, so no Java plugin extension is found. Any other lookup returns
        // the components extension or, when the version is null, throws NoClassDefFoundError, as
        // when the components API class is absent.
        val extensions = answering(ExtensionContainer::class.java) { method ->
            if (method == "findByType") null // no Java plugin
            else components ?: throw NoClassDefFoundError("com/android/build/api/variant/AndroidComponentsExtension")
        }
        // Every Project method, getExtensions included, answers with the extension container.
        return answering(Project::class.java) { extensions }
    }

    @Test
    fun androidPluginChoiceAndVersionText() {
        // A 7.2.0 release picks the 7.2 adapter; a 7.2.0 beta falls back to the 3.4 one, as does a
        // missing components API.
        assertTrue(AndroidCompat.getPlugin(project(AndroidPluginVersion(7, 2, 0))) is AndroidPlugin72)
        assertTrue(AndroidCompat.getPlugin(project(AndroidPluginVersion(7, 2, 0).beta(1))) is AndroidPlugin34)
        assertTrue(AndroidCompat.getPlugin(project(null)) is AndroidPlugin34)
        // Releases print plainly, previews get an -rc or -dev suffix, and a missing components API
        // gives "pre-7.0".
        assertEquals("8.1.2", AndroidCompat.getPluginVersion(project(AndroidPluginVersion(8, 1, 2))))
        assertEquals("8.0.0-rc1", AndroidCompat.getPluginVersion(project(AndroidPluginVersion(8, 0, 0).rc(1))))
        assertEquals("8.0.0-dev", AndroidCompat.getPluginVersion(project(AndroidPluginVersion(8, 0, 0).dev())))
        assertEquals("pre-7.0", AndroidCompat.getPluginVersion(project(null)))
    }

    @Test
    fun gradleVariantFollowsTheRunningGradleVersion() {
        val compat = GradleCompat.get() // the Gradle API on the class path is 8.10
        assertTrue(compat is Gradle71)
        // With findByType null the Java plugin extension is missing, and the lookup throws
        // IllegalStateException.
        val e = assertThrows(IllegalStateException::class.java) { compat.getJavaPluginSourceSets(project(null)) }
        assertEquals("The Java plugin extension was not found.", e.message)
    }

    @Test
    fun buildConfigJson() {
        val adapter = Moshi.Builder().build().adapter(ObjectBoxBuildConfig::class.java)
        // The unknown key x is ignored; flavor is optional and left out of the JSON when absent,
        // while a missing projectDir throws.
        assertEquals(ObjectBoxBuildConfig("/app", "free"), adapter.fromJson("""{"projectDir":"/app","x":1,"flavor":"free"}"""))
        assertEquals(ObjectBoxBuildConfig("/app"), adapter.fromJson("""{"projectDir":"/app"}"""))
        assertEquals("""{"projectDir":"/app","flavor":"free"}""", adapter.toJson(ObjectBoxBuildConfig("/app", "free")))
        assertEquals("""{"projectDir":"/app"}""", adapter.toJson(ObjectBoxBuildConfig("/app")))
        val e = assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"flavor":"free"}""") }
        assertEquals("Required value 'projectDir' missing at $", e.message)
    }

    @Test
    fun logOutput() {
        val out = ByteArrayOutputStream()
        val console = System.out
        // An autoflushing PrintStream captures both lines; System.out is restored in finally.
        System.setOut(PrintStream(out, true))
        try {
            log("probing")
            logWarning("no entities")
        } finally {
            System.setOut(console)
        }
        // Each call prints one line with the [ObjectBox] prefix; the trailing empty element comes
        // from the final newline.
        assertEquals(listOf("[ObjectBox] probing", "[ObjectBox] WARNING: no entities", ""), out.toString().lines())
    }
}

/*
 * Checks that ClassProber.probeClass, given a compiled class file and its output directory,
 * returns exactly the ProbedClass each test expects. The fixtures ProbeBase and ProbeEntity are
 * read from target/test-classes and two app classes from target/classes, so both builds must have
 * run first. A file that is not a class file must raise TransformException.
 */
package io.objectbox.gradle.transform

import io.objectbox.BoxStore
import io.objectbox.annotation.BaseEntity
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.converter.StringFlexMapConverter
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne
import java.io.File
import java.io.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

@BaseEntity
abstract class ProbeBase

@Entity
class ProbeEntity : ProbeBase(), Serializable {
    @Id var id = 0L
    /**
     * Of the four List fields, only this one is expected to count: the expected listTypes holds
     * java.lang.String and the entity but no java.lang.Long, so the JVM-transient,
     * ObjectBox-transient and converted lists are expected to be skipped.
     */
    var tags: List<String> = emptyList()
    @Transient var cached: List<Long> = emptyList()
    @io.objectbox.annotation.Transient var skipped: List<Long> = emptyList()
    @Convert(converter = StringFlexMapConverter::class, dbType = ByteArray::class) var converted: List<Long> = emptyList()
    /**
     * The expected listTypes takes ProbeEntity from this element type, and hasToMany is expected
     * true although no field is typed ToMany.
     */
    val children: List<ProbeEntity> = ToMany(this, null) // a ToMany named only in the constant pool
    lateinit var parent: ToOne<ProbeEntity>
    /**
     * The expected hasBoxStoreField = true rests on this field.
     */
    var __boxStore: BoxStore? = null
}

class ClassProberTest {

    /**
     * Both paths resolve against the working directory, so the tests must run from the module
     * root.
     */
    private val app = File("target/classes")
    private val tests = File("target/test-classes")

    /**
     * For example, io.objectbox.gradle.transform.ProbeBase maps to
     * dir/io/objectbox/gradle/transform/ProbeBase.class.
     */
    private fun classFile(dir: File, type: String) = File(dir, type.replace('.', '/') + ".class")

    private fun probe(dir: File, type: String) = ClassProber().probeClass(classFile(dir, type), dir)

    @Test
    fun appCursorIsABoxClassAndItsModelHasEntityInfo() {
        val cursor = "com.valtavo.green.database.VpnServerDataDBCursor"
        val model = "com.valtavo.green.database.VpnServerDataDB_"
        val pkg = "com.valtavo.green.database"
        assertEquals(ProbedClass(app, classFile(app, cursor), cursor, pkg, isBoxClass = true), probe(app, cursor))
        assertEquals(
            ProbedClass(app, classFile(app, model), model, pkg, "java.lang.Object", hasEntityInfo = true), probe(app, model)
        )
    }

    @Test
    fun entityAndBaseEntityFacts() {
        val entity = ProbeEntity::class.java.name
        val base = ProbeBase::class.java.name
        val pkg = "io.objectbox.gradle.transform"
        assertEquals(
            ProbedClass(
                tests, classFile(tests, entity), entity, pkg, base, isEntity = true,
                listTypes = listOf("java.lang.String", entity), hasToOne = true, hasToMany = true,
                hasBoxStoreField = true, interfaceNames = listOf("java.io.Serializable")
            ), probe(tests, entity)
        )
        assertEquals(
            ProbedClass(tests, classFile(tests, base), base, pkg, "java.lang.Object", isBaseEntity = true), probe(tests, base)
        )
    }

    @Test
    fun unreadableClassFileFails() {
        // pom.xml exists but is not a class file; the expected message quotes its absolute path.
        val file = File("pom.xml")
        val e = assertThrows(TransformException::class.java) { ClassProber().probeClass(file, File(".")) }
        assertEquals("Could not probe class file \"${file.absolutePath}\"", e.message)
    }
}

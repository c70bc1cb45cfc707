package io.objectbox.gradle.transform

import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import javassist.bytecode.ClassFile
import javassist.bytecode.FieldInfo

/**
 * Probes a given class file for meta data, e.g. the super class. Might use heuristics instead of deep parsing to
 * discover properties as long as they aren't needed.
 */
internal class ClassProber {

    /**
     * Gives information about the class at current file.
     */
    fun probeClass(file: File, outDir: File): ProbedClass {
        return try {
            DataInputStream(BufferedInputStream(FileInputStream(file))).use { stream ->
                val classFile = ClassFile(stream)
                val className = classFile.name
                // Takes the part before the last dot, so "a.b.Foo" gives "a.b", and a class in the
                // default package gives "".
                val packageName = className.substringBeforeLast('.', "")
                // Cursor classes are reported without further inspection.
                if (!classFile.isAbstract && "io.objectbox.Cursor" == classFile.superclass) {
                    // This returns from probeClass inside the inline use block, so the stream is
                    // still closed.
                    return ProbedClass(
                        outDir, file, className, packageName,
                        isBoxClass = true
                    )
                }
                val entityAnnotation = classFile.exGetAnnotation(ClassConst.entityAnnotationName)
                // An abstract class with the entity annotation is not treated as an entity, but it
                // can still count as a base entity below.
                val isEntity = !classFile.isAbstract && entityAnnotation != null
                val isBaseEntity =
                    classFile.exGetAnnotation(ClassConst.baseEntityAnnotationName) != null // TODO if exists, check non-abstract

                if (!isEntity && !isBaseEntity) {
                    // Other classes keep only their superclass and whether they implement
                    // EntityInfo.
                    return ProbedClass(
                        outDir, file, className, packageName,
                        superClass = classFile.superclass,
                        hasEntityInfo = classFile.interfaces.contains("io.objectbox.EntityInfo")
                    )
                }

                val fieldInfoList = classFile.fields
                val superClass = classFile.superclass
                // Interface names are only collected for entities; base entities get an empty
                // list.
                val interfaceNames = if (isEntity) classFile.interfaces.toList() else emptyList()
                val hasToOne = classFile.hasClassRef("io.objectbox.relation.ToOne", "Lio/objectbox/relation/ToOne;")
                val hasToMany = classFile.hasClassRef("io.objectbox.relation.ToMany", "Lio/objectbox/relation/ToMany;")
                val listTypes = extractAllListTypes(fieldInfoList)
                val hasBoxStoreField = fieldInfoList.any { it.name == "__boxStore" }
                // If both annotations are present, the entity flag wins and isBaseEntity is false.
                ProbedClass(
                    outDir, file, className, packageName,
                    superClass, isEntity = isEntity, isBaseEntity = !isEntity,
                    listTypes = listTypes, hasToOne = hasToOne, hasToMany = hasToMany,
                    hasBoxStoreField = hasBoxStoreField, interfaceNames = interfaceNames
                )
            }
        } catch (e: Exception) {
            // Any read or parse failure is rethrown with the file path attached.
            throw TransformException("Could not probe class file \"${file.absolutePath}\"", e)
        }
    }

    /**
     * Gets all non-transient list types declared as "List<type name of field>" for the given fields.
     */
    private fun extractAllListTypes(fieldInfoList: List<FieldInfo>): List<String> {
        return fieldInfoList.mapNotNull { fieldInfo ->
            // Note: this will a) not check the class type thoroughly (contains List<type>), b) would miss ArrayList etc.
            val listType = fieldInfo.exGetSingleGenericTypeArgumentOrNull()
            // Only fields typed exactly as java.util.List with one generic argument count, and
            // only if they are not transient by modifier or annotation and have no converter.
            if ("Ljava/util/List;" == fieldInfo.descriptor && listType != null
                && !fieldInfo.exIsTransient()
                && fieldInfo.exGetAnnotation(ClassConst.transientAnnotationName) == null
                && fieldInfo.exGetAnnotation(ClassConst.convertAnnotationName) == null
            ) {
                listType.name
            } else {
                null
            }
        }
    }

    /**
     * A reference counts if the class is named in the constant pool or if any field has exactly
     * the given descriptor.
     */
    private fun ClassFile.hasClassRef(className: String, classDescriptorName: String): Boolean {
        // Note: to think about: this will not check if the class is actually used
        return constPool.classNames.contains(className.replace('.', '/')) || fields.any {
            it.descriptor == classDescriptorName
        }
    }

}

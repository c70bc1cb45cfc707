package io.objectbox.gradle.transform

import javassist.bytecode.AccessFlag
import javassist.bytecode.AnnotationsAttribute
import javassist.bytecode.AttributeInfo
import javassist.bytecode.ClassFile
import javassist.bytecode.FieldInfo
import javassist.bytecode.SignatureAttribute
import javassist.bytecode.annotation.Annotation

// ObjectBox annotations are kept in the class file only (invisible at run time), so both kinds are searched.
private fun annotation(attribute: (String) -> AttributeInfo?, name: String): Annotation? =
    listOf(AnnotationsAttribute.invisibleTag, AnnotationsAttribute.visibleTag).firstNotNullOfOrNull {
        (attribute(it) as AnnotationsAttribute?)?.getAnnotation(name)
    }

fun ClassFile.exGetAnnotation(name: String): Annotation? = annotation(this::getAttribute, name)

fun FieldInfo.exGetAnnotation(name: String): Annotation? = annotation(this::getAttribute, name)

/** The type argument of a field declared with exactly one class type argument, like `List<Note>`; else null. */
fun FieldInfo.exGetSingleGenericTypeArgumentOrNull(): SignatureAttribute.ClassType? {
    val signature = (getAttribute(SignatureAttribute.tag) as SignatureAttribute?)?.signature ?: return null
    val arguments = (SignatureAttribute.toFieldSignature(signature) as? SignatureAttribute.ClassType)?.typeArguments
    return arguments?.singleOrNull()?.type as? SignatureAttribute.ClassType
}

fun FieldInfo.exIsTransient(): Boolean = accessFlags and AccessFlag.TRANSIENT != 0

package io.objectbox.gradle.transform

import java.io.File

/** What [ClassProber] found out about one class file. */
data class ProbedClass(
    val outDir: File,
    val file: File,
    val name: String,
    val javaPackage: String,
    val superClass: String? = null,
    val isEntity: Boolean = false,
    val isBaseEntity: Boolean = false,
    val listTypes: List<String> = emptyList(),
    val hasToOne: Boolean = false,
    val hasToMany: Boolean = false,
    val hasBoxStoreField: Boolean = false,
    val interfaceNames: List<String> = emptyList(),
    val isBoxClass: Boolean = false,
    val hasEntityInfo: Boolean = false
)

// Stand-in for ObjectBox's model constants PropertyType and PropertyFlags (io.objectbox:objectbox-java), used on
// Arm only. The numbers are this stand-in's own: the model stays in memory.
package io.objectbox.model

object PropertyType {
    const val Bool = 1
    const val Int = 2
    const val Long = 3
    const val String = 4
    const val Flex = 5
}

object PropertyFlags {
    const val ID = 1
}

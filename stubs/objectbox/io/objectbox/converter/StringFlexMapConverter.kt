// Stand-in for ObjectBox's StringFlexMapConverter (io.objectbox:objectbox-java), used on Arm only: turns a map with
// String keys into bytes and back. This stand-in keeps Boolean values, the only kind the app stores.
package io.objectbox.converter

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

open class StringFlexMapConverter : PropertyConverter<Any?, ByteArray?> {

    override fun convertToDatabaseValue(entityProperty: Any?): ByteArray? {
        val map = entityProperty as Map<*, *>? ?: return null
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            out.writeInt(map.size)
            for ((key, value) in map) {
                require(key is String && value is Boolean) { "Only String keys with Boolean values are kept, not $key=$value" }
                out.writeUTF(key)
                out.writeBoolean(value)
            }
        }
        return bytes.toByteArray()
    }

    override fun convertToEntityProperty(databaseValue: ByteArray?): Any? {
        val input = DataInputStream(ByteArrayInputStream(databaseValue ?: return null))
        return LinkedHashMap<String, Boolean>().apply { repeat(input.readInt()) { put(input.readUTF(), input.readBoolean()) } }
    }
}

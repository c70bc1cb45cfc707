// Stand-in for ObjectBox's ModelBuilder (io.objectbox:objectbox-java), used on Arm only. The model it builds is
// text, one line per entity and property with its id; BoxStoreBuilder.build checks the entity classes against it.
package io.objectbox

class ModelBuilder {
    private val lines = ArrayList<String>()

    fun lastEntityId(id: Int, uid: Long) {}
    fun lastIndexId(id: Int, uid: Long) {}
    fun lastRelationId(id: Int, uid: Long) {}

    fun entity(name: String) = EntityBuilder(name)

    fun build(): ByteArray = lines.joinToString("\n").toByteArray(Charsets.UTF_8)

    inner class EntityBuilder internal constructor(private val name: String) {
        private val properties = ArrayList<PropertyBuilder>()
        private var id = 0

        fun id(id: Int, uid: Long) = apply { this.id = id }
        fun lastPropertyId(id: Int, uid: Long) = this

        fun property(name: String, type: Int) = PropertyBuilder(name).also { properties += it }

        fun entityDone(): ModelBuilder {
            lines += "entity $name $id"
            properties.forEach { lines += "property $name.${it.name} ${it.id}" }
            return this@ModelBuilder
        }
    }

    class PropertyBuilder internal constructor(internal val name: String) {
        internal var id = 0

        fun id(id: Int, uid: Long) = apply { this.id = id }
        fun flags(flags: Int) = this
    }
}

// Stand-in for ObjectBox's BoxStore, BoxStoreBuilder and Transaction (io.objectbox:objectbox-java), used on Arm
// only, where no native ObjectBox library is served. The store keeps its rows in memory, one table per entity:
// each row holds the values a Cursor collected, keyed by property id. Nothing outlives the store.
package io.objectbox

import java.nio.charset.StandardCharsets

class BoxStoreBuilder(private val model: ByteArray) {
    private val entities = ArrayList<EntityInfo<*>>()

    fun entity(entityInfo: EntityInfo<*>) {
        entities += entityInfo
    }

    /** The context gives a real store its directory; the in-memory one has none. */
    fun androidContext(context: Any): BoxStoreBuilder = this

    /** Checks that every registered entity and property has the id the model gives it. */
    fun build(): BoxStore {
        val lines = String(model, StandardCharsets.UTF_8).lines().toSet()
        for (info in entities) {
            check("entity ${info.getEntityName()} ${info.getEntityId()}" in lines) {
                "Entity ${info.getEntityName()} (id ${info.getEntityId()}) is not in the model"
            }
            for (property in info.getAllProperties()) {
                check("property ${info.getEntityName()}.${property.name} ${property.id}" in lines) {
                    "Property ${info.getEntityName()}.${property.name} (id ${property.id}) is not in the model"
                }
            }
        }
        return BoxStore(entities.associateBy { it.getEntityClass() })
    }
}

class BoxStore internal constructor(private val entities: Map<Class<*>, EntityInfo<*>>) {
    private val boxes = HashMap<Class<*>, Box<*>>()
    private val tables = HashMap<Class<*>, Table>()
    private var cursorHandles = 0L

    internal class Table {
        val rows = java.util.TreeMap<Long, Map<Int, Any?>>()
        var lastId = 0L
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> boxFor(entityClass: Class<T>): Box<T> = boxes.getOrPut(entityClass) {
        val info = entities[entityClass] ?: throw IllegalArgumentException("${entityClass.name} is not an entity of this store")
        Box(this, info as EntityInfo<T>)
    } as Box<T>

    @Synchronized
    internal fun table(entityClass: Class<*>): Table = tables.getOrPut(entityClass) { Table() }

    @Synchronized
    internal fun <T> cursor(info: EntityInfo<T>): Cursor<T> =
        info.getCursorFactory().createCursor(Transaction(), ++cursorHandles, this)
}

/** What a generated cursor factory is handed; the in-memory store needs nothing in it. */
class Transaction internal constructor()

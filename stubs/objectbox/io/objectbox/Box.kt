// Stand-in for ObjectBox's Box (io.objectbox:objectbox-java), used on Arm only. put writes through the entity's
// generated cursor (a new id is set on the entity when its id is 0); reads make new entity objects from the stored
// values through the entity's constructor that takes every property in order, as ObjectBox's Kotlin entities have.
package io.objectbox

import io.objectbox.converter.PropertyConverter
import io.objectbox.query.QueryBuilder
import io.objectbox.query.QueryCondition

class Box<T> internal constructor(private val store: BoxStore, private val info: EntityInfo<T>) {
    private val table = store.table(info.getEntityClass())
    private val constructor = info.getEntityClass().declaredConstructors.firstOrNull {
        !it.isSynthetic && it.parameterCount == info.getAllProperties().size
    } ?: throw IllegalArgumentException("${info.getEntityClass().name} needs a constructor taking every property in order")

    fun put(entity: T): Long = store.cursor(info).put(entity)

    fun put(entities: Collection<T>) {
        val cursor = store.cursor(info)
        entities.forEach { cursor.put(it) }
    }

    fun remove(entities: Collection<T>) {
        synchronized(table) { entities.forEach { table.rows.remove(info.getIdGetter().getId(it)) } }
    }

    fun query(condition: QueryCondition<T>) = QueryBuilder(this, condition)

    internal fun rows(): List<Map<Int, Any?>> = synchronized(table) { table.rows.values.toList() }

    @Suppress("UNCHECKED_CAST")
    internal fun read(row: Map<Int, Any?>): T {
        val values = info.getAllProperties().map { property ->
            val value = row[property.id]
            when {
                property.converterClass != null -> value?.let {
                    (property.converterClass.getDeclaredConstructor().newInstance() as PropertyConverter<Any?, Any?>).convertToEntityProperty(it)
                }
                property.type == Boolean::class.javaPrimitiveType -> value != null && value as Long != 0L
                property.type == Int::class.javaPrimitiveType -> (value as Long? ?: 0L).toInt()
                property.type == Long::class.javaPrimitiveType -> value ?: 0L
                else -> value
            }
        }
        return constructor.newInstance(*values.toTypedArray()) as T
    }
}

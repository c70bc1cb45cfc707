// Stand-in for ObjectBox's Property (io.objectbox:objectbox-java), used on Arm only: one property of an entity,
// as the generated "Entity_" class declares it, and the equal conditions that queries filter rows with.
package io.objectbox

import io.objectbox.query.QueryCondition

class Property<ENTITY> @JvmOverloads constructor(
    entity: EntityInfo<ENTITY>,
    ordinal: Int,
    @JvmField val id: Int,
    internal val type: Class<*>,
    @JvmField val name: String,
    isId: Boolean = false,
    dbName: String? = null,
    internal val converterClass: Class<*>? = null,
    customType: Class<*>? = null
) {
    fun equal(value: Boolean) = equalTo(if (value) 1L else 0L)
    fun equal(value: Int) = equalTo(value.toLong())
    fun equal(value: String) = equalTo(value)

    private fun equalTo(value: Any) = QueryCondition<ENTITY> { row -> row[id] == value }
}

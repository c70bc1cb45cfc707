// Stand-in for ObjectBox's Cursor (io.objectbox:objectbox-java), used on Arm only. A generated cursor's put()
// hands the entity's values over in collect calls: (property id, value) pairs, where id 0 marks an unused slot;
// the first call carries flag 1, the last flag 2 and the entity's id. The last call writes the collected row into
// the store's table, under a new id when the id is 0, and returns that id.
package io.objectbox

abstract class Cursor<T> protected constructor(
    tx: Transaction,
    @JvmField protected val cursor: Long,
    @JvmField protected val entityInfo: EntityInfo<T>,
    @JvmField protected val boxStoreForEntities: BoxStore
) {
    private val row = HashMap<Int, Any?>()

    protected abstract fun getId(entity: T): Long

    abstract fun put(entity: T): Long

    protected fun collect430000(
        cursor: Long, keyId: Long, flags: Int,
        idStr1: Int, str1: String?, idStr2: Int, str2: String?, idStr3: Int, str3: String?, idStr4: Int, str4: String?,
        idBytes1: Int, bytes1: ByteArray?, idBytes2: Int, bytes2: ByteArray?, idBytes3: Int, bytes3: ByteArray?
    ): Long = collect(keyId, flags, idStr1, str1, idStr2, str2, idStr3, str3, idStr4, str4,
        idBytes1, bytes1, idBytes2, bytes2, idBytes3, bytes3)

    protected fun collect400000(
        cursor: Long, keyId: Long, flags: Int,
        idStr1: Int, str1: String?, idStr2: Int, str2: String?, idStr3: Int, str3: String?, idStr4: Int, str4: String?
    ): Long = collect(keyId, flags, idStr1, str1, idStr2, str2, idStr3, str3, idStr4, str4)

    protected fun collect313311(
        cursor: Long, keyId: Long, flags: Int,
        idStr1: Int, str1: String?, idStr2: Int, str2: String?, idStr3: Int, str3: String?,
        idBytes1: Int, bytes1: ByteArray?,
        idLong1: Int, long1: Long, idLong2: Int, long2: Long, idLong3: Int, long3: Long,
        idInt1: Int, int1: Int, idInt2: Int, int2: Int, idInt3: Int, int3: Int,
        idFloat1: Int, float1: Float, idDouble1: Int, double1: Double
    ): Long = collect(keyId, flags, idStr1, str1, idStr2, str2, idStr3, str3, idBytes1, bytes1,
        idLong1, long1, idLong2, long2, idLong3, long3, idInt1, int1.toLong(), idInt2, int2.toLong(), idInt3, int3.toLong(),
        idFloat1, float1.toDouble(), idDouble1, double1)

    protected fun collect004000(
        cursor: Long, keyId: Long, flags: Int,
        idLong1: Int, long1: Long, idLong2: Int, long2: Long, idLong3: Int, long3: Long, idLong4: Int, long4: Long
    ): Long = collect(keyId, flags, idLong1, long1, idLong2, long2, idLong3, long3, idLong4, long4)

    private fun collect(keyId: Long, flags: Int, vararg pairs: Any?): Long {
        if (flags and 1 != 0) row.clear()
        for (i in pairs.indices step 2) {
            val propertyId = pairs[i] as Int
            if (propertyId != 0) row[propertyId] = pairs[i + 1]
        }
        if (flags and 2 == 0) return 0
        val table = boxStoreForEntities.table(entityInfo.getEntityClass())
        synchronized(table) {
            val id = if (keyId == 0L) ++table.lastId else keyId.also { table.lastId = maxOf(table.lastId, it) }
            row[entityInfo.getIdProperty().id] = id
            table.rows[id] = HashMap(row)
            return id
        }
    }
}

// Stand-in for ObjectBox's EntityInfo (io.objectbox:objectbox-java), used on Arm only: what the generated
// "Entity_" class tells the store about an entity.
package io.objectbox

import io.objectbox.internal.CursorFactory
import io.objectbox.internal.IdGetter

interface EntityInfo<T> {
    fun getEntityClass(): Class<T>
    fun getEntityName(): String
    fun getIdProperty(): Property<T>
    fun getAllProperties(): Array<Property<T>>
    fun getEntityId(): Int
    fun getDbName(): String
    fun getCursorFactory(): CursorFactory<T>
    fun getIdGetter(): IdGetter<T>
}

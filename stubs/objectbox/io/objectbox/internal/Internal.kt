// Stand-in for ObjectBox's CursorFactory and IdGetter (io.objectbox:objectbox-java), used on Arm only.
package io.objectbox.internal

import io.objectbox.BoxStore
import io.objectbox.Cursor
import io.objectbox.Transaction

interface CursorFactory<T> {
    fun createCursor(tx: Transaction, cursorHandle: Long, boxStoreForEntities: BoxStore): Cursor<T>
}

interface IdGetter<T> {
    fun getId(entity: T): Long
}

// Stand-in for ObjectBox's QueryCondition, QueryBuilder and Query (io.objectbox:objectbox-java), used on Arm only.
// A query filters the rows of the store's table in id order and reads matching rows back as new entities; order
// sorts by a property's value, strings ignoring case, missing values first.
package io.objectbox.query

import io.objectbox.Box
import io.objectbox.Property

class QueryCondition<T> internal constructor(internal val matches: (Map<Int, Any?>) -> Boolean) {
    fun and(other: QueryCondition<T>) = QueryCondition<T> { matches(it) && other.matches(it) }
}

class QueryBuilder<T> internal constructor(private val box: Box<T>, private val condition: QueryCondition<T>) {
    private var order: Comparator<Map<Int, Any?>>? = null

    fun order(property: Property<T>): QueryBuilder<T> {
        val byValue = nullsFirst(Comparator<Any> { a, b ->
            if (a is String && b is String) String.CASE_INSENSITIVE_ORDER.compare(a, b) else compareValues(a as Comparable<Any>, b as Comparable<Any>)
        })
        val next = Comparator<Map<Int, Any?>> { a, b -> byValue.compare(a[property.id], b[property.id]) }
        order = order?.thenComparing(next) ?: next
        return this
    }

    fun build() = Query(box, condition, order)
}

class Query<T> internal constructor(
    private val box: Box<T>,
    private val condition: QueryCondition<T>,
    private val order: Comparator<Map<Int, Any?>>?
) {
    private var closed = false

    fun find(): MutableList<T> {
        check(!closed) { "This query is closed" }
        val rows = box.rows().filter(condition.matches)
        return (if (order == null) rows else rows.sortedWith(order)).mapTo(ArrayList()) { box.read(it) }
    }

    fun findFirst(): T? = find().firstOrNull()

    fun close() {
        closed = true
    }
}

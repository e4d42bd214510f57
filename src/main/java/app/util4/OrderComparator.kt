/*
 * Compares Comparable values in natural order when order is 0 and in reverse for any other value,
 * and reversed swaps between the two shared instances.
 */
package app.util4

import java.util.Comparator

class OrderComparator(val order: Int) : Comparator<Any> {
    companion object {
        val ASCENDING = OrderComparator(0)
        val DESCENDING = OrderComparator(1)
    }

    override fun compare(first: Any?, second: Any?): Int {
        return when (order) {
            // Non-Comparable or null arguments make the cast throw.
            0 -> (first as Comparable<Any?>).compareTo(second as Comparable<Any?>)
            else -> (second as Comparable<Any?>).compareTo(first as Comparable<Any?>)
        }
    }

    override fun reversed(): Comparator<Any> {
        return when (order) {
            0 -> DESCENDING
            else -> ASCENDING
        }
    }
}

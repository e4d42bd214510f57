package collection

/**
 * Null-safe list helpers that hand back copies, so callers never hold a live view of a list
 * that another part of the app still changes.
 */
object CollectionUtils {

    /** The element at [index], or null when the list is null or too short. */
    @JvmStatic
    fun <T> getOrNull(index: Int, list: List<T>?): T? = list?.getOrNull(index)

    @JvmStatic
    fun <T> copy(list: Collection<T>?): List<T> = if (list == null) ArrayList() else ArrayList(list)

    @JvmStatic
    fun <T> sorted(list: Iterable<T>, comparator: Comparator<in T>): List<T> = list.sortedWith(comparator)

    @JvmStatic
    fun <T> snapshot(items: Collection<T>): Set<T> = LinkedHashSet(items)
}

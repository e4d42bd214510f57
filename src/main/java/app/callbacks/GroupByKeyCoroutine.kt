/*
 * Grouping step run off the main thread by LoadFoldGroupsCoroutine through withContext on the IO
 * dispatcher. It touches only the list given at construction and does not use the CoroutineScope
 * argument.
 */
package app.callbacks

import media.ImageItem
import app.common.SortComparator
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope

// Groups the items by bucket name and returns the groups sorted.
class GroupByKeyCoroutine : suspend (CoroutineScope) -> List<MutableMap.MutableEntry<String?, ArrayList<ImageItem?>>> {
    val items: ArrayList<ImageItem?>

    constructor(value: ArrayList<ImageItem?>) {
        this.items = value
    }

    override suspend fun invoke(p1: CoroutineScope): List<MutableMap.MutableEntry<String?, ArrayList<ImageItem?>>> {
        val items = this.items;
        // The TreeMap keeps buckets with the same name together, so each name appears exactly once
        // among the groups.
        val groups = TreeMap<String?, ArrayList<ImageItem?>>();
        for (item in items) {
            // A null item fails here at the !! operator.
            var key = item!!.bucketName;
            val bucketList = groups.getOrPut(key) {
                ArrayList<ImageItem?>()
            }
            bucketList.add(item);
        }

        // The final order comes from SortComparator with mode 1, not from the TreeMap's key order.
        return groups.entries.sortedWith(SortComparator(1));
    }
}

/*
 * Fills ManualFoldFragment's adapter with bucket rows. Grouping runs on the IO dispatcher through
 * GroupByKeyCoroutine. The rows are then built from its result and submitted once the withContext
 * call returns.
 */
package app.callbacks

import com.torreno.cleaner.main.ManualFoldFragment
import app.cleaner.media.BucketItem
import media.ImageItem
import app.recycler.models.ItemAdapter
import app.yearcard.ui.SummaryListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadFoldGroupsCoroutine: suspend (CoroutineScope) -> Unit {
    val images: ArrayList<ImageItem?>
    val fragment: ManualFoldFragment
    constructor(
        fragment: ManualFoldFragment,
        images: ArrayList<ImageItem?>
    ) {
        this.fragment = fragment;
        this.images = images;
    }
    override suspend fun invoke(p1: CoroutineScope) {
        val fragment = this.fragment;
        val groups = withContext(Dispatchers.IO, GroupByKeyCoroutine(this.images));
        val items = mutableListOf<Any?>();
        for (group in groups) {
            val key = group.key;
            val imageItems = group.value;
            // A null bucket name becomes an empty string, and null images are dropped from each
            // bucket.
            items.add(BucketItem(key.orEmpty(), imageItems.filterNotNull()));
        }
        // The summary row is always appended last, even when there are no groups.
        items.add(SummaryListItem(2));
        ItemAdapter.submit(fragment.adapter, items);
    }
}

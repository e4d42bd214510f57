/*
 * Rebuilds ShuffleVideoFragment's list. The shuffle set is loaded on the IO dispatcher and copied
 * into fragment.items, then turned into adapter rows and submitted. Afterward ShuffleFragmentTask
 * mode 0 is posted to the fragment's view, so it runs after the submit and moves that view back to
 * item 0.
 */
package app.callbacks

import app.recycler.models.ItemAdapter
import app.gallery.loadShuffleSet
import app.cleaner.media.DeleteTipItem
import app.ui.adapter.EmptyTextItem
import com.torreno.cleaner.main.ShuffleVideoFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadShuffleCoroutine : suspend (CoroutineScope) -> Unit {
    val fragment: ShuffleVideoFragment

    constructor(fragment: ShuffleVideoFragment) {
        this.fragment = fragment
    }

    override suspend fun invoke(p1: CoroutineScope) {
        val fragment = this.fragment
        val images = withContext(Dispatchers.IO) {
            loadShuffleSet(false, ShuffleVideoAction(fragment, 0))
        }

        val items = java.util.ArrayList<Any?>();

        // Clearing before addAll replaces the previous set instead of appending to it.
        fragment.items.clear();
        fragment.items.addAll(images);
        // An empty set gets a single empty-text row and no delete bar, and fragment.job is left
        // unchanged.
        if (fragment.items.isEmpty()) {
            items.add(EmptyTextItem())
        } else {
            var index = 0;
            for (im in images) {
                // The index is incremented before use, so positions are 1-based: three images get
                // (1,3), (2,3) and (3,3).
                index++;
                items.add(app.cleaner.media.ImageItem(im, index, images.size));
            }
            val bottomBarModel = DeleteTipItem(false, ShuffleVideoAction(fragment, 1));
            // The fragment keeps a reference to the bottom bar model it submitted.
            fragment.job = bottomBarModel;
            items.add(bottomBarModel);
        }

        ItemAdapter.submit(fragment.adapter, items)
        fragment.binding.fourth.post(
            ShuffleFragmentTask(
                fragment,
                0
            )
        );
    }
}

/*
 * Loads the shuffle set on the IO dispatcher, then fills the pager with an EmptyTextItem or with
 * one ImageCardItem per image plus a DeleteTipItem. On a non-empty load while pendingRefresh is
 * false, it also plays a thumbnail-grid intro, and ShufflePhotoAction id 0 restores the pager
 * afterwards.
 */
package app.callbacks

import app.cleaner.media.DeleteTipItem
import app.cleaner.media.ImageCardItem
import app.ext.hide
import app.ext.show
import app.gallery.loadShuffleSet
import app.gallery.ThumbnailGrid
import app.gallery.ThumbnailGridRunnable
import app.recycler.models.ItemAdapter
import app.ui.adapter.EmptyTextItem
import com.torreno.cleaner.R
import com.torreno.cleaner.main.ShufflePhotoFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadShufflePhotos(fragment: ShufflePhotoFragment) {
    val items = ArrayList<Any>()
    val images = withContext(Dispatchers.IO) {
        loadShuffleSet(true, ShufflePhotoAction(fragment, 1))
    }
    if (images.isNotEmpty()) {
        if (!ShufflePhotoFragment.pendingRefresh) {
            fragment.binding.fourth.hide()
            ShufflePhotoFragment.pendingRefresh = true
            fragment.binding.third.show()
            fragment.binding.third.text = String.format(
                fragment.getString(R.string.curated_suggestions_subtitle), images.size.toString()
            )
            // At most seven paths are used, reversed when there are two or more. For example, a to
            // g become g to a, while a single path stays as is.
            val uris = images.take(7).map { it.path.toString() }.let { list ->
                if (list.size <= 1) list.toList()
                else list.toMutableList().also { it.reverse() }
            }
            val grid = fragment.context?.let { ctx ->
                ThumbnailGrid(ctx, fragment.binding.second, uris)
            }
            grid?.apply { spacingDp = 150f; populateImages() }
            grid?.container?.post(ThumbnailGridRunnable(grid, ShufflePhotoAction(fragment, 0), 0))
        }
    }
    fragment.tabs.clear()
    fragment.tabs.addAll(images)
    if (fragment.tabs.isEmpty()) {
        items.add(EmptyTextItem())
    } else {
        images.forEachIndexed { index, image ->
            items.add(ImageCardItem(image, index + 1, images.size))
        }
        val dialog = DeleteTipItem(true, ShufflePhotoAction(fragment, 2))
        fragment.currentDialog = dialog
        items.add(dialog)
    }
    ItemAdapter.submitItems(fragment.pagerAdapter, items)
    // Once the items are submitted, the pager is returned to page 0 without animation.
    fragment.binding.fourth.post(ShufflePhotoTask(fragment, 0))
}

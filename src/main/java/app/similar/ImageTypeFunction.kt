/*
 * Sends one Any? argument to an operation chosen by the constructor mode, first casting the
 * argument to the type that operation needs. Modes 0 to 10 call SimilarRepository or PrefsStore.
 * Any other mode refreshes pages of the ImageBrowserActivity receiver, which must then be non-null
 * or the !! fails. An argument of the wrong type for the mode fails with a ClassCastException.
 */
package app.similar

import app.callbacks.SimilarRepository
import media.ImageItem
import app.prefs.PrefsStore
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import imagebrowser.ImageBrowserPagerAdapterRefresh
import imagebrowser.currentImageItem
import imagebrowser.findHolderFor

/**
 * Function references selected by [mode]: image status store operations, the similarity
 * level of a group, or the page refresh of the image browser.
 */
internal class ImageTypeFunction(
    private val mode: Int,
    private val receiver: ImageBrowserActivity? = null
) : (Any?) -> Any? {
    /**
     * Modes 1, 3, 5, 7 and 8 all read a status; modes 2, 4 and 10 all clear one; mode 6 writes "2"
     * and mode 9 writes "1".
     */
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> SimilarRepository.getGroupLevel(p1 as List<ImageItem>)
            1 -> PrefsStore.getStatus(p1 as ImageItem?)
            2 -> PrefsStore.clearStatus(p1 as Iterable<ImageItem>)
            3 -> PrefsStore.getStatus(p1 as ImageItem?)
            4 -> PrefsStore.clearStatus(p1 as Iterable<ImageItem>)
            5 -> PrefsStore.getStatus(p1 as ImageItem?)
            6 -> PrefsStore.setStatus(p1 as Iterable<ImageItem>, "2")
            7 -> PrefsStore.getStatus(p1 as ImageItem?)
            8 -> PrefsStore.getStatus(p1 as ImageItem?)
            9 -> PrefsStore.setStatus(p1 as Iterable<ImageItem>, "1")
            10 -> PrefsStore.clearStatus(p1 as Iterable<ImageItem>)
            else -> refreshBrowser(p1 as ImageBrowserPagerAdapterRefresh)
        }
    }

    /**
     * Rebinds the pager holders of the affected items with payload 1. When refreshLastPage is set,
     * it also rebinds the last-page holder with no payload.
     */
    private fun refreshBrowser(state: ImageBrowserPagerAdapterRefresh) {
        val activity = receiver!!
        val browserItems = state.browserItems
        // The ordered set holds the browser items plus the previous and current items with no
        // repeats, so each holder is refreshed once. lastCurrentItem then becomes the current
        // item, ready for the next refresh.
        if (state.refreshPageState) {
            val self = activity.currentImageItem()
            val oldItem = activity.lastCurrentItem
            val targets = LinkedHashSet<ImageItem>()
            targets.addAll(browserItems.filterIsInstance<ImageItem>())
            if (oldItem != null) targets.add(oldItem)
            if (self != null) targets.add(self)
            // Items with no bound holder are skipped.
            for (item in targets) {
                val holder = activity.findHolderFor(item)
                if (holder != null) activity.adapter.refreshItem(holder, 1)
            }
            activity.lastCurrentItem = self
        } else {
            for (item in browserItems.filterIsInstance<ImageItem>()) {
                val holder = activity.findHolderFor(item)
                if (holder != null) activity.adapter.refreshItem(holder, 1)
            }
        }
        if (state.refreshLastPage) {
            val nextHolder = activity.lastPageHolder
            if (nextHolder != null) activity.adapter.refreshItem(nextHolder, null)
        }
    }
}

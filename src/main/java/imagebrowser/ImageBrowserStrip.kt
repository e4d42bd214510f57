/*
 * Drives the horizontal album strip in the image browser. It binds album rows into an adapter and
 * tracks which image is staged for which album in selectedItems. It keeps each album's bubble
 * count in step with those entries and hands the staged images to the album picker to save.
 * exitSelection wires the confirm button, binders, layout manager and adapter, so it must run
 * before the strip is used.
 */
package imagebrowser

import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.ClickHandler
import app.gallery2.AlbumPickerHost
import app.gallery2.MediaRepository
import app.recycler.models.ItemAdapter
import app.cleaner.media.AlbumItem2
import media.ImageItem
import app.util2.AppUtils
import app.yearcard.ui.SummaryListItem
import com.torreno.cleaner.common.bean.AlbumInfo
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity

class ImageBrowserStrip(
    val activity: ImageBrowserActivity,
    val onImageStaged: (ImageItem) -> Unit,
) : MediaSelectionHandler {
    private val imageSaver = AlbumPickerHost(activity)
    /** The albums the strip offers. */
    val items = mutableListOf<Any>()
    val adapter = ItemAdapter()
    /**
     * An insertion-ordered map from each staged image to its destination album. Its size decides
     * whether the confirm button is shown.
     */
    val selectedItems = LinkedHashMap<ImageItem, AlbumInfo>()

    override fun clear() {
    }

    override fun setSelection(items: Collection<*>) {
        // Keys are prefixed so that a video and an image with the same id stay distinct
        val selectedPaths = items.filterIsInstance<ImageItem>().mapTo(HashSet()) { item ->
            if (item.isVideo) "v:${item.id}" else "i:${item.id}"
        }
        // Keeps the entries whose image is in the given collection and copies them into a list, so
        // removing them from the map below does not disturb the iteration. For example, passing
        // one staged image removes its entry and lowers that album's count by one.
        val removedEntries = selectedItems.entries
            .filter { entry ->
                val path = if (entry.key.isVideo) {
                    "v:${entry.key.id}"
                } else {
                    "i:${entry.key.id}"
                }
                selectedPaths.contains(path)
            }
        removedEntries.forEach { entry ->
            selectedItems.remove(entry.key)
            adjustBubbleCount(entry.value, -1)
        }
        updateConfirmButton()
    }

    override fun selectAll() {
        val entries = selectedItems.entries
            .mapNotNull { entry ->
                val uri = entry.key.uri
                // Images without a URI are skipped. Each pair carries the album's relative path.
                if (uri == null) null else Pair(uri, entry.value.relativePath)
            }
        if (entries.isEmpty()) {
            return
        }

        imageSaver.saveToAlbums(entries, SaveCallback(this, 0))

    }

    override fun hasSelection(): Boolean {
        return selectedItems.isNotEmpty()
    }

    override fun exitSelection() {
        activity.binding.strip.confirm
            .setOnClickListener(ClickHandler(this, 19))
        adapter.addCallback(ImageBrowserItemBinder(this, 1))
        adapter.addCallback(ImageBrowserItemBinder(this, 0))
        activity.binding.strip.recycler
            .setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
        activity.binding.strip.recycler
            .adapter = adapter
        items.clear()
        items.addAll(MediaRepository.copyAlbums())
        // The adapter list starts with a SummaryListItem, followed by one AlbumItem2 per album.
        val albumItems = mutableListOf<Any>(SummaryListItem(1))
        MediaRepository.copyAlbums()
            .mapTo(albumItems) { albumInfo -> AlbumItem2(albumInfo) }

        ItemAdapter.setItems(adapter, albumItems)
        startAnimation()

    }

    fun startAnimation() {
        // Puts the card's pivot at its top-left corner, so any scaling or rotation of the card is
        // anchored there. The start runnable fires 50 ms later.
        activity.binding.card.pivotX = 0f
        activity.binding.card.pivotY = 0f
        activity.binding.root.postDelayed(StartAnimationRunnable(this, 0), 50)
    }

    fun updateConfirmButton() {
        AppUtils.setVisible(activity.binding.strip.confirm, selectedItems.isNotEmpty())
    }

    fun adjustBubbleCount(albumInfo: AlbumInfo, delta: Int) {
        // The count is clamped at zero, so a count of 0 with a delta of -1 stays 0. The count is
        // updated even when no adapter row wraps this album; in that case no row is refreshed.
        albumInfo.bubbleCount = (albumInfo.bubbleCount + delta).coerceAtLeast(0)
        val item = adapter.items.filterIsInstance<AlbumItem2>()
            .firstOrNull { it.albumInfo == albumInfo }
            ?: return
        adapter.changeItem(item, 1)
    }
}

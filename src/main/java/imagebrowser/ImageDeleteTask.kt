/*
 * Refreshes the caches for the chosen images. If that succeeds, it marks them with status "2",
 * applies each pending move whose album is still listed, and refreshes the picker's selection,
 * labels and bottom bar.
 */
package imagebrowser

import app.gallery2.AlbumPickerHost
import com.torreno.cleaner.R
import app.gallery2.MediaRepository
import app.gallery2.PendingAlbumMove
import media.ImageItem
import app.prefs.PrefsStore
import toast.ToastUtils

class ImageDeleteTask(
    private val owner: AlbumSelectorPresenter,
    private val imageItems: ArrayList<ImageItem>,
    private val entries: List<PendingAlbumMove>
) {
    suspend fun run() {
        val success = MediaRepository.instance.refreshCaches(owner.activity, imageItems)
        // This is reset before the success check, so the flag also clears when the refresh fails.
        owner.applying = false
        if (!success) {
            ToastUtils.show(R.string.failure)
            return
        }
        PrefsStore.setStatus(imageItems, "2")
        // Entries whose album is no longer in owner.items are skipped.
        for (entry in entries) {
            if (owner.items.contains(entry.albumInfo)) {
                AlbumPickerHost.moveToAlbum(entry.imageItem, entry.albumInfo)
            }
        }
        // The applied moves are drained from the store; their albums stay selected.
        owner.selectAlbumItems(owner.selectionStore.drainUniqueAlbums())
        owner.updateConfirmButton()
        owner.updateAlbumLabels()
        owner.hideBottomBar()
        ToastUtils.show(R.string.refresh_success)
    }
}

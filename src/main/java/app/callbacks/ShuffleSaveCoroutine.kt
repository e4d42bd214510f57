/*
 * Saves a shuffle selection. It first refreshes the media caches for the given images; when that
 * succeeds, it sets their status, moves each pending item into its album and closes the fragment.
 */
package app.callbacks

import com.torreno.cleaner.R
import com.torreno.cleaner.main.ShuffleAlbumFragment
import app.gallery2.AlbumPickerHost
import app.gallery2.MediaRepository
import app.gallery2.PendingAlbumMove
import media.ImageItem
import app.prefs.PrefsStore
import toast.ToastUtils

class ShuffleSaveCoroutine(
    val fragment: ShuffleAlbumFragment,

    val imageItems: ArrayList<ImageItem>,

    val selectedItems: List<PendingAlbumMove>
) {
    suspend fun run() {
        val fragment = fragment
        val imagesChanged = MediaRepository.refreshCaches(fragment.activity, imageItems)
        // hasPendingSelection is cleared before the check, so a failed refresh also ends the
        // pending state; on failure only a toast is shown and nothing is moved.
        fragment.hasPendingSelection = false
        if (!imagesChanged) {
            ToastUtils.show(R.string.save_failed)
            return
        }
        PrefsStore.setStatus(imageItems, "2")
        selectedItems.forEach { item ->
            if (fragment.albumList.contains(item.albumInfo) && fragment.pickerHost != null) {
                AlbumPickerHost.moveToAlbum(item.imageItem, item.albumInfo)
            }
        }
        fragment.selectionStore.drainUniqueAlbums()
        fragment.updateConfirmButton()
        fragment.dismiss()
    }
}

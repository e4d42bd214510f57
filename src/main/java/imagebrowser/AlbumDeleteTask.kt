/*
 * Refreshes the media caches for the given albums. Only if that succeeds does it apply each
 * selected move whose album is still listed, clear the selection, reset every album row's bubble
 * count and redraw the list.
 */
package imagebrowser

import app.gallery2.AlbumPickerHost
import app.cleaner.media.AlbumItem2
import com.torreno.cleaner.R
import com.torreno.cleaner.common.bean.AlbumInfo
import app.gallery2.MediaRepository
import toast.ToastUtils

class AlbumDeleteTask(
    private val viewModel: ImageBrowserStrip,
    private val albumInfoList: List<AlbumInfo>
) {
    suspend fun run() {
        val success = MediaRepository.instance.refreshCaches(viewModel.activity, albumInfoList)
        if (!success) {
            ToastUtils.show(R.string.failure)
            return
        }
        // selectedItems is read as key/value pairs, and it is cleared only after this loop has
        // finished.
        for (item in viewModel.selectedItems) {
            if (viewModel.items.contains(item.value)) {
                AlbumPickerHost.moveToAlbum(item.key, item.value)
            }
        }
        viewModel.selectedItems.clear()
        viewModel.updateConfirmButton()
        val adapter = viewModel.adapter
        val albums = ArrayList<AlbumItem2>()
        for (x in adapter.items) {
            if (x is AlbumItem2) {
                albums.add(x)
            }
        }
        for (albumItem in albums) {
            albumItem.albumInfo.bubbleCount = 0
        }
        // Position 0 is left out. For example, five items refresh positions 1 to 4, and a single
        // item refreshes nothing.
        val tailCount = adapter.itemCount - 1
        if (tailCount > 0) {
            adapter.notifyItemRangeChanged(1, tailCount, 1)
        }
        ToastUtils.show(R.string.refresh_success)
    }
}

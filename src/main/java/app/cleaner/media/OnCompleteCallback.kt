package app.cleaner.media

import imagebrowser.ImageBrowserStrip
import media.ImageItem

/**
 * Runs when the photo has flown into an album of the legacy strip: the photo is staged for that
 * album (replacing an earlier choice), the album's bubble counts it, and the strip moves on.
 */
class OnCompleteCallback(
    private val strip: ImageBrowserStrip,
    private val item: ImageItem,
    private val album: AlbumItem2,
) : () -> Unit {
    override fun invoke() {
        strip.selectedItems.put(item, album.albumInfo)?.let { previous -> strip.adjustBubbleCount(previous, -1) }
        strip.adjustBubbleCount(album.albumInfo, 1)
        strip.updateConfirmButton()
        strip.onImageStaged(item)
    }
}

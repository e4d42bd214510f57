/*
 * Replaces MediaRepository's contents with one scan's results, clearing each collection before
 * refilling it in place. screenshots and totalSize are reassigned rather than refilled. loaded is
 * set last, once every other field holds the new data.
 */
package app.gallery2

import media.ImageItem
import com.torreno.cleaner.common.bean.AlbumInfo

class RefreshCacheJob(
    private val newAllImages: ArrayList<ImageItem>,
    private val newImageItems: ArrayList<ImageItem>,
    private val newVideoItems: ArrayList<ImageItem>,
    private val newVideosById: HashMap<String, ImageItem>,
    private val newImagesById: HashMap<String, ImageItem>,
    private val newItemsByDate: LinkedHashMap<Int, LinkedHashMap<Int, ArrayList<ImageItem>>>,
    private val newScreenshots: ArrayList<ImageItem>,
    private val newMedia: HashSet<String>,
    private val mediaList : ArrayList<AlbumInfo>,
    private val totalSize : Long
) {

    suspend fun run() {
        MediaRepository.allImages.clear()
        MediaRepository.images.clear()
        MediaRepository.videos.clear()
        MediaRepository.videosById.clear()
        MediaRepository.imagesById.clear()
        MediaRepository.itemsByDate.clear()

        MediaRepository.allImages.addAll(newAllImages)
        MediaRepository.images.addAll(newImageItems)
        MediaRepository.videos.addAll(newVideoItems)
        MediaRepository.videosById.putAll(newVideosById)
        MediaRepository.imagesById.putAll(newImagesById)
        MediaRepository.itemsByDate.putAll(newItemsByDate)
        // This assigns the scan's own list by reference, so later changes to newScreenshots appear
        // in the repository.
        MediaRepository.screenshots = newScreenshots
        MediaRepository.albums.clear()
        // Albums keep the order of mediaList, so their order follows scan order.
        MediaRepository. albums.addAll(mediaList)
        MediaRepository.totalSize = totalSize
        MediaRepository.loaded.set(true)
    }
}

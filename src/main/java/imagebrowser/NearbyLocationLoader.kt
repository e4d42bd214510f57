/*
 * Pre-renders a map snapshot for an image's location so that it is already cached. start loads the
 * item's location through the details loader, converts it to map coordinates and builds a key from
 * them and a fixed 320 by 168 size. It returns quietly when either coordinate, the map view or the
 * conversion is missing, or when a snapshot for that key is already cached.
 */
package imagebrowser

import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import app.mapsnapshot.AmapMapSnapshotRequest
import app.mapsnapshot.SnapshotKeys
import com.torreno.cleaner.imageview.browser.map.AmapPhotoDetailMapProvider
import media.ImageItem

class NearbyLocationLoader(
    private val activity: ImageBrowserActivity,
    private val imageItem: ImageItem,
) {
    suspend fun start() {
        val location = activity.detailsLoader.loadWithCache(imageItem)
        val latitude = location.latitude ?: return
        val longitude = location.longitude ?: return
        val view = (activity.mapHolder.getOrCreateController() as? AmapPhotoDetailMapProvider)?.view ?: return
        view.ensurePrivacyAgreed()
        val amapPosition = view.convertToAmap(latitude, longitude) ?: return
        val widthPx = 320
        val heightPx = 168
        // Built from the converted coordinates rather than the raw ones, so the key matches the
        // coordinate sent in the request.
        val key = SnapshotKeys.createKey(
            latitude = amapPosition.latitude,
            longitude = amapPosition.longitude,
            width = widthPx,
            height = heightPx,
        )
        // Only request a snapshot when none is cached for this key
        if (view.cacheStore.loadCachedFile(key) != null) return
        // A warm-up request renders and caches the snapshot without showing it.
        view.snapshotFlow.submit(
            AmapMapSnapshotRequest(
                requestToken = -1L,
                snapshotKey = key,
                coordinate = amapPosition,
                isWarmup = true,
            ),
        )
    }
}

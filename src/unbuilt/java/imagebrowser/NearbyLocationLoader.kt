package imagebrowser

import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import app.mapsnapshot.MapControllerImpl
import mapsnapshot.MapSnapshotSource
import app.mapsnapshot.SnapshotCache
import app.mapsnapshot.SnapshotKeys
import app.mapsnapshot.SnapshotRequest
import media.ImageItem

class NearbyLocationLoader(
    private val activity: ImageBrowserActivity,
    private val imageItem: ImageItem,
) {
    /**
     * Returns without requesting anything when coordinates, the snapshot source or the converted
     * position are missing.
     */
    suspend fun start() {
        val location = activity.locationRepository.loadLocation(imageItem)
        val latitude = location.latitude ?: return
        val longitude = location.longitude ?: return
        val snapshotSource = activity.mapHolder.getOrCreateController() as? MapSnapshotSource ?: return
        // Throws ClassCastException if the source is not a MapControllerImpl.
        val view = snapshotSource as MapControllerImpl
        // Privacy agreement is ensured before any coordinate conversion.
        view.ensurePrivacyAgreed()
        val amapPosition = view.convertToAmap(latitude, longitude) ?: return
        // The size is part of the cache key, so changing it misses snapshots already cached.
        val widthPx = 320
        val heightPx = 168
        val key = SnapshotKeys.createKey(
            latitude = amapPosition.latitude,
            longitude = amapPosition.longitude,
            widthPx = widthPx,
            heightPx = heightPx,
        )
        // Only request a snapshot when none is cached for this key
        if (SnapshotCache.loadCachedFile(view.cacheStore, key) != null) return
        view.snapshotFlow.enqueue(
            SnapshotRequest(
                requestToken = -1L,
                key = key,
                position = amapPosition,
                showMarker = true,
            ),
        )
    }
}

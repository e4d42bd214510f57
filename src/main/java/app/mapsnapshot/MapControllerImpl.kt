package app.mapsnapshot

import com.amap.api.maps.model.LatLng

/**
 * The snapshot side of the AMap preview: privacy consent, GPS to AMap conversion, the snapshot disk
 * cache and the request queue that renders snapshots one at a time.
 */
internal interface MapControllerImpl {
    val cacheStore: SnapshotCache
    val snapshotFlow: SnapshotQueue<AmapMapSnapshotRequest>

    fun ensurePrivacyAgreed()

    fun convertToAmap(latitude: Double, longitude: Double): LatLng?
}

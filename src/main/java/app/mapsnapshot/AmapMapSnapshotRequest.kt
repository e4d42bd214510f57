/*
 * Carries one snapshot request: its token, cache key, AMap coordinate and warm-up flag.
 */
package app.mapsnapshot

import com.amap.api.maps.model.LatLng

internal data class AmapMapSnapshotRequest(
    val requestToken: Long,
    val snapshotKey: MapSnapshotKey,
    val coordinate: LatLng,
    val isWarmup: Boolean
)

/*
 * Turns coordinates and a size into a MapSnapshotKey, leaving the other fields at their defaults.
 */
package app.mapsnapshot

import kotlin.math.pow
import kotlin.math.round

/**
 * 快照缓存键生成：坐标按 5 位小数取整归一化，使相近坐标命中同一缓存。
 */
internal object SnapshotKeys {

    fun createKey(
        latitude: Double,
        longitude: Double,
        width: Int,
        height: Int
    ): MapSnapshotKey {
        return MapSnapshotKey(
            roundedLatitude = latitude.roundCoordinate(),
            roundedLongitude = longitude.roundCoordinate(),
            width = width,
            height = height
        )
    }

    /**
     * Rounds to 5 decimals: 31.2304567 × 100000 = 3123045.67, which rounds to 3123046 and gives
     * 31.23046. Exact halves round to even.
     */
    private fun Double.roundCoordinate(): Double {
        val scale = 10.0.pow(5)
        return round(this * scale) / scale
    }
}

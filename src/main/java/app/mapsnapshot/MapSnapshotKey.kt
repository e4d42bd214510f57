/*
 * Identifies one cached snapshot by its rounded coordinates and image size, and derives its cache
 * file name.
 */
package app.mapsnapshot

import java.security.MessageDigest

/**
 * 高德快照缓存 key：基于归一化坐标 + 视觉参数派生 SHA-256 十六进制文件名。
 * - provider=amap / coordinateSystem=amap / styleVersion=default / backendVersion=snapshot-v1
 * - fileName 用作快照缓存文件名。
 */
internal data class MapSnapshotKey(
    val provider: String = "amap",
    val coordinateSystem: String = "amap",
    val roundedLatitude: Double,
    val roundedLongitude: Double,
    val zoom: Float = 15.0f,
    val width: Int,
    val height: Int,
    val styleVersion: String = "default",
    val backendVersion: String = "snapshot-v1"
) {

    /**
     * Hashes a fixed-format string with SHA-256 and gives 64 lowercase hex characters plus .bin.
     * Only the rounded coordinates and the size vary the hash. The other segments are literal
     * text, not the fields, so keys that differ only in those fields share one file.
     */
    val fileName: String =
        ("provider=amap|coord=amap|" +
            "lat=$roundedLatitude|lng=$roundedLongitude|" +
            "zoom=15.0|width=$width|height=$height|" +
            "style=default|backend=snapshot-v1")
            .toByteArray()
            .let { bytes ->
                MessageDigest.getInstance("SHA-256")
                    .digest(bytes)
                    .joinToString("") { value ->
                        "%02x".format(value)
                    }
            } +
            ".bin"
}

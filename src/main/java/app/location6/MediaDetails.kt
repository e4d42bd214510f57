/*
 * Metadata read for one media item. Only address is mutable. Every field after focalLength
 * defaults to null.
 */
package app.location6

data class MediaDetails(
    val latitude: Double?,
    val longitude: Double?,
    val cameraModel: String?,
    val aperture: Double?,
    val focalLength: Double?,
    val iso: Int? = null,
    val exposureTimeSeconds: Double? = null,
    val exposureBias: Double? = null,
    val lensModel: String? = null,
    val videoCodec: String? = null,
    val videoFrameRate: Double? = null,
    var address: String? = null,
)

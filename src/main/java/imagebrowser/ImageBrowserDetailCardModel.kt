/*
 * Holds the ready-made display strings for an image's detail card, with optional coordinates and a
 * flag saying whether a map point is available.
 */
package imagebrowser

data class ImageBrowserDetailCardModel(
    val capturedAtText: String,
    val fileNameText: String,
    val cameraText: String,
    val fileTypeText: String?,
    val lensText: String,
    val summaryText: String,
    val metricStartText: String?,
    val metricSecondText: String?,
    val metricThirdText: String?,
    val metricEndText: String?,
    val addressText: String?,
    val hasMapCoordinate: Boolean,
    val latitude: Double?,
    val longitude: Double?
)

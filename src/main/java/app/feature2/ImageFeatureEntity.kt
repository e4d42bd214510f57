/*
 * Pairs an image id with its pHash and rgbHistogram strings.
 */
package app.feature2

data class ImageFeatureEntity(
    val imageId: Long,
    val pHash: String,
    val rgbHistogram: String
)

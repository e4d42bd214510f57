/*
 * Pairs an image URL with the size at which to load it.
 */
package imagebrowser

data class ImageBrowserImageLoadRequest(
    val imageUrl: String,
    val size: ImageBrowserImageLoadSize,
)

package app.similar

import media.ImageItem

/**
 * Adapts [ImageStatusUtil.allItemsType2] to a function type.
 */
internal class AllType2Adapter(
    private val mode: Int
) : (Iterable<ImageItem>) -> Boolean {
    override fun invoke(p1: Iterable<ImageItem>): Boolean {
        // Empty input gives false. The check stops at the first item not marked "2".
        return ImageStatusUtil.allItemsType2(p1)
    }
}

/*
 * Pairs an image item with the item that replaces it.
 */
package cleaner.events

import media.ImageItem

data class ImageMoveRecord(
    val oldItem: ImageItem,
    val newItem: ImageItem
)

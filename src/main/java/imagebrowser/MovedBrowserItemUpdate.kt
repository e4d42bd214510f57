/*
 * Records a list index together with the item that was replaced there and its replacement.
 */
package imagebrowser

import media.ImageItem

data class MovedBrowserItemUpdate(
    val index: Int,
    val oldItem: ImageItem,
    val newItem: ImageItem,
)

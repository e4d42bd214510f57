package cleaner.events

import gallery.ImageItem

/**
 * Same shape as ImageItemEvent; wraps one non-null ImageItem.
 */
class ImageSingleEvent(val imageItem: ImageItem)

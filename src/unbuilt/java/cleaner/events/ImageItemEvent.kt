package cleaner.events

import gallery.ImageItem

/**
 * Event for passing a single image item
 */
class ImageItemEvent(val imageItem: ImageItem)

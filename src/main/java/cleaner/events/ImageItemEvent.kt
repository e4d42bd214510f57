package cleaner.events

import media.ImageItem

/**
 * Event for passing a single image item
 */
class ImageItemEvent(val imageItem: ImageItem)

/*
 * Holds one image item as an event payload.
 */
package cleaner.events

import media.ImageItem

class ImageSingleEvent(val imageItem: ImageItem)

package cleaner.events

import media.ImageItem

/** An image's stored status (delete/keep) changed. */
class ImageStatusEvent(val image: ImageItem?)

package cleaner.events

/** The image at this list position was picked. */
class ImagePositionEvent(val position: Int)

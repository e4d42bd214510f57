package cleaner.events

/** Items of a month were marked by swiping; year 0 means the whole list changed. */
class SwipeChangedEvent(val year: Int = 0, val month: Int = 0)

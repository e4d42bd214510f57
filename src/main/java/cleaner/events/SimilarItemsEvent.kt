package cleaner.events

/**
 * Event for passing similar items
 */
class SimilarItemsEvent(val similarItems: ArrayList<*>)

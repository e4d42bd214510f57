package cleaner.events

/**
 * Event for passing duplicate items
 */
class DuplicateItemsEvent(val duplicateItems: ArrayList<*>)

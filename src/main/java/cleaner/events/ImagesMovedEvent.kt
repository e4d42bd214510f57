/*
 * Holds the moved items as a loosely typed list.
 */
package cleaner.events

class ImagesMovedEvent(val movedItems: List<*>)

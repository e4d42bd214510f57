package util

/** The shared empty image list a home card is reset to while a rescan runs. */
object EmptyListHolder : List<Nothing> by emptyList()

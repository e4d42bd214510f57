package app.callbacks

/**
 * Data class, so folders with equal name and segments compare equal.
 */
data class Folder(val name: String, val pathSegments: ArrayList<String>) : AlbumListItem()

/*
 * An AlbumListItem entry for a folder, with its name and path segments.
 */
package app.callbacks

data class FolderItem(val name: String, val pathSegments: List<String>) : AlbumListItem()

package app.callbacks

/** An entry of the album picker's folder tree: an album (AlbumItem) or a folder to open (FolderItem). */
sealed class AlbumListItem

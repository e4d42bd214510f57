/*
 * Keys an album by bucket name and relative path, with a loose comparison.
 */
package app.callbacks

data class AlbumSelectionKey(
    val bucketName: String,
    val relativePath: String
) {
    fun matchesLoosely(other: AlbumSelectionKey): Boolean {
        if (bucketName != other.bucketName) return false
        // An empty path on either side matches any path in the same bucket, e.g. ("Camera", "")
        // matches ("Camera", "DCIM/Camera").
        return relativePath.isEmpty() ||
            other.relativePath.isEmpty() ||
            relativePath == other.relativePath
    }
}

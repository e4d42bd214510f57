/*
 * Holds a bucket name and relative path; data class equality and hashing compare both.
 */
package imagebrowser

data class AlbumSelectionKey(
    val bucketName: String,
    val relativePath: String
)

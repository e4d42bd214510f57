/*
 * Pairs one image item with one album info value, both required.
 */
package app.gallery2

import media.ImageItem
import com.torreno.cleaner.common.bean.AlbumInfo

data class PendingAlbumMove(
    val imageItem: ImageItem,
    val albumInfo: AlbumInfo
)

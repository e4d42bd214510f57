/*
 * Wraps a mutable list of album info entries reported as changed.
 */
package app.gallery2

import com.torreno.cleaner.common.bean.AlbumInfo

data class StageResult(
    val changedAlbums: ArrayList<AlbumInfo>
)

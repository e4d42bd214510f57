/*
 * An AlbumListItem entry that carries one AlbumInfo.
 */
package app.callbacks

import com.torreno.cleaner.common.bean.AlbumInfo

data class AlbumItem(val albumInfo: AlbumInfo) : AlbumListItem()

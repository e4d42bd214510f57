package imagebrowser

import app.cleaner.media.AlbumItem2
import app.gallery2.MediaRepository
import com.torreno.cleaner.common.bean.AlbumInfo

/**
 * The answer of the strip's "new album" dialog (kind 1): the typed name becomes an album under
 * DCIM, kept in the strip's albums and listed right after the new-album entry.
 */
class AlbumViewModelCallback(private val strip: ImageBrowserStrip, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val folder = p1 as String
        val album = AlbumInfo(folder, "DCIM/$folder", 0)
        strip.items.add(album)
        MediaRepository.addAlbum(album)
        // Position 0 is the new-album entry.
        strip.adapter.add(1, AlbumItem2(album))
        return Unit
    }
}

/*
 * One class serves many callback interfaces, most of them as no-ops. It builds AppRequestManager
 * objects, pads views by the system window insets, points media extractors and retrievers at a
 * ParcelFileDescriptor, and supplies new PoolEntry objects. Its cache get always misses and put
 * keeps nothing. The companion wraps private shared preferences in a TaggedHolder and turns text
 * or hex into ByteSequence values.
 */
package app.media2

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.bytes.ByteSequence
import app.codec.CellInfoCdma2
import app.codec.ResourceCallback
import app.common.TaggedHolder
import app.context.AppContextHolder
import app.device.InstanceFactory
import app.feature2.DeleteFinishBinding
import app.hex.HexDigits
import app.imageload.AppRequestManager
import app.keys.CacheKey
import app.keys.CellMonitor
import app.loader.MediaInfoRow
import app.mapping.InsetsListener
import app.mapping.RelativePadding
import app.pool.PoolEntry
import app.text.Encodings
import com.bumptech.glide.o_2
import java.io.File
import java.security.MessageDigest

class MediaHelper :
    ResourceCallback,
    CellInfoCdma2,
    MediaInfoRow,
    CellMonitor,
    InstanceFactory,
    com.bumptech.glide.manager.i_2,
    InsetsListener,
    com.bumptech.glide.manager.k_2 {

    override fun accept(model: Any?) {
    }

    override fun g(
        glide: com.bumptech.glide.c,
        lifecycle: com.bumptech.glide.manager.d_2,
        requestManagerTreeNode: com.bumptech.glide.manager.k_2,
        context: Context
    ): o_2 {
        return AppRequestManager(glide, lifecycle, requestManagerTreeNode, context)
    }

    override fun onApplyWindowInsets(
        view: View,
        windowInsetsCompat: WindowInsetsCompat,
        padding: RelativePadding
    ): WindowInsetsCompat {
        // Adds the insets to the given padding, which is changed in place. Start and end swap
        // sides in right-to-left layout (direction 1), so an RTL view with a 48-pixel right inset
        // gets start += 48. The insets are returned unconsumed.
        padding.bottom += windowInsetsCompat.getSystemWindowInsetBottom()
        val isRtl = ViewCompat.getLayoutDirection(view) == 1
        val systemWindowInsetLeft = windowInsetsCompat.getSystemWindowInsetLeft()
        val systemWindowInsetRight = windowInsetsCompat.getSystemWindowInsetRight()
        padding.start += if (isRtl) systemWindowInsetRight else systemWindowInsetLeft
        padding.end += if (isRtl) systemWindowInsetLeft else systemWindowInsetRight
        ViewCompat.setPaddingRelative(view, padding.start, padding.top, padding.end, padding.bottom)
        return windowInsetsCompat
    }

    override fun get(key: CacheKey): File? {
        // Every lookup reports a miss.
        return null
    }

    override fun initializeExtractor(mediaExtractor: MediaExtractor, obj: Any?) {
        // obj must be a ParcelFileDescriptor, and anything else makes the cast throw.
        mediaExtractor.setDataSource((obj as ParcelFileDescriptor).fileDescriptor)
    }

    override fun update(bArr: ByteArray, obj: Any?, messageDigest: MessageDigest) {
    }

    override fun initializeRetriever(mediaMetadataRetriever: MediaMetadataRetriever, obj: Any?) {
        mediaMetadataRetriever.setDataSource((obj as ParcelFileDescriptor).fileDescriptor)
    }

    override fun put(key: CacheKey, writer: DeleteFinishBinding) {
    }

    override fun create(): Any {
        return PoolEntry()
    }

    companion object {
        @JvmStatic
        fun createSharedPrefs(name: String): TaggedHolder {
            val holder = TaggedHolder(19, false)
            // Mode 0 is Context.MODE_PRIVATE.
            holder.primary = AppContextHolder.appContext.getSharedPreferences(name, 0)
            return holder
        }

        @JvmStatic
        fun stringToBytes(s: String): ByteSequence =
            ByteSequence(s.toByteArray(Encodings.charset)).apply { utf8Text = s }

        @JvmStatic
        fun hexToBytes(s: String): ByteSequence {
            // Odd lengths throw IllegalArgumentException, and an empty string yields an empty
            // sequence.
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }
            val len = s.length / 2
            val result = ByteArray(len)
            for (i in 0 until len) {
                val p = i * 2
                // Each pair of hex digits becomes one byte.
                val high = HexDigits.decode(s[p])
                val low = HexDigits.decode(s[p + 1])
                // Digits decoded as 15 and 15 give (15 shl 4) + 15 = 255, which toByte stores as
                // -1.
                result[i] = ((high shl 4) + low).toByte()
            }
            return ByteSequence(result)
        }
    }
}

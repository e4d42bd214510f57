package app.utils

import android.content.Context
import android.content.SharedPreferences
import android.webkit.MimeTypeMap
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParserUtils
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import stats.ResultUtils
import java.io.IOException
import java.io.InputStream

object MapUtils {

    /**
     * Marks of media the app wrote itself from a compression: key = media id as text, value "1".
     * A store of its own, apart from the per-image delete/keep status.
     */
    @JvmStatic
    val preferences: SharedPreferences? by lazy {
        ResultUtils.appContext.getSharedPreferences("compressed_media", Context.MODE_PRIVATE)
    }

    @JvmStatic
    val prefs: SharedPreferences? get() = preferences

    /** Same elements in the same order; two nulls are equal. */
    @JvmStatic
    fun equalContent(a: List<*>?, b: List<*>?): Boolean = a == b

    /** The extension of [path] (without the dot), else the one its MIME type maps to; "" if none. */
    @JvmStatic
    fun getFileExtension(context: Context, path: String): String {
        val ext = MimeTypeMap.getFileExtensionFromUrl(path)
        if (!ext.isNullOrEmpty()) return ext
        val dot = path.lastIndexOf('.')
        if (dot >= 0 && dot < path.length - 1 && path.indexOf('/', dot) < 0) return path.substring(dot + 1)
        val type = context.contentResolver.getType(android.net.Uri.parse(path))
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(type) ?: ""
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getImageType(parsers: List<ImageHeaderParser>, input: InputStream, arrayPool: ArrayPool): ImageHeaderParser.ImageType =
        ImageHeaderParserUtils.getType(parsers, input, arrayPool)

    @JvmStatic
    fun requireNonNegative(value: Long, name: String) {
        require(value >= 0) { "$name must be non-negative, was $value" }
    }
}

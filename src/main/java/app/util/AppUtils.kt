package app.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import app.ext.setSafeClickListener
import java.io.File

/**
 * Small app helpers: dp sizes, the main-thread handler, and the text files and colour histograms
 * of the similar-photo cache.
 */
object AppUtils {

    private val mainThreadHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    /** dp to whole pixels, rounded. */
    @JvmStatic
    fun dpToPxInt(dp: Int): Int = (dpToPx(dp) + 0.5f).toInt()

    @JvmStatic
    fun screenMetrics(): DisplayMetrics = Resources.getSystem().displayMetrics

    /** Clicks on [view] reach [onClick] at most once per 500 ms. */
    @JvmStatic
    fun setOnSingleClickListener(view: View, onClick: (View) -> Any?) = view.setSafeClickListener(onClick)

    @JvmStatic
    fun getMainHandler(): Handler = mainThreadHandler

    @JvmStatic
    fun postToMainThread(task: Runnable) {
        mainThreadHandler.post(task)
    }

    /**
     * Drops the main-thread messages posted with the token of [hash]: the interned string of the
     * number, as BaseFragment posts them.
     */
    @JvmStatic
    fun removePendingCallbacks(hash: Int) {
        mainThreadHandler.removeCallbacksAndMessages(hash.toString().intern())
    }

    /** Reads "[1, 2, 3]" (Arrays.toString form) back; blank or unreadable text gives null. */
    @JvmStatic
    fun parseIntArray(text: String?): IntArray? {
        val body = text?.trim()?.removePrefix("[")?.removeSuffix("]")?.trim()
        if (body.isNullOrEmpty()) return null
        return try {
            body.split(",").map { it.trim().toInt() }.toIntArray()
        } catch (e: NumberFormatException) {
            null
        }
    }

    /** The file's text; empty when it is missing or unreadable. */
    @JvmStatic
    fun readFileText(file: File): String = try {
        if (file.isFile) file.readText() else ""
    } catch (e: Exception) {
        ""
    }

    /** Writes [text] to [file], replacing it; false when it cannot be written. */
    @JvmStatic
    fun writeStringToFile(file: File, text: String): Boolean = try {
        file.parentFile?.mkdirs()
        file.writeText(text)
        true
    } catch (e: Exception) {
        false
    }

    /**
     * Colour histogram of [bitmap]: 4 levels per channel, 64 bins counting pixels by
     * (r, g, b) level. Null for a missing or recycled bitmap.
     */
    @JvmStatic
    fun colorHistogram(bitmap: Bitmap?): IntArray? {
        if (bitmap == null || bitmap.isRecycled) return null
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val bins = IntArray(64)
        for (p in pixels) {
            bins[(Color.red(p) shr 6) * 16 + (Color.green(p) shr 6) * 4 + (Color.blue(p) shr 6)]++
        }
        return bins
    }
}

/** The values as shares of their sum (a histogram as a distribution); all zeros when the sum is 0. */
fun IntArray.normalize(): DoubleArray {
    val sum = sumOf { it.toDouble() }
    return DoubleArray(size) { if (sum > 0) this[it] / sum else 0.0 }
}

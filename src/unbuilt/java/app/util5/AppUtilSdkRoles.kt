// Moved from app.util5.AppUtil: the location SDK's settings, Base64 and precondition helpers, and copies of library internals (Material paddings, media3 repeat modes, parcels, OpenImage status-bar styling), used only by code that stays out of the build; class renamed AppUtilSdkRoles
package app.util5

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.ImageView

import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

import api.AppConfig2
import base64.Base64Tables
import charset.CharsetConstants
import com.bumptech.glide.Glide
import com.flyjingfish.openimagelib.OpenImageActivity
import com.torreno.cleaner.image.DeleteListActivity
import app.gnss.AppUtils
import http.ExposureInfo
import http.FetchCachedContinuation
import http.ImageItemHost
import httputil.SocketUtil
import image.ImageOptions
import imageloader.ImageLoader
import app.gif.i_2
import app.response.ActivityBinding
import app.device2.RomUtils
import app.device2.WindowAttachListener
import transform.TransformOptions
import video.cache.VideoCacheManager
import z6.f_2
import z6.g_2
import z6.h_2

import java.io.File
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.ln
import kotlin.math.pow

abstract class AppUtilSdkRoles {
    abstract fun mergeList(key: String, list: List<*>): List<*>

    abstract fun withPayload(payload: Serializable): AppUtil

    abstract fun dispatchEvent(type: Int, message: String)

    companion object {
        @JvmField
        var loader: ImageLoader? = null
        var statusBarStyle = 1
        @JvmField
        var offlineDataUrl: String = "aloc-offline.amap.com/LoadOfflineData/repeatData"
        // The default is 60 seconds, expressed in milliseconds.
        @JvmField
        var timeoutMillis: Int = 60 * 1000
        @JvmField
        var retryDelayMillis: Int = 1000
        // The default is 10 minutes, expressed in milliseconds.
        @JvmField
        var cacheExpiryMillis: Int = 10 * 60 * 1000
        @JvmField
        var maxCount: Int = 100
        @JvmField
        var enabled: Boolean = true
        @JvmField
        var count: Int = 0

        @JvmStatic
        fun getLeadingPadding(view: View): Int {
            // The direction comes from the default locale, not from the view. A zero relative
            // padding falls back to the left padding.
            val layoutDirection = if (
                TextUtilsCompat.getLayoutDirectionFromLocale(
                    Locale.getDefault()
                ) == ViewCompat.LAYOUT_DIRECTION_RTL
            ) 1 else 0
            val paddingStart = view.paddingStart
            val paddingEnd = view.paddingEnd
            val paddingLeft = view.paddingLeft
            if (layoutDirection != 0) {
                return if (paddingEnd != 0) paddingEnd else paddingLeft
            }
            return if (paddingStart != 0) paddingStart else paddingLeft
        }

        @JvmStatic
        fun getTrailingPadding(view: View): Int {
            // The direction comes from the default locale. A zero relative padding falls back to
            // the right padding.
            val layoutDirection = if (
                TextUtilsCompat.getLayoutDirectionFromLocale(
                    Locale.getDefault()
                ) == ViewCompat.LAYOUT_DIRECTION_RTL
            ) 1 else 0
            val paddingStart = view.paddingStart
            val paddingEnd = view.paddingEnd
            val paddingRight = view.paddingRight
            if (layoutDirection != 0) {
                return if (paddingStart != 0) paddingStart else paddingRight
            }
            return if (paddingEnd != 0) paddingEnd else paddingRight
        }

        @JvmStatic
        fun firstNonZero(f: Float, f1: Float): Float {
            // Only an exact 0 (including -0f) is replaced. NaN is returned unchanged.
            return if (f == 0f) f1 else f
        }

        @JvmStatic
        fun encodeBase64ToString(bs: ByteArray): String {
            return try {
                // The encoded bytes are all table or '=' characters, so US-ASCII maps each byte to
                // one char.
                String(encodeBase64(bs), Charset.forName("US-ASCII"))
            } catch (e: UnsupportedEncodingException) {
                throw AssertionError(e)
            }
        }

        @JvmStatic
        fun encodeBase64(bs: ByteArray): ByteArray {
            val alphabet = Base64Tables.ENCODE_TABLE
            // Each full 3-byte group becomes 4 characters, and a 1- or 2-byte tail takes one more
            // padded group of 4. For example, 5 bytes give 4 + 4 = 8 output bytes.
            var remaining = bs.size / 3 * 4
            val out = ByteArray(if (bs.size % 3 > 0) remaining + 4 else remaining)
            val bound = bs.size - 2
            var i = 0
            var index = 0
            // the counter starts below zero, so it never reaches zero and no line break is written
            var lineBreak = -1
            while (i < bound) {
                // The three bytes are packed big-endian into 24 bits, x = b0<<16 | b1<<8 | b2, and
                // then cut into four 6-bit table indices. For example, 0x4D 0x61 0x6E gives
                // indices 19, 22, 5, 46.
                val x = (bs[i + 1].toInt() and 0xff shl 8 or ((bs[i].toInt() and 0xff) shl 16)) or
                        (bs[i + 2].toInt() and 0xff)
                out[index] = alphabet[x ushr 18 and 0x3f]
                out[index + 1] = alphabet[x ushr 12 and 0x3f]
                out[index + 2] = alphabet[x ushr 6 and 0x3f]
                out[index + 3] = alphabet[x and 0x3f]
                index += 4
                i += 3
                lineBreak--
                if (lineBreak == 0) {
                    out[index++] = '\n'.code.toByte()
                    lineBreak = 19
                }
            }
            if (i == bs.size - 1) {
                // A single leftover byte is shifted up to 12 bits, giving two characters, and the
                // group is finished with two '='.
                val x = (bs[i].toInt() and 0xff) shl 4
                out[index] = alphabet[(x ushr 6) and 0x3f]
                out[index + 1] = alphabet[x and 0x3f]
                out[index + 2] = '='.code.toByte()
                out[index + 3] = '='.code.toByte()
            } else if (i == bs.size - 2) {
                // Two leftover bytes are placed at 18 bits (b0<<10 | b1<<2), giving three
                // characters plus one '='.
                val x = (bs[i].toInt() and 0xff shl 10) or ((bs[i + 1].toInt() and 0xff) shl 2)
                out[index] = alphabet[x ushr 12 and 0x3f]
                out[index + 1] = alphabet[x ushr 6 and 0x3f]
                out[index + 2] = alphabet[x and 0x3f]
                out[index + 3] = '='.code.toByte()
            }
            return out
        }

        @JvmStatic
        fun decodeBase64(i: Int, bs: ByteArray): ByteArray {
            val len = bs.size
            // This is an upper bound that assumes every character carries data. For example, 8
            // characters give room for 6 bytes. Skipped characters and padding leave it short, and
            // the result is then trimmed to outIndex.
            val capacity = (len * 3) / 4
            var output = ByteArray(capacity)
            val decoder = Base64Tables.DECODE_TABLE
            var offset = 0
            var shift = 0
            var accum = 0
            var outIndex = 0
            while (offset < len) {
                // This is reached only at a group boundary. A group already in progress has to
                // finish in the state machine first.
                if (shift == 0) {
                    // fast path: whole groups of four valid characters
                    while (offset + 4 <= len) {
                        // Any negative table entry makes the whole OR negative, because a negative
                        // value shifted left keeps its sign bit. The fast path then breaks out,
                        // and the same characters are re-read one at a time below.
                        accum =
                            (decoder[bs[offset].toInt() and 0xff]) shl 18 or
                                    ((decoder[bs[offset + 1].toInt() and 0xff]) shl 12) or
                                    ((decoder[bs[offset + 2].toInt() and 0xff]) shl 6) or
                                    (decoder[bs[offset + 3].toInt() and 0xff])
                        if (accum < 0) {
                            break
                        }
                        output[outIndex + 2] = accum.toByte()
                        output[outIndex + 1] = (accum shr 8).toByte()
                        output[outIndex] = (accum shr 16).toByte()
                        outIndex += 3
                        offset += 4
                    }
                    if (offset >= len) {
                        break
                    }
                }
                var value = decoder[bs[offset].toInt() and 0xff]
                offset++
                when (shift) {
                    0 -> {
                        if (value < 0) {
                            if (value != -1) {
                                throw IllegalArgumentException("bad base-64")
                            }
                        } else {
                            shift++
                            accum = value
                        }
                    }

                    1 -> {
                        if (value < 0) {
                            if (value != -1) {
                                throw IllegalArgumentException("bad base-64")
                            }
                        } else {
                            value = value or (accum shl 6)
                            shift++
                            accum = value
                        }
                    }

                    2 -> {
                        if (value < 0) {
                            // Two data characters hold 12 bits, and the top 8 are one byte: accum
                            // shr 4.
                            if (value == -2) {
                                output[outIndex] = (accum shr 4).toByte()
                                shift = 4
                                outIndex++
                            } else if (value != -1) {
                                throw IllegalArgumentException("bad base-64")
                            }
                        } else {
                            value = value or (accum shl 6)
                            shift++
                            accum = value
                        }
                    }

                    3 -> {
                        if (value >= 0) {
                            value = value or (accum shl 6)
                            output[outIndex + 2] = value.toByte()
                            output[outIndex + 1] = (value shr 8).toByte()
                            output[outIndex] = (value shr 16).toByte()
                            outIndex += 3
                            shift = 0
                            accum = value
                        } else if (value == -2) {
                            output[outIndex + 1] = (accum shr 2).toByte()
                            output[outIndex] = (accum shr 10).toByte()
                            outIndex += 2
                            shift = 5
                        } else if (value != -1) {
                            throw IllegalArgumentException("bad base-64")
                        }
                    }

                    4 -> {
                        if (value == -2) {
                            shift++
                        } else if (value != -1) {
                            throw IllegalArgumentException("bad base-64")
                        }
                    }

                    5 -> {
                        if (value != -1) {
                            throw IllegalArgumentException("bad base-64")
                        }
                    }
                }
            }
            // Unpadded input is accepted. Two or three leftover characters still yield one or two
            // bytes. One leftover character holds only 6 bits and cannot make a byte, so it is
            // rejected, as is a lone -2 with no second one after it (state 4).
            when (shift) {
                1 -> {
                    throw IllegalArgumentException("bad base-64")
                }

                2 -> {
                    output[outIndex++] = (accum shr 4).toByte()
                }

                3 -> {
                    val out2 = outIndex + 1
                    output[outIndex] = (accum shr 10).toByte()
                    outIndex += 2
                    output[out2] = (accum shr 2).toByte()
                }

                4 -> {
                    throw IllegalArgumentException("bad base-64")
                }

                else -> {}
            }
            if (outIndex != capacity) {
                val temp = ByteArray(outIndex)
                System.arraycopy(output, 0, temp, 0, outIndex)
                output = temp
            }
            return output
        }

        @JvmStatic
        fun String.toRequestBody(contentType: ImageItemHost?): FetchCachedContinuation {
            var finalType = contentType
            var charset: Charset = CharsetConstants.UTF_8
            // A content type without a charset gets "; charset=utf-8" appended and is encoded as
            // UTF-8. A type that has a charset is encoded with that charset. A null type stays
            // null and is encoded as UTF-8.
            if (finalType != null) {
                val resolvedCharset = finalType.charset(null)
                if (resolvedCharset == null) {
                    finalType = ExposureInfo.parse("$finalType; charset=utf-8")
                } else {
                    charset = resolvedCharset
                }
            }
            val bytes = toByteArray(charset)
            val byteCount = bytes.size
            SocketUtil.checkOffsetAndCount(bytes.size.toLong(), 0L, byteCount.toLong())
            return FetchCachedContinuation(finalType, byteCount, bytes, 0)
        }

        @JvmStatic
        fun checkState(expression: Boolean, message: String) {
            if (!expression) throw IllegalStateException(message)
        }

        @JvmStatic
        fun checkArgument(template: String, value: Long, expression: Boolean) {
            if (!expression) throw IllegalArgumentException(AppUtils.formatTemplate(template, value))
        }

        @JvmStatic
        fun checkNotNull(reference: Any?, message: String) {
            if (reference == null) throw NullPointerException(message)
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // index == size is allowed here, because a position may sit just past the last
            // element.
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(badPositionIndex(index, size, "index"))
            }
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException(
                    when {
                        index < 0 -> {
                            AppUtils.formatTemplate(
                                "%s (%s) must not be negative",
                                "index",
                                index
                            )
                        }

                        // This is reached only when index is at least 0 and size is negative. That
                        // case throws IllegalArgumentException instead of
                        // IndexOutOfBoundsException.
                        size < 0 -> {
                            throw IllegalArgumentException(
                                android.support.v4.media.f_2.i(
                                    "negative size: ",
                                    size
                                )
                            )
                        }

                        else -> {
                            AppUtils.formatTemplate(
                                "%s (%s) must be less than size (%s)",
                                "index",
                                index,
                                size
                            )
                        }
                    }
                )
            }
        }

        @JvmStatic
        fun badPositionIndex(index: Int, size: Int, desc: String): String {
            return when {
                index < 0 -> {
                    AppUtils.formatTemplate("%s (%s) must not be negative", desc, index)
                }

                size < 0 -> {
                    throw IllegalArgumentException("negative size: $size")
                }

                else -> {
                    AppUtils.formatTemplate(
                        "%s (%s) must not be greater than size (%s)",
                        desc, index, size
                    )
                }
            }
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    when {
                        // The message names the first bound that is out of range. end < start is
                        // reported only when both lie within 0..size.
                        start < 0 || start > size -> {
                            badPositionIndex(start, size, "start index")
                        }

                        end < 0 || end > size -> {
                            badPositionIndex(end, size, "end index")
                        }

                        else -> {
                            AppUtils.formatTemplate(
                                "end index (%s) must not be less than start index (%s)",
                                end,
                                start
                            )
                        }
                    }
                )
            }
        }

        @JvmStatic
        fun parseRepeatMode(str: String?): Int? {
            if (str == null) return null
            // Unknown names and null give null. The codes 0 to 3 are the inverse of
            // formatRepeatMode.
            return when (str) {
                "REPEAT_OFF" -> 0
                "REPEAT_ALL" -> 1
                "REPEAT_SINGLE" -> 2
                "REPEAT_ALL_AND_SHUFFLE" -> 3
                else -> null
            }
        }

        @JvmStatic
        fun formatRepeatMode(integer: Int?): String? {
            if (integer == null) return null
            return when (integer) {
                0 -> "REPEAT_OFF"
                1 -> "REPEAT_ALL"
                2 -> "REPEAT_SINGLE"
                3 -> "REPEAT_ALL_AND_SHUFFLE"
                else -> null
            }
        }

        @JvmStatic
        fun writeNullableParcelable(parcel: Parcel, parcelable: Parcelable?) {
            if (parcelable != null) {
                // A 1 or 0 marker comes before the value. readNullableParcelable must read it in
                // the same order.
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }

        @JvmStatic
        fun readNullableParcelable(
            parcel: Parcel,
            creator: Parcelable.Creator<*>,
        ): Any? {
            // Any nonzero marker means a value follows and is read with the given creator.
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
        }

        @JvmStatic
        fun setLightStatusBar(window: Window, z: Boolean) {
            // The insets controller path is only used above API 30, so API 30 itself still takes
            // the legacy flag branch.
            if (Build.VERSION.SDK_INT > 30) {
                WindowCompat.getInsetsController(window, window.decorView)?.let {
                    it.isAppearanceLightStatusBars = z
                }
            } else {
                val decorView2 = window.decorView
                val systemUiVisibility = decorView2.systemUiVisibility
                decorView2.systemUiVisibility =
                    if (z) systemUiVisibility or 8192 else systemUiVisibility and 8192.inv()
            }

            RomUtils.loadSystemProperties()
            val romVersion = RomUtils.miuiVersion
            if (romVersion == "v9") {
                setMiuiStatusBarDark(window, z)
            }
        }

        @JvmStatic
        fun setTransparentStatusBar(activity: OpenImageActivity, z: Boolean) {
            val window = activity.window
            RomUtils.miuiCheck.check()
            val decorView = window.decorView
            if (decorView != null) {
                // The decor view must be attached before its insets and controller can be used.
                // Otherwise the same call is deferred to the attach listener.
                if (ViewCompat.isAttachedToWindow(decorView)) {
                    setFullscreenMode(window, decorView, z)
                } else {
                    decorView.addOnAttachStateChangeListener(
                        WindowAttachListener(
                            window,
                            z
                        )
                    )
                }
            }
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // statusBarColor takes effect only while this flag is set and the translucent flag is
            // cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }

        @JvmStatic
        fun applyStatusBarStyle(activity: OpenImageActivity) {
            // Unlisted style values do nothing. Every listed branch passes false, which turns dark
            // status bar icons off.
            when (statusBarStyle) {
                1 -> {}
                2 -> {
                    setMiuiStatusBarDark(activity.window, false)
                }

                3 -> {
                    setMeizuStatusBarDark(activity.window, false)
                }

                4 -> {
                    setLightStatusBar(activity.window, false)
                }
            }

        }

        @JvmStatic
        fun setMeizuStatusBarDark(window: Window?, z: Boolean): Boolean {
            var z2 = false
            if (window != null) {
                setLightStatusBar(window, z)
                RomUtils.loadSystemProperties()
                var v6 = false
                val displayId = RomUtils.displayId
                if (!TextUtils.isEmpty(displayId)) {
                    try {
                        // The first x.y.z run in the display id is taken as the version. For
                        // example, an id containing 6.3.0 gives major 6, which is below 7, so the
                        // reflective flag path is used.
                        val matcher = Pattern.compile("(\\d+\\.){2}\\d").matcher(RomUtils.displayId)
                        if (matcher.find()) {
                            val version = matcher.group()
                            if (version.isNotEmpty()) {
                                val split = version.split(Regex("\\."))
                                if (split.isNotEmpty() && split[0].toInt() < 7) {
                                    v6 = true
                                }
                            }
                        }
                    } catch (_: Throwable) {
                        v6 = false
                    }
                }
                // The result is true when the reflective flags were written, or when flymeCheck
                // passes without that path. Reflection failure or a failed flymeCheck return
                // false. The generic call above has already been made in every case where window
                // is not null.
                if (RomUtils.meizuCheck.check() && v6) {
                    try {
                        val attributes = window.attributes
                        val declaredField =
                            WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                        val declaredField2 =
                            WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                        declaredField.isAccessible = true
                        declaredField2.isAccessible = true
                        val i2 = declaredField.getInt(null)
                        val i3 = declaredField2.getInt(attributes)
                        declaredField2.setInt(
                            attributes,
                            if (z) i3 or i2 else i3 and i2.inv()
                        )
                        window.attributes = attributes
                    } catch (unused: Exception) {
                        return z2
                    }
                } else if (!RomUtils.flymeCheck.check()) {
                    return z2
                }
                z2 = true
            }
            return z2
        }

        @JvmStatic
        fun setMiuiStatusBarDark(window: Window?, z: Boolean): Boolean {
            if (window == null) {
                return false
            }
            val cls = window.javaClass
            try {
                val cls2 = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val i2 = cls2.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(cls2)
                val method = cls.getMethod(
                    "setExtraFlags",
                    Integer.TYPE,
                    Integer.TYPE
                )
                // setExtraFlags(value, mask) only touches the bits in the mask. Passing i2 sets
                // the dark-mode bit, and passing 0 clears it.
                if (z) {
                    method.invoke(window, i2, i2)
                } else {
                    method.invoke(window, 0, i2)
                }
                return true
            } catch (unused: Exception) {
                return false
            }
        }
    }
}


// Also moved from app.util5.AppUtil: the player-cache factory (GSYVideoPlayer's video cache copy), which no built code calls.
class AppUtilVideoCacheRoles {
    companion object {
        @JvmField
        var implClass: Class<*>? = null

        @JvmStatic
        fun createImplInstance(): VideoCacheManager? {
            // With nothing assigned, the default class is used. The class needs an accessible
            // no-arg constructor. Other exceptions, such as a failed cast, are not caught.
            if (implClass == null) implClass = VideoCacheManager::class.java
            try {
                return implClass!!.newInstance() as VideoCacheManager
            } catch (ignored: InstantiationException) {
                ignored.printStackTrace()
                return null
            } catch (ignored: IllegalAccessException) {
                ignored.printStackTrace()
                return null
            }
        }

    }
}

// Moved from app.util2.AppUtils: the location SDK's cloud switches and copies of library internals (Glide registry and decoders, Okio/Guava math, Material icon tint, cast toString), used only by code that stays out of the build; class renamed AppUtilsSdkRoles
package app.util2

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.InstallSourceInfo
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.integration.webp.WebpGlideModule
import com.google.android.gms.internal.cast.i4_2
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.torreno.cleaner.common.ui.WebViewActivity

import android.support.v4.media.f_2
import app.adapters.TaggedAdapter
import app.callbacks.ActionRouter
import app.callbacks.DrawableCallback
import app.utils.MapUtils
import app.click.SafeClickListener
import app.collections.ArrayBuilder
import app.common.TaggedHolder
import app.core.ComponentHolder
import app.delegate.ViewDelegate
import app.device.DeviceIdentifierHelper
import app.gif.BufferGifDecoder
import app.gif.GifImage
import app.gif.StreamGifDecoder
import app.glide.ComponentModule
import app.hashing.HashUtils
import app.media2.MediaHelper
import app.prefs.PreferenceCenter
import app.prefs.PreferenceObservers
import app.reactive.CacheDelegate
import app.state.SharedState
import app.ui2.DialogBuilder
import imaging.bitmap.BitmapWriter
import imaging.bitmap.FallbackHeaderParser
import imaging.bitmap.FrameBitmapDecoder
import imaging.bitmap.FrameDecoder
import imaging.bitmap.HeaderParser
import imaging.bitmap.PassThroughDecoder
import imaging.bitmap.PlatformBitmapDecoder
import imaging.bitmap.SampledBitmapDecoder
import imaging.bitmap.SampledBitmapLoader
import imaging.bitmap.WrappingDecoder
import imaging.bytes.GifBytesConverter
import imaging.drawable.AnimatedDecoder
import imaging.drawable.UriDrawableDecoder
import imaging.frames.FrameSource
import imaging.load.MediaDecoder
import imaging.media.MediaStoreFactory
import imaging.model.ContentLoaderFactory
import imaging.model.FileLoaderFactory
import imaging.model.ImageUrl
import imaging.model.ResourceLoaderFactory
import imaging.model.TaggedFactory
import imaging.net.UrlStreamFactory
import imaging.pool.BitmapStore
import imaging.pool.ByteArrayStore
import imaging.registry.ListRegistry
import imaging.transcode.BitmapCompressor
import platform.SdkVersionHolder
import reflect.ThrowableSuppression
import stats.ResultUtils

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.math.RoundingMode
import java.net.URL
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CopyOnWriteArraySet

import kotlin.math.pow

abstract class AppUtilsSdkRoles {

    // Selects how toString() renders the instance.
    val typeTag: Int = 4

    override fun toString(): String {
        return when (typeTag) {
            // Every subclass must be an i4_2. typeTag is always 4, so this cast always runs.
            4 -> (this as i4_2).x.toString()
            else -> super.toString()
        }
    }

    companion object {
        var tag: String? = ""
        var decoder: DecoderTables? = null
        var maxValue = 0

        @Volatile
        var sharedState: SharedState? = null

        var minCount = 10
        var defaultSize = 20
        var maxScale = 100f
        var retryCount = 5
        var timeoutMillis = 20L
        var pageSize = 20
        /**
         * 6 * 60 * 60 = 21600, which is six hours when read as seconds.
         */
        var cacheTimeoutSeconds = 6 * 60 * 60L
        var threadCount = 4
        var startTime = 0L
        var version = "5.6"
        var table: Array<IntArray>? = null

        var sharedCache: TaggedHolder? = null

        var flag = false
        var enabled = true
        var debugMode = false
        var showHints = true
        var initialized = false
        var active = true

        fun getSwitchCache(): TaggedHolder? {
            // This lazy init is not synchronized. The store is opened on first use and reused
            // afterward.
            if (sharedCache == null) {
                // Reading these loads the preference holders before the store is opened.
                val helper: MediaHelper = PreferenceCenter.helper
                val observers: CopyOnWriteArraySet<*> = PreferenceObservers.observers
                sharedCache = MediaHelper.openPreferences("sp_switch_cloud")
            }
            return sharedCache
        }

        fun getCloudValue(
            key: String?,
            defaultValue: String?,
        ): String? {
            return try {
                // Any failure, including a null cache, falls back to defaultValue.
                getSwitchCache()!!.getStringOr(key, defaultValue)
            } catch (e: Exception) {
                defaultValue
            }
        }

        fun setOfflineSwitch(offline: Boolean) {
            try {
                val cache = getSwitchCache()!!
                // The editor is set up and written under the cache's lock. Commit runs afterward.
                synchronized(cache) {
                    cache.ensureEditor()
                    val editor = cache.editor as SharedPreferences.Editor?
                    editor?.putBoolean("sp_offline_switch", offline)
                }
                // If the editor is null, the put is skipped but commitEdits still runs. All
                // exceptions are swallowed.
                getSwitchCache()!!.commitEdits()
            } catch (e: Exception) {
            }
        }

        fun createDefaultBuilder(): ArrayBuilder {
            val tagInt = 10
            return ArrayBuilder(tagInt)
        }

        fun toScaleType(scaleIndex: Int): ImageView.ScaleType {
            // Index 4 and any unlisted value map to CENTER. MATRIX is never returned.
            return when (scaleIndex) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        fun saturatedMultiply(a: Long, b: Long): Long {
            // Each operand's two leading-zero counts sum to 64 plus its redundant sign bits, so a
            // total above 65 means the product fits in 64 bits and plain multiplication is exact.
            // Example: a=3 gives 62+0 and b=5 gives 61+0, so 123 > 65 and 15 is returned directly.
            val high = java.lang.Long.numberOfLeadingZeros(a) + java.lang.Long.numberOfLeadingZeros(a.inv()) +
                java.lang.Long.numberOfLeadingZeros(b) + java.lang.Long.numberOfLeadingZeros(b.inv())
            if (high > 65) {
                return a * b
            }
            // Long.MAX_VALUE for a non-negative product, Long.MIN_VALUE for a negative one
            val limit = ((a xor b) ushr 63) + Long.MAX_VALUE
            // A total below 64 always overflows. MIN_VALUE times a negative value also overflows,
            // because the positive result cannot be represented.
            if ((high < 64) or ((b == Long.MIN_VALUE) and (a < 0L))) {
                return limit
            }
            val product = a * b
            // In the remaining borderline range, the product is checked by dividing it back. A
            // mismatch means it wrapped, and the result saturates to the limit.
            if (a != 0L && product / a != b) {
                return limit
            }
            return product
        }

        fun swapIntBytes(value: Int): Int {
            // This reverses the byte order. Example: 0x11223344 becomes 0x44332211.
            return value shl 24 or (value shl 8 and 0x00ff0000) or (value ushr 8 and 0x0000ff00) or (value ushr 24)
        }

        fun swapLongBytes(value: Long): Long {
            // This reverses all eight bytes. Example: 0x0102030405060708 becomes
            // 0x0807060504030201.
            return (value shl 56 or (value shl 40 and 0x00ff000000000000L)
                or (value shl 24 and 0x0000ff0000000000L)
                or (value shl 8 and 0x000000ff00000000L)
                or (value ushr 8 and 0x00000000ff000000L)
                or (value ushr 24 and 0x0000000000ff0000L)
                or (value ushr 40 and 0x000000000000ff00L)
                or (value ushr 56))
        }

        fun configureBuilder(builder: ArrayBuilder): ArrayBuilder {
            // The builder is marked read-only whether or not it is returned. An empty builder is
            // replaced by ArrayBuilder.EMPTY.
            builder.ensureMutable()
            builder.readOnly = true
            return when {
                builder.count > 0 -> builder
                else -> ArrayBuilder.EMPTY
            }
        }

        fun initDecoder(
            strA: String?,
            tagArr: IntArray?,
            integArr: IntArray?,
            dblArr: DoubleArray?,
            startArr: IntArray?,
            endArr: IntArray?,
        ): Int {
            return try {
                // The tables are created first. If their construction throws, tag and
                // maxValue are left unchanged and 0 is returned.
                decoder = DecoderTables(tagArr, integArr, dblArr, startArr, endArr)
                tag = strA
                var i = 0
                // maxValue is never reset, so it holds the largest start value across all calls,
                // floored at its initial 0. Example: [3, 9, 2] raises it to 9 if it was lower.
                startArr?.let { arr ->
                    while (i < arr.size) {
                        if (arr[i] > maxValue) {
                            maxValue = arr[i]
                        }
                        i++
                    }
                }
                1
            } catch (e: Exception) {
                0
            }
        }

        fun addSuppressedException(receiver: Throwable, exception: Throwable) {
            // Throwable.addSuppressed throws IllegalArgumentException when a throwable suppresses
            // itself, so that case is skipped.
            if (receiver !== exception) {
                val apiLevel: Int? = SdkVersionHolder.sdkVersion
                // Below API 19, the platform Throwable has no addSuppressed, so the reflected
                // method is used. When it is null, nothing is recorded. A null SDK level takes the
                // direct call.
                if (apiLevel != null && apiLevel < 19) {
                    val addSuppressedMethod: Method? = ThrowableSuppression.addSuppressed
                    addSuppressedMethod?.invoke(receiver, exception)
                } else {
                    receiver.addSuppressed(exception)
                }
            }
        }

        fun applyIconTintMode(
            view: TextInputLayout,
            button: CheckableImageButton,
            color: ColorStateList?,
            mode: PorterDuff.Mode?,
        ) {
            var drawable = button.drawable
            if (drawable != null) {
                // The drawable is mutated after wrapping, so the tint does not leak into other
                // drawables that share its constant state.
                drawable = DrawableCompat.wrap(drawable).mutate()
                if (color != null && color.isStateful) {
                    val viewStateFloat = view.drawableState
                    val bsFloat = button.drawableState
                    val ncBound = viewStateFloat.size
                    val modeFloat = bsFloat.size
                    // The parent's state is merged with the button's, so a stateful tint resolves
                    // against both. The result is then pinned to that single color.
                    val mergeBound = java.util.Arrays.copyOf(viewStateFloat, ncBound + modeFloat)
                    java.lang.System.arraycopy(
                        bsFloat,
                        0,
                        mergeBound,
                        ncBound,
                        modeFloat
                    )
                    val tintColorValue: Int = color.getColorForState(mergeBound, color.defaultColor)
                    val brushColor = ColorStateList.valueOf(tintColorValue)
                    DrawableCompat.setTintList(drawable, brushColor)
                } else {
                    DrawableCompat.setTintList(drawable, color)
                }
                if (mode != null) {
                    DrawableCompat.setTintMode(drawable, mode)
                }
            }
            // The drawable is set back only when wrapping produced a different object. When the
            // original drawable is null, nothing changes.
            if (button.drawable !== drawable) {
                button.setImageDrawable(drawable)
            }
        }

        /**
         * No bounds are checked. Callers must keep both ranges inside their arrays, or
         * ArrayIndexOutOfBoundsException is thrown. A byteCount of 0 or less returns true.
         */
        fun regionMatches(aOffset: Int, a: ByteArray, bOffset: Int, b: ByteArray, byteCount: Int): Boolean {
            var idx = 0
            while (idx < byteCount) {
                if (a[idx + aOffset] != b[idx + bOffset]) {
                    return false
                }
                idx++
            }
            return true
        }

        fun gcd(a: Long, b: Long): Long {
            MapUtils.requireNonNegative(a, "a")
            MapUtils.requireNonNegative(b, "b")
            // Zero with anything returns the other value, so gcd(0, 0) is 0. Negative inputs are
            // rejected before this point.
            if (a == 0L) {
                return b
            }
            if (b == 0L) {
                return a
            }
            // Binary GCD: both inputs are reduced to odd values, and the shared power of two is
            // restored at the end. Example: gcd(12, 18) works on 3 and 9, reaches 3, then shifts
            // left by min(2, 1) to return 6.
            val aShift = java.lang.Long.numberOfTrailingZeros(a)
            var aOdd = a shr aShift
            val bShift = java.lang.Long.numberOfTrailingZeros(b)
            var bOdd = b shr bShift
            while (aOdd != bOdd) {
                val difference = aOdd - bOdd
                // negativePart equals difference when difference is negative and 0 otherwise, so
                // magnitude is |difference| and bOdd becomes min(aOdd, bOdd) without a branch.
                val negativePart = difference shr 63 and difference
                val magnitude = difference - negativePart - negativePart
                bOdd += negativePart
                aOdd = magnitude shr java.lang.Long.numberOfTrailingZeros(magnitude)
            }
            return aOdd shl Math.min(aShift, bShift)
        }

        fun divideRound(n: Long, d: Long, mode: RoundingMode): Long {
            // A zero divisor throws ArithmeticException here. q is truncated toward zero, and the
            // remainder takes the sign of n.
            val q = n / d
            val rmValue = n - d * q
            if (rmValue == 0L) {
                return q
            }
            // 1 when the exact quotient is positive, -1 when it is negative
            val bitOr = ((n xor d) shr 63).toInt() or 1
            val increment = when (mode) {
                RoundingMode.UNNECESSARY -> {
                    if (rmValue != 0L) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    }
                    false
                }

                RoundingMode.DOWN -> false
                // Rounding moves q by bitOr, away from zero. So FLOOR moves only negative
                // quotients: -7/2 truncates to -3 and floors to -4.
                RoundingMode.FLOOR -> bitOr < 0
                RoundingMode.UP -> true
                RoundingMode.CEILING -> bitOr > 0
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val absRemainder = Math.abs(rmValue)
                    val absDenom = Math.abs(d)
                    // The sign of |r| - (|d| - |r|) places the remainder below, at, or above half
                    // of the divisor. Example: 7/2 with HALF_EVEN gives q=3 and r=1. The result is
                    // 0, so it is a tie, and odd q rounds to 4.
                    val subRemainder = absRemainder - (absDenom - absRemainder)
                    if (subRemainder == 0L) {
                        mode == RoundingMode.HALF_UP || (mode == RoundingMode.HALF_EVEN && (q and 1L) != 0L)
                    } else {
                        subRemainder > 0L
                    }
                }

                else -> throw AssertionError()
            }
            return if (increment) q + bitOr.toLong() else q
        }

        fun createGlideRegistry(
            glide: com.bumptech.glide.c,
            intent: List<*>,
            modelLoader: ComponentModule?,
        ): com.bumptech.glide.k_2 {
            val glideData: BitmapStore = glide.a
            val glideContext: com.bumptech.glide.g_2 = glide.c
            val applicationContext: Context = glideContext.applicationContext
            val keepBefore: TaggedAdapter = glideContext.h
            val keepBuilder = com.bumptech.glide.k_2()
            val headerParser = HeaderParser()
            val originalInterface: ListRegistry = keepBuilder.g
            // ListRegistry entries are mutated under the registry's own lock.
            synchronized(originalInterface) {
                (originalInterface.entries as ArrayList<Any>).add(headerParser)
            }
            val fallbackParser = FallbackHeaderParser()
            val markedParser: ListRegistry = keepBuilder.g
            synchronized(markedParser) {
                (markedParser.entries as ArrayList<Any>).add(fallbackParser)
            }
            val resources: Resources = applicationContext.resources
            val dataClass: ArrayList<*> = keepBuilder.e()
            val launchDispatcher: ByteArrayStore = glide.d
            val bufferGifDecoder = BufferGifDecoder(applicationContext, dataClass, glideData, launchDispatcher)
            val parcelFrameDecoder = FrameDecoder(glideData, MediaHelper())
            val recyclerModReader = SampledBitmapLoader(keepBuilder.e(), resources.displayMetrics, glideData, launchDispatcher)
            val streamBitmapDecoder: MediaDecoder
            val bufferBitmapDecoder: MediaDecoder
            // The decoder pair depends on whether the class d_2 is a key in keepBefore.values.
            // Both the ByteBuffer and InputStream Bitmap decoders below reuse this choice.
            if ((keepBefore.values as Map<*, *>).containsKey(com.bumptech.glide.d_2::class.java)) {
                streamBitmapDecoder = PlatformBitmapDecoder(1)
                bufferBitmapDecoder = PlatformBitmapDecoder(0)
            } else {
                bufferBitmapDecoder = SampledBitmapDecoder(recyclerModReader, 0)
                streamBitmapDecoder = WrappingDecoder(recyclerModReader, launchDispatcher, 2)
            }
            val animatedStreamSource = TaggedHolder(16, dataClass, launchDispatcher, false)
            keepBuilder.d("Animation", InputStream::class.java, Drawable::class.java, AnimatedDecoder(animatedStreamSource, 1))
            val animatedBufferSource = TaggedHolder(16, dataClass, launchDispatcher, false)
            keepBuilder.d("Animation", ByteBuffer::class.java, Drawable::class.java, AnimatedDecoder(animatedBufferSource, 0))
            val uriDrawableDecoder = UriDrawableDecoder(applicationContext)
            val bitmapWriter = BitmapWriter(launchDispatcher)
            val bitmapCompressor = BitmapCompressor().apply { format = Bitmap.CompressFormat.JPEG; quality = 100 }
            val gifBytesConverter = GifBytesConverter(1)
            val contentResolver: ContentResolver = applicationContext.contentResolver
            keepBuilder.b(ByteBuffer::class.java, TaggedFactory(5))
            keepBuilder.b(InputStream::class.java, TaggedAdapter(launchDispatcher, 19))
            keepBuilder.d("Bitmap", ByteBuffer::class.java, Bitmap::class.java, bufferBitmapDecoder)
            keepBuilder.d("Bitmap", InputStream::class.java, Bitmap::class.java, streamBitmapDecoder)
            val fingerprintString = Build.FINGERPRINT
            // The ParcelFileDescriptor decoder is skipped when the build fingerprint is
            // "robolectric".
            if (!"robolectric".equals(fingerprintString)) {
                val switchFd = SampledBitmapDecoder(recyclerModReader, 1)
                keepBuilder.d("Bitmap", ParcelFileDescriptor::class.java, Bitmap::class.java, switchFd)
            }
            keepBuilder.d("Bitmap", AssetFileDescriptor::class.java, Bitmap::class.java, FrameDecoder(glideData, CacheDelegate()))
            keepBuilder.d("Bitmap", ParcelFileDescriptor::class.java, Bitmap::class.java, parcelFrameDecoder)
            val d2Instance = TaggedFactory.IDENTITY
            keepBuilder.a(Bitmap::class.java, Bitmap::class.java, d2Instance)
            val bitmapComp = PassThroughDecoder(0)
            keepBuilder.d("Bitmap", Bitmap::class.java, Bitmap::class.java, bitmapComp)
            keepBuilder.c(Bitmap::class.java, bitmapWriter)
            keepBuilder.d("BitmapDrawable", ByteBuffer::class.java, BitmapDrawable::class.java, WrappingDecoder(resources,
                bufferBitmapDecoder))
            keepBuilder.d("BitmapDrawable", InputStream::class.java, BitmapDrawable::class.java, WrappingDecoder(resources,
                streamBitmapDecoder))
            keepBuilder.d("BitmapDrawable", ParcelFileDescriptor::class.java, BitmapDrawable::class.java, WrappingDecoder(resources,
                parcelFrameDecoder))
            keepBuilder.c(BitmapDrawable::class.java, TaggedHolder(9, glideData, bitmapWriter, false))
            keepBuilder.d("Animation",
                InputStream::class.java,
                GifImage::class.java,
                StreamGifDecoder(dataClass, bufferGifDecoder, launchDispatcher))
            keepBuilder.d("Animation", ByteBuffer::class.java, GifImage::class.java, bufferGifDecoder)
            keepBuilder.c(GifImage::class.java, CacheDelegate())
            keepBuilder.a(FrameSource::class.java, FrameSource::class.java, d2Instance)
            keepBuilder.d("Bitmap", FrameSource::class.java, Bitmap::class.java, FrameBitmapDecoder(glideData))
            keepBuilder.d("legacy_append", Uri::class.java, Drawable::class.java, uriDrawableDecoder)
            keepBuilder.d("legacy_append", Uri::class.java, Bitmap::class.java, WrappingDecoder(uriDrawableDecoder, glideData, 1))
            keepBuilder.j(com.bumptech.glide.load.data.h_2(2))
            keepBuilder.a(File::class.java, ByteBuffer::class.java, TaggedFactory(6))
            val fileStreamOpener = TaggedFactory(9)
            keepBuilder.a(File::class.java, InputStream::class.java, FileLoaderFactory(fileStreamOpener, 1))
            keepBuilder.d("legacy_append", File::class.java, File::class.java, PassThroughDecoder(2))
            val fileDescriptorOpener = TaggedFactory(8)
            keepBuilder.a(File::class.java, ParcelFileDescriptor::class.java, FileLoaderFactory(fileDescriptorOpener, 1))
            keepBuilder.a(File::class.java, File::class.java, d2Instance)
            keepBuilder.j(com.bumptech.glide.load.data.m_2(launchDispatcher))
            if (!"robolectric".equals(fingerprintString)) {
                keepBuilder.j(com.bumptech.glide.load.data.h_2(1))
            }
            val resourceStreamFactory = com.bumptech.glide.manager.l_2(applicationContext, 2)
            val resourceAssetFactory = com.bumptech.glide.manager.l_2(applicationContext, 1)
            val resourceDrawableFactory = DeviceIdentifierHelper(applicationContext, 1)
            val intType = Integer.TYPE
            val integerType = Int::class.javaObjectType
            // Resource ids are registered for both int and Integer, so primitive and boxed model
            // classes both match.
            keepBuilder.a(intType, InputStream::class.java, resourceStreamFactory)
            keepBuilder.a(integerType, InputStream::class.java, resourceStreamFactory)
            keepBuilder.a(intType, AssetFileDescriptor::class.java, resourceAssetFactory)
            keepBuilder.a(integerType, AssetFileDescriptor::class.java, resourceAssetFactory)
            keepBuilder.a(intType, Drawable::class.java, resourceDrawableFactory)
            keepBuilder.a(integerType, Drawable::class.java, resourceDrawableFactory)
            keepBuilder.a(Uri::class.java, InputStream::class.java, com.bumptech.glide.manager.l_2(applicationContext, 3))
            keepBuilder.a(Uri::class.java, AssetFileDescriptor::class.java, DeviceIdentifierHelper(applicationContext, 3))
            val keepRes = ResourceLoaderFactory(resources, 1)
            val resourceDescriptorFactory = ResourceLoaderFactory(resources, 0)
            val responseData = TaggedAdapter(resources, 18)
            keepBuilder.a(integerType, Uri::class.java, keepRes)
            keepBuilder.a(intType, Uri::class.java, keepRes)
            keepBuilder.a(integerType, AssetFileDescriptor::class.java, resourceDescriptorFactory)
            keepBuilder.a(intType, AssetFileDescriptor::class.java, resourceDescriptorFactory)
            keepBuilder.a(integerType, InputStream::class.java, responseData)
            keepBuilder.a(intType, InputStream::class.java, responseData)
            keepBuilder.a(String::class.java, InputStream::class.java, TaggedAdapter(16))
            keepBuilder.a(Uri::class.java, InputStream::class.java, TaggedAdapter(16))
            keepBuilder.a(String::class.java, InputStream::class.java, TaggedFactory(12))
            keepBuilder.a(String::class.java, ParcelFileDescriptor::class.java, TaggedFactory(11))
            keepBuilder.a(String::class.java, AssetFileDescriptor::class.java, TaggedFactory(10))
            val streamAssets: AssetManager = applicationContext.assets
            keepBuilder.a(Uri::class.java, InputStream::class.java, ViewDelegate(streamAssets, 15))
            val descriptorAssets: AssetManager = applicationContext.assets
            keepBuilder.a(Uri::class.java, AssetFileDescriptor::class.java, TaggedAdapter(descriptorAssets, 15))
            keepBuilder.a(Uri::class.java, InputStream::class.java, DeviceIdentifierHelper(applicationContext, 4))
            keepBuilder.a(Uri::class.java, InputStream::class.java, com.bumptech.glide.manager.l_2(applicationContext, 4))
            keepBuilder.a(Uri::class.java, InputStream::class.java, MediaStoreFactory(applicationContext, InputStream::class.java))
            keepBuilder.a(Uri::class.java, ParcelFileDescriptor::class.java, MediaStoreFactory(applicationContext, ParcelFileDescriptor::class.java))
            keepBuilder.a(Uri::class.java, InputStream::class.java, ContentLoaderFactory(contentResolver, 1))
            keepBuilder.a(Uri::class.java, ParcelFileDescriptor::class.java, TaggedAdapter(contentResolver, 20))
            keepBuilder.a(Uri::class.java, AssetFileDescriptor::class.java, ContentLoaderFactory(contentResolver, 0))
            keepBuilder.a(Uri::class.java, InputStream::class.java, TaggedFactory(13))
            keepBuilder.a(URL::class.java, InputStream::class.java, UrlStreamFactory())
            keepBuilder.a(Uri::class.java, File::class.java, DeviceIdentifierHelper(applicationContext, 2))
            keepBuilder.a(ImageUrl::class.java, InputStream::class.java, ViewDelegate(20))
            val byteArrayType = ByteArray::class.java
            keepBuilder.a(byteArrayType, ByteBuffer::class.java, TaggedFactory(2))
            keepBuilder.a(byteArrayType, InputStream::class.java, TaggedFactory(4))
            keepBuilder.a(Uri::class.java, Uri::class.java, d2Instance)
            keepBuilder.a(Drawable::class.java, Drawable::class.java, d2Instance)
            keepBuilder.d("legacy_append", Drawable::class.java, Drawable::class.java, PassThroughDecoder(1))
            keepBuilder.k(Bitmap::class.java, BitmapDrawable::class.java, ResourceLoaderFactory(resources, 2))
            keepBuilder.k(Bitmap::class.java, byteArrayType, bitmapCompressor)
            keepBuilder.k(Drawable::class.java, byteArrayType, ComponentHolder(glideData, bitmapCompressor, 11, gifBytesConverter))
            keepBuilder.k(GifImage::class.java, byteArrayType, gifBytesConverter)
            val bufferFrameDecoder = FrameDecoder(glideData, HashUtils(5))
            keepBuilder.d("legacy_append", ByteBuffer::class.java, Bitmap::class.java, bufferFrameDecoder)
            keepBuilder.d("legacy_append", ByteBuffer::class.java, BitmapDrawable::class.java, WrappingDecoder(resources, bufferFrameDecoder))
            // Each element is cast as a module, so an element of another type fails with
            // ClassCastException. Modules get the builder only after all built-in registrations.
            for (module in intent as List<WebpGlideModule>) {
                try {
                    module.a(applicationContext, glide, keepBuilder)
                } catch (e: AbstractMethodError) {
                    val newBuilder = StringBuilder(
            "Attempting to register a Glide v3 module. If you see this, you or one of your dependencies may be including Glide v3 even though you're using Glide v4. You'll need to find and remove (or update) the offending dependency. The v3 module name is: ")
                    newBuilder.append(module.javaClass.name)
                    val errorInstance = IllegalStateException(newBuilder.toString(), e)
                    throw errorInstance
                }
            }
            // modelLoader registers last, after every module in the list.
            modelLoader?.register(applicationContext, glide, keepBuilder)
            return keepBuilder
        }

        fun clearArrayItem(index: Int, array: Array<Any?>) {
            // Indexes at or beyond the size are ignored. A negative index still throws.
            if (index < array.size) {
                array[index] = null
            }
        }

        fun checkedAdd3(a: Long, b: Long): Long {
            val result = a + b
            // Overflow is only possible when both operands share a sign and the sum's sign differs
            // from it. Example: Long.MAX_VALUE + 1 throws.
            if (a xor b < 0 || a xor result >= 0) return result
            throw ArithmeticException("overflow: checkedAdd($a, $b)")
        }

        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // OR-ing offset and byteCount is negative when either one is negative. Comparing
            // against size - offset avoids overflow in offset + byteCount. Example: size=10,
            // offset=4, byteCount=7 fails because 6 < 7.
            if (offset or byteCount < 0 || offset > size || size - offset < byteCount) throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
        }

        fun closeQuietly(vararg closeables: Closeable?) {
            for (closeable in closeables) {
                // Null entries are skipped. Only IOException is swallowed, so other exceptions
                // stop the loop.
                if (closeable != null) {
                    try {
                        closeable.close()
                    } catch (e: IOException) {
                    }
                }
            }
        }

        fun applyIconTint(
            parent: TextInputLayout,
            view: CheckableImageButton,
            tint: ColorStateList?,
        ) {
            val drawable = view.drawable
            // This only acts for a stateful tint on an existing drawable. Otherwise the button's
            // drawable is left as it is.
            if (view.drawable != null && tint != null && tint.isStateful) {
                val stateA = parent.drawableState
                val stateB = view.drawableState
                val merged = Arrays.copyOf(stateA, stateA.size + stateB.size)
                java.lang.System.arraycopy(stateB, 0, merged, stateA.size, stateB.size)
                val defaultColor = tint.getColorForState(merged, tint.defaultColor)
                val wrapped = DrawableCompat.wrap(drawable).mutate()
                val list = ColorStateList.valueOf(defaultColor)
                DrawableCompat.setTintList(wrapped, list)
                view.setImageDrawable(wrapped)
            }
        }

        fun setupClickable(view: CheckableImageButton, onLongClickListener: View.OnLongClickListener?) {
            val hasOnClick = ViewCompat.hasOnClickListeners(view)
            var disableA11y = false
            val hasLongClick = onLongClickListener != null
            // Either listener makes the button focusable and important for accessibility. Only a
            // click listener makes it clickable and pressable.
            if (hasOnClick || hasLongClick) {
                disableA11y = true
            }
            view.isFocusable = disableA11y
            view.isClickable = hasOnClick
            view.isPressable = hasOnClick
            view.isLongClickable = hasLongClick
            ViewCompat.setImportantForAccessibility(view, when {
                disableA11y -> View.IMPORTANT_FOR_ACCESSIBILITY_YES
                else -> View.IMPORTANT_FOR_ACCESSIBILITY_NO
            })
        }

    }
}


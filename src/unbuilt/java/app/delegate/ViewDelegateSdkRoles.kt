// Moved from app.delegate.ViewDelegate: roles used only by the location SDK and by library copies that stay out of the build (logging, byte reading, Glide loaders, cast, insets, prefs, the kind-16/20 containers); class renamed ViewDelegateSdkRoles
package app.delegate

import app.gallery2.PendingAlbumMove
import app.gallery2.StageResult
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.core.util.ObjectsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import cachestore.DiskCache
import castdata.RequestData
import castremote.RemoteClient
import castremote.RequestPendingResult
import castremote.RequestResult
import castsession.CastSessionBridge
import castsupport.RequestCallback
import com.flyjingfish.openimagelib.photoview.v_2
import com.google.android.gms.common.api.Status
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.internal.ScrimInsetsFrameLayout
import com.torreno.cleaner.GroupGridActivity
import com.torreno.cleaner.common.bean.AlbumInfo
import com.torreno.cleaner.video.VideoClickListener
import com.torreno.cleaner.video.VideoPhotoAttacher
import com.torreno.cleaner.video.VideoPlayerFragment2
import core.AppCore
import app.device.DeviceIdentifierHelper
import diskcache.ResourceCache
import diskcache.ResourceCacheFactory
import dispatch.ResultDispatcher
import select.SelectionReceiver
import fabsize.FabSize
import fetch.ByteFetcher
import fonts.FontApplier
import media.ImageItem
import app.cleaner.media.VideoItem
import header.ByteReader
import header.EndOfStreamException
import loader.AssetFetcher
import loader.AssetFetcherFactory
import loader.DataFetcher
import loader.LoaderFactory
import loader.Registry
import loader.TimedCache
import logging.LogSink
import app.looper.LooperHandler
import messaging.MessageCallback
import player.PlayerUiCallback
import prefs.PrefsFactory
import app.recycler.models.BindableModel
import scanimpl.ScanProviderImpl
import app.location3.WifiScanCache
import scanstore.ScanStore
import storage.TypedPrefs
import tasks.CompleteListener
import tasks.PendingTask
import tasks.SuccessListener
import textlayout.CollapsingTextState
import logging.Logger2
import updateimpl.UpdateProviderImpl
import app.binding.CacheEntry
import app.binding.UploadCache
import app.collect.UploadController
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.ArrayDeque

/**
 * Each method casts target to the type it expects for the current kind. Calling a method whose
 * cast does not match the target throws ClassCastException.
 */
class ViewDelegateSdkRoles :
    MessageCallback, ResourceCacheFactory, FabSize, OnApplyWindowInsetsListener, SelectionReceiver,
    LoaderFactory, AssetFetcherFactory, FontApplier, PlayerUiCallback, ByteReader, SuccessListener,
    CompleteListener, LogSink, RequestCallback {



    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }


    constructor(context: Context) {
        kind = 6
        target = DeviceIdentifierHelper(context, 0)
    }

    private fun movedKindArms(kind: Int): Any = when (kind) {
            16 -> TimedCache<Any, Any>(500L)
            20 -> ViewDelegate(16)
        else -> Unit
    }

    override fun error(tag: String?, message: String?) {
        (target as com.amap.api.col._3sl.k_2).e(tag, message)
    }

    override fun info(tag: String?, message: String?) {
        (target as com.amap.api.col._3sl.k_2).i(tag, message)
    }

    override fun report(tag: String?, message: String?, extra: String?) {
        (target as com.amap.api.col._3sl.k_2).s(tag, message, extra)
    }

    override fun warn(tag: String?, message: String?) {
        (target as com.amap.api.col._3sl.k_2).w(tag, message)
    }

    override fun log(vararg args: Any?) {
    }

    override fun logFormat(format: String?, vararg args: Any?) {
    }

    @Throws(IOException::class)
    override fun readUInt8(): Short {
        // read() gives 0..255 or -1. End of stream becomes EndOfStreamException, so callers never
        // receive -1 as a value.
        val value = (target as InputStream).read()
        if (value == -1) throw EndOfStreamException()
        return value.toShort()
    }

    @Throws(IOException::class)
    override fun readUInt16(): Int {
        // Big-endian order, high byte first. Bytes 0x12 then 0x34 give 0x1234 = 4660, so swapping
        // the two reads would change the result.
        val high = readUInt8().toInt() shl 8
        return readUInt8().toInt() or high
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun createFetcher(manager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.k_2(manager, path, 1)
    }

    override fun onRequestCompleted(requestId: Long, statusCode: Int, data: RequestData?) {
        // setResult throws IllegalStateException if a result was already set. That case is logged
        // instead of propagated.
        try {
            (target as RequestPendingResult).setResult(RequestResult(Status(statusCode, null), 2))
        } catch (e: IllegalStateException) {
            val log = RemoteClient.log
            Log.e(
                log.tag,
                log.format("Result already set when calling onRequestCompleted"),
                e
            )
        }
    }


    override fun onRequestReplaced(requestId: Long) {
        try {
            val pendingResult = target as RequestPendingResult
            val status = Status(2103, null)
            pendingResult.setResult(RequestResult(status, 1))
        } catch (e: IllegalStateException) {
            val log = RemoteClient.log
            Log.e(
                log.tag,
                log.format("Result already set when calling onRequestReplaced"),
                e
            )
        }
    }

    override fun setupBackButton() {
        with(target as VideoPlayerFragment2) {
            // The back button may be absent, and the listener is attached only when it exists.
            if (videoPlayer.backButton != null) videoPlayer.backButton.setOnClickListener(VideoClickListener(this, 1))
        }
    }

    override fun onSuccess(result: Any?) {
        val bundle = result as Bundle?
        AppCore.readBundleValue(bundle, "com.google.android.gms.cast.MAP_CAST_STATUS_CODES_TO_CAST_REASON_CODES")
    }

    override fun build(): ResourceCache? {
        val cacheDir: File? = (target as DeviceIdentifierHelper).context.cacheDir
        val dir = if (cacheDir == null) null else File(cacheDir, "image_manager_disk_cache")
        // Returns null when there is no cache dir or the subdirectory cannot be created. An
        // existing directory is reused without calling mkdirs.
        return if (dir == null) null else if (!dir.isDirectory && !dir.mkdirs()) null else DiskCache(dir)
    }

    override fun apply(typeface: Typeface?) {
        val textState = target as CollapsingTextState
        // The text is re-laid out only when the typeface actually changed.
        if (textState.updateTypeface(typeface)) {
            textState.recalculate(false)
        }
    }

    override fun getWidth(): Int {
        val fab = target as ExtendedFloatingActionButton
        // Reports the width in extended form. Measured 200 with collapsed padding 16 and extended
        // padding 20 + 20 gives 200 - 32 + 40 = 208.
        return fab.measuredWidth - fab.collapsedPadding * 2 + fab.extendedPaddingStart + fab.extendedPaddingEnd
    }

    override fun getHeight(): Int {
        return (target as ExtendedFloatingActionButton).measuredHeight
    }

    override fun getPaddingStart(): Int {
        return (target as ExtendedFloatingActionButton).extendedPaddingStart
    }

    override fun getPaddingEnd(): Int {
        return (target as ExtendedFloatingActionButton).extendedPaddingEnd
    }

    @Throws(IOException::class)
    override fun readBytes(length: Int, buffer: ByteArray): Int {
        var count = 0
        var lastRead = 0
        // read() may return fewer bytes than asked, so the loop continues until length bytes
        // arrive or the stream ends. A partial count is returned at end of stream. It throws only
        // when nothing was read, and length 0 returns 0 without reading.
        while (count < length) {
            lastRead = (target as InputStream).read(buffer, count, length - count)
            if (lastRead == -1) {
                break
            }
            count += lastRead
        }
        if (count == 0 && lastRead == -1) throw EndOfStreamException()
        return count
    }

    @Throws(IOException::class)
    override fun skip(total: Long): Long {
        // Negative totals skip nothing.
        if (total < 0L) return 0L
        var remaining: Long = total
        while (remaining > 0L) {
            val stream = target as InputStream
            val skipped = stream.skip(remaining)
            if (skipped > 0L) {
                remaining -= skipped
                continue
            }
            // skip() made no progress: consume a single byte instead, stop at end of stream
            if (stream.read() == -1) {
                break
            }
            remaining -= 1L
        }
        // A result smaller than total means the stream ended first.
        return total - remaining
    }

    override fun createLoader(registry: Registry): DataFetcher {
        // kind 15 reads assets through this delegate. Any other kind expects target to be another
        // ViewDelegate.
        return when (kind) {
            15 -> AssetFetcher(target as AssetManager, this)
            else -> ByteFetcher(target as ViewDelegate)
        }
    }

    fun onScale(scaleFactor: Float, focusX: Float, focusY: Float) {
        when (kind) {
            11 -> {
                val attacher = target as v_2
                // Zooming in is allowed only below the maximum scale, and zooming out (factor
                // below 1) always. Both matrices get the same scale and focus so they stay in
                // step.
                if (attacher.h() < attacher.f || scaleFactor < 1f) {
                    attacher.n.postScale(scaleFactor, scaleFactor, focusX, focusY)
                    attacher.o.postScale(scaleFactor, scaleFactor, focusX, focusY)
                    attacher.a()
                }
            }
            else -> {
                val attacher = target as VideoPhotoAttacher
                if (attacher.getScale() < attacher.maxScale || scaleFactor < 1f) {
                    attacher.suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY)
                    attacher.drawMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY)
                    attacher.applyMatrix()
                }
            }
        }
    }


    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        when (kind) {
            12 -> {
                val appBar = target as AppBarLayout
                // Insets are kept only when the app bar fits system windows. Layout is requested
                // only when they change, and drawing stays enabled only with a status bar
                // foreground and a positive top inset.
                val newInsets = if (ViewCompat.getFitsSystemWindows(appBar)) insets else null
                if (!ObjectsCompat.equals(appBar.lastInsets, newInsets)) {
                    appBar.lastInsets = newInsets
                    appBar.setWillNotDraw(
                        !(appBar.statusBarForeground != null && appBar.topInset > 0)
                    )
                    appBar.requestLayout()
                }
                return insets
            }
            else -> {
                val scrimLayout = target as ScrimInsetsFrameLayout
                // The rect is created on first dispatch and reused afterwards.
                if (scrimLayout.insets == null) {
                    scrimLayout.insets = Rect()
                }

                scrimLayout.insets.set(
                    insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight,
                    insets.systemWindowInsetBottom
                )
                scrimLayout.onInsetsChanged(insets)

                scrimLayout.setWillNotDraw(
                    !insets.hasSystemWindowInsets() || scrimLayout.insetForeground == null
                )
                ViewCompat.postInvalidateOnAnimation(scrimLayout)

                // Consuming the system window insets keeps children from applying them again.
                return insets.consumeSystemWindowInsets()
            }
        }
    }

    override fun handleMessage(what: Int, arg1: Int, arg2: Int, obj: Any?) {
        when (kind) {
            // Message failures for this kind are swallowed.
            4 -> try {
                val uploadCache: UploadCache = target as UploadCache

                when (what) {
                    1 -> uploadCache.submit(obj as CacheEntry)
                    2, 3 -> uploadCache.stop()
                    4 -> uploadCache.business as ViewDelegate
                    else -> {}
                }
            } catch (e: Exception) {
            }
            9 -> {
                val controller = target as UploadController
                try {
                    UploadController.handleMessage(controller, what, arg1, arg2, obj)
                } catch (e: Exception) {
                    // If message handling fails, the controller falls back to collecting.
                    controller.tryCollect()
                }
            }
            else -> when (what) {
                0 -> try {
                    val scanCache = target as WifiScanCache
                    (AppCore.services.scanProvider() as ScanProviderImpl).registerListener(
                        scanCache.scanListener,
                        scanCache.scanner.handler as LooperHandler
                    )
                    (AppCore.services.updateProvider() as UpdateProviderImpl).registerListener(
                        scanCache.updateListener,
                        scanCache.scanner.handler as LooperHandler
                    )
                    WifiScanCache.scheduleScan(target as WifiScanCache)
                    val lastResult = ScanStore.shared.lastResult()

                    with(target as WifiScanCache) {
                        lastTimestamp = lastResult?.timestamp ?: -1L
                    }
                    ResultDispatcher.getInstance().dispatch(lastResult)
                } catch (t: Throwable) {
                    Logger2.error("WifiScanner", t)
                }
                1 -> try {
                    // Pending scans are cancelled before the scanner refresh runs under the write
                    // lock.
                    WifiScanCache.cancelScan(target as WifiScanCache)
                    (target as WifiScanCache).lock.writeLock().lock()
                    try {
                        (target as WifiScanCache).scanner.refresh()
                    } finally {
                        (target as WifiScanCache).lock.writeLock().unlock()
                    }
                } catch (t: Throwable) {
                    Logger2.error("WifiScanner", t)
                }
                2 -> try {
                    WifiScanCache.scheduleScan(target as WifiScanCache)
                } catch (t: Throwable) {
                    Logger2.error("WifiScanner", t)
                }
            }
        }
    }

    override fun onComplete(task: PendingTask?) {
        CastSessionBridge.onApplicationTaskComplete(
            (target as com.google.android.gms.internal.cast.b).c as CastSessionBridge,
            "joinApplication",
            task
        )
    }







    companion object {
        @JvmField
        var sharedPrefs: TypedPrefs? = null

        @JvmStatic
        fun getCommonPrefs(): TypedPrefs? {
            // Opened on first call and reused afterwards.
            if (sharedPrefs == null) {
                sharedPrefs = PrefsFactory.open("sp_common")
            }
            return sharedPrefs
        }


        @JvmStatic
        fun getManufacturer(): String {
            // Falls back to an empty string when MANUFACTURER is null.
            return Build.MANUFACTURER ?: ""
        }
    }
}


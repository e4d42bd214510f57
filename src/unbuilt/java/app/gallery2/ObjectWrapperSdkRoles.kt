// Moved from app.gallery2.ObjectWrapper: roles used only by the location SDK and by library copies that stay out of the build (data tunnel, cast progress, HTTP and stream callbacks, looper, sensors, coroutine sentinel kind 7, LazyProvider kind 24)
package app.gallery2

import amap.LocationEventListener
import amap.TunnelStorage
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.os.BaseBundle
import android.os.Build
import android.os.Environment
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import api.ClientCall
import api.ListenerHolder
import api.ListenerKey
import async.DispatcherPool
import async.Launchers
import async.Resumable
import buffer.Buffer
import cache.Client
import app.util2.MessageSession
import castinternal.CastApiClient
import castinternal.CastClient
import castinternal.CastService
import castinternal.ResultCallbackStub
import castmodel.CastMetadata
import castnotify.BitmapCallback
import castnotify.MediaNotifier
import checks.Checks
import app.callbacks.DialogClickListener
import app.settings.CloudConstants
import codec.Encoder
import collect.Manager
import collect.Settings
import collect.UploadSwitch
import collections.ListUtils
import com.amap.location.support.bean.location.AmapLocation
import com.factory.framework.ui.RoundLinearLayout
import com.factory.framework.ui.RoundTextView
import com.flyjingfish.openimagelib.u0_2
import com.torreno.cleaner.R
import com.torreno.cleaner.image.BaseDeleteActivity
import core.Globals
import counting.CountTunnel
import location.db.CursorProxy
import database.Store
import dialog.DialogPuller
import env.AppEnv
import errors.MultiThrowable
import flags.CollectFlags
import frames.SuspendFrame
import functions.DeleteListener
import gnss.Algo
import gnss.Fence
import gnss.GpsMonitor
import gnssconfig.FilterCallback
import gnssconfig.GnssAlgoConfig
import gnssconfig.LooperCallback
import http.BodyConverter
import http.CallHolder
import http.Failure
import http.HttpCallback
import http.ResponseHolder
import httpbody.RawBody
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Optional
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantReadWriteLock
import app.listener2.ListenerEntry
import logging.Logger2
import looper.LooperHandle
import media.ImageItem
import org.json.JSONObject
import pending.ResultSource
import persistence.Store2
import app.provider2.LazyProvider
import responses.Envelope
import stats.ResultUtils
import runner.TaskRunners
import schema.CountTable
import sensing.Cache
import sheet.Dialog
import sheet.Inset
import app.location.core.LocationSnapshot
import snapshot.Snapshot
import app.similar.ListKeyComparator
import sql.DbException
import sql.DbSchemaCallback
import sql.Values
import app.callback.ResultListener
import streams.IoUtils
import subscription.Handle
import tasks.TaskWrapper
import tracking.StartTask
import tracking.State
import tracking.StopTask
import updates.Controller
import updates.UpdateCallback
import zoom.ZoomHolder

/**
 * One wrapper serves many callback interfaces; `kind` picks the behaviour and `target` holds the
 * object each call forwards to. Every method casts `target` to the type it expects, so a method
 * only works on an instance built with the matching constructor and target.
 */
class ObjectWrapperSdkRoles : BitmapCallback, LocationEventListener, DbSchemaCallback, ClientCall, HttpCallback, BodyConverter, ViewBinding, ResultListener, OnApplyWindowInsetsListener, UpdateCallback, TunnelStorage, LooperCallback {

    /**
     * Only `names` is kept. `accept` writes it into the outgoing parcel.
     */
    constructor(client: CastApiClient?, names: Array<String>?) : super() {
        this.kind = 6
        this.target = names
    }

    /**
     * Only the holder is kept; `key` is not stored.
     */
    constructor(holder: ListenerHolder?, key: ListenerKey?) : super() {
        this.kind = 20
        this.target = holder
    }

    // The kind-24 arm of the constructor ObjectWrapper(id: Int):
    private fun movedKindArms(id: Int) {
        when (id) {
            24 -> {
                target = LazyProvider(TaskRunners.shared, TimeUnit.MINUTES)
            }
        }
    }


    /**
     * Only the outer layout is kept; `getRoot` returns it for kind 15.
     */
    constructor(target: RoundLinearLayout?, mTime: TextView?, imgCast: RoundTextView?, imgDevice: ImageView?) : super() {
        this.kind = 15
        this.target = target
    }

    // Drops expired rows first, then the oldest rows, until the new ones fit under maxSizeInDB.
    override fun ensureCapacity(count: Long): Boolean {
        // Each row is counted as 24 units. For example, count 10 adds 240; with 20000 stored rows
        // the total is 480240, under the default limit of 500000, so nothing is deleted and the
        // call returns true.
        val incoming = count * 24L
        var deleted = false
        val stored: Long
        try {
            val tunnel = target as CountTunnel
            // If the row count cannot be read, the call reports no room.
            stored = tunnel.store.count(tunnel.table)
        } catch (e: Exception) {
            Logger2.exception("NewCountTunnel", e)
            return false
        }
        val total = stored * 24L + incoming
        if (total > (target as CountTunnel).config.json.optLong("maxSizeInDB", 500000L)) {
            var excess = total - (target as CountTunnel).config.json.optLong("maxSizeInDB", 500000L)
            val tunnel = target as CountTunnel
            val store = tunnel.store
            val table = tunnel.table
            // Rows older than `validityTimeInDB` go first. The default of 864000000 ms is 10 days.
            val expired = store.delete(table, "time < ?",
                arrayOf((System.currentTimeMillis()
                        - (target as CountTunnel).config.json.optLong("validityTimeInDB", 864000000L)).toString()))
            if (expired > 0) {
                // Each expired row removed frees 24 units of the excess.
                excess -= (expired * 24).toLong()
            }
            // Rounds up to whole rows. An excess of 50 gives 2 full rows plus 1 for the remainder,
            // so 3 rows.
            val rows = excess / 24L + (if (excess % 24L > 0L) 1 else 0)
            if (rows > 0L) {
                val cursor: CursorProxy?
                try {
                    val current = target as CountTunnel
                    // No ORDER BY is given. The limit "rows-1, 1" fetches the single row at offset
                    // rows-1 in the store's default order, and the delete below removes every row
                    // whose ID is not larger than that row's.
                    cursor = current.store.query(current.table, arrayOf("ID"), null, null, null, "${rows - 1L}, 1")
                } catch (e: Exception) {
                    Logger2.exception("NewCountTunnel", e)
                    return deleted
                }
                try {
                    // With no row at that offset, nothing more is deleted and the result is false.
                    if (cursor == null || !cursor.moveToFirst()) {
                        return deleted
                    }
                    val lastId = cursor.getLong(0)
                    val current = target as CountTunnel
                    if (current.store.delete(current.table, "ID <= ?", arrayOf(lastId.toString())) > 0) {
                        deleted = true
                    }
                } catch (e: Exception) {
                    Logger2.exception("NewCountTunnel", e)
                } finally {
                    IoUtils.closeQuietly(cursor)
                }
                return deleted
            } else {
                // The expired rows alone covered the excess.
                deleted = true
            }
            return deleted
        }
        return true
    }

    override fun bufferSize(): Long {
        // Defaults to 100 when the config has no `bufferSize`.
        return (target as CountTunnel).config.json.optLong("bufferSize", 100L)
    }

    override fun storePeriod(): Long {
        // Defaults to 60000 ms when the config has no `storePeriod`.
        return (target as CountTunnel).config.json.optLong("storePeriod", 60000L)
    }

    override fun convert(value: Any?): Any? {
        // The delegate's null result becomes Optional.empty rather than null.
        val body = value as RawBody?
        return Optional.ofNullable((target as BodyConverter).convert(body))
    }

    // Merges pending counts into the latest row of each type when it is recent enough, else inserts a new row.
    override fun flush(list: ArrayList<*>?) {
        // The `list` argument is not read; only the tunnel's pending map is flushed.
        for (type in (target as CountTunnel).pending.keys as Set<Int>) {
            // A type whose pending count is null is written as 0.
            val amount: Int = if ((target as CountTunnel).pending[type] == null) {
                0
            } else {
                (target as CountTunnel).pending[type] as Int
            }
            var cursor: CursorProxy? = null
            var merged = false
            try {
                val tunnel = target as CountTunnel
                // Reads only the newest row of this type (time DESC, limit 0, 1).
                cursor = tunnel.store.query(tunnel.table, CountTable.columns, "type = ? ", arrayOf(type.toString()),
                    "time DESC", "0, 1")
                if (cursor != null && cursor.moveToFirst()) {
                    val time = cursor.getLong(cursor.getColumnIndex("time"))
                    val gap = System.currentTimeMillis() - time
                    // Merges only when that row lies strictly in the past and within
                    // `timeGapOfAutoMerge`, default 600000 ms. A row written 5 minutes ago is
                    // merged; a row stamped in the future gets a new row instead.
                    if (gap > 0L && gap < (target as CountTunnel).config.json.optLong("timeGapOfAutoMerge", 600000L)) {
                        val id = cursor.getLong(cursor.getColumnIndex("ID"))
                        // Rows with ID at or below `lastId` are never modified; a new row is
                        // inserted instead.
                        if (id > (target as CountTunnel).lastId) {
                            val value = cursor.getInt(cursor.getColumnIndex("value"))
                            val values = Values()
                            values.putLong(id, "ID")
                            values.putInt("value", value + amount)
                            val current = target as CountTunnel
                            val store = current.store
                            val table = current.table
                            val where = "ID = $id"
                            // A failed update reopens the store and counts as 0 rows updated.
                            val updated: Int = try {
                                store.helper.update(table, values, where, null)
                            } catch (e: DbException) {
                                Logger2.error("DBProvider", e.message, e)
                                store.reopen()
                                0
                            }
                            if (updated > 0) {
                                merged = true
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger2.exception("NewCountTunnel", e)
            } finally {
                IoUtils.closeQuietly(cursor)
            }
            if (merged) {
                continue
            }
            val currentTimeMillis = System.currentTimeMillis()
            val values = Values()
            values.putInt("type", type)
            values.putLong(currentTimeMillis, "time")
            values.putInt("value", amount)
            val tunnel = target as CountTunnel
            val store = tunnel.store
            val table = tunnel.table
            val row = try {
                store.helper.insert(table, values)
            } catch (e: DbException) {
                Logger2.error("DBProvider", e.message, e)
                store.reopen()
                0L
            }
            // A -1 row id skips only this type; later types are still inserted in this pass.
            if (row == -1L) {
                continue
            }
        }
        (target as CountTunnel).pending.clear()
    }

    override fun onFailure(call: CallHolder, t: Throwable) {
        val failure = ResultUtils.failure(t)
        (target as Resumable).resumeWith(failure)
    }

    private fun doNothing() {

    }

    private fun noOp() {

    }

    private fun idle() {

    }

    /**
     * The window start as progress relative to `basePosition`, clamped to [0, maxProgress]. Start
     * 30000 with base 10000 and max 60000 gives 20000.
     */
    fun seekableStartProgress(): Int {
        val chromecastSession = target as MessageSession?
        if (chromecastSession != null && chromecastSession.isConnected() && chromecastSession.isLiveStream() && chromecastSession.hasLiveSeekableRange()) {
            val timeshiftWindowStartTime = liveSeekableRangeStart()
            Checks.notNull(timeshiftWindowStartTime)
            val offset = timeshiftWindowStartTime!! - basePosition()
            val progress = maxProgress()
            return Math.min(Math.max(offset.toInt(), 0), progress)
        }
        return 0
    }

    /**
     * The live base is tried in order: section start, then seekable range start, then the
     * approximate position. A stream that is not live, or a disconnected session, gives 0.
     */
    fun basePosition(): Long {
        var result = 0L
        val chromecastSession = target as MessageSession?
        if (chromecastSession != null && chromecastSession.isConnected() && chromecastSession.isLiveStream()) {
            val session = target as MessageSession
            result = sectionStartPosition() ?: liveSeekableRangeStart() ?: session.approximatePosition()
        }
        return result
    }

    /**
     * Returns null unless the session is connected, live and has a seekable range. Unless the live
     * stream is done, the end is projected forward from the last status.
     */
    fun liveSeekableRangeEnd(): Long? {
        val chromecastSession = target as MessageSession?
        if (chromecastSession != null && chromecastSession.isConnected() && chromecastSession.isLiveStream() && chromecastSession.hasLiveSeekableRange()) {
            val thiz = target as MessageSession
            val status = thiz.mediaStatus()
            if (status != null && status.liveSeekableRange != null) {
                var result = 0L
                // Reads the tracker under the session lock. The check inside requires the main
                // thread.
                synchronized(thiz.lock) {
                    Checks.mainThread("Must be called from the main thread.")
                    val tracker = thiz.statusTracker
                    val currentStatus = tracker.status
                    if (currentStatus != null) {
                        val seekableRange = currentStatus.liveSeekableRange
                        if (seekableRange != null) {
                            result = seekableRange.end
                            if (!seekableRange.isLiveDone) {
                                result = tracker.projectPosition(result, 1.0, -1L)
                            }
                        }
                    }
                }
                return result
            }
        }
        return null
    }

    /**
     * The start is projected only for a moving window. Once the live stream is done it is capped
     * at the range end.
     */
    fun liveSeekableRangeStart(): Long? {
        val chromecastSession = target as MessageSession?
        if (chromecastSession != null && chromecastSession.isConnected() && chromecastSession.isLiveStream() && chromecastSession.hasLiveSeekableRange()) {
            val thiz = target as MessageSession
            val status = thiz.mediaStatus()
            if (status != null && status.liveSeekableRange != null) {
                var result = 0L
                synchronized(thiz.lock) {
                    Checks.mainThread("Must be called from the main thread.")
                    val tracker = thiz.statusTracker
                    val currentStatus = tracker.status
                    if (currentStatus != null) {
                        val seekableRange = currentStatus.liveSeekableRange
                        if (seekableRange != null) {
                            result = seekableRange.start
                            if (seekableRange.isMovingWindow) {
                                result = tracker.projectPosition(result, 1.0, -1L)
                            }
                            if (seekableRange.isLiveDone) {
                                result = Math.min(result, seekableRange.end)
                            }
                        }
                    }
                }
                return result
            }
        }
        return null
    }

    /**
     * Section end is the section duration plus the section start. Null if either is absent.
     */
    fun sectionEndPosition(): Long? {
        val chromecastSession = target as MessageSession?
        if (chromecastSession != null && chromecastSession.isConnected() && chromecastSession.isLiveStream()) {
            val thiz = target as MessageSession?
            var mediaMetadata: CastMetadata? = null
            if (thiz != null && thiz.isConnected()) {
                val mediaInfo = (target as MessageSession).mediaInfo()
                if (mediaInfo != null) {
                    mediaMetadata = mediaInfo.d
                }
            }
            if (mediaMetadata != null) {
                val bundle: BaseBundle = mediaMetadata.bundle
                if (bundle.containsKey("com.google.android.gms.cast.metadata.SECTION_DURATION")) {
                    val start = sectionStartPosition()
                    if (start != null) {
                        CastMetadata.checkType(5, "com.google.android.gms.cast.metadata.SECTION_DURATION")
                        return bundle.getLong("com.google.android.gms.cast.metadata.SECTION_DURATION") + start
                    }
                }
            }
        }
        return null
    }

    /**
     * The start time is returned only when the duration key is also present or the stream has a
     * seekable range.
     */
    fun sectionStartPosition(): Long? {
        val chromecastSession = target as MessageSession?
        if (chromecastSession != null && chromecastSession.isConnected() && chromecastSession.isLiveStream()) {
            val thiz = target as MessageSession
            val mediaInfo = thiz.mediaInfo()
            val other = target as MessageSession?
            var mediaMetadata: CastMetadata? = null
            if (other != null && other.isConnected()) {
                val info = (target as MessageSession).mediaInfo()
                if (info != null) {
                    mediaMetadata = info.d
                }
            }
            if (mediaInfo != null && mediaMetadata != null) {
                val bundle: BaseBundle = mediaMetadata.bundle
                if (bundle.containsKey("com.google.android.gms.cast.metadata.SECTION_START_TIME_IN_MEDIA")
                    && (bundle.containsKey("com.google.android.gms.cast.metadata.SECTION_DURATION") || thiz.hasLiveSeekableRange())) {
                    CastMetadata.checkType(5, "com.google.android.gms.cast.metadata.SECTION_START_TIME_IN_MEDIA")
                    return bundle.getLong("com.google.android.gms.cast.metadata.SECTION_START_TIME_IN_MEDIA")
                }
            }
        }
        return null
    }

    fun startAbsoluteTime(): Long? {
        var result: Long? = null
        val chromecastSession = target as MessageSession?
        if (chromecastSession != null && chromecastSession.isConnected() && chromecastSession.isLiveStream()) {
            val thiz = target as MessageSession
            val mediaInfo = thiz.mediaInfo()
            if (mediaInfo != null) {
                val absolutePlaybackPosition = mediaInfo.m
                // -1 marks an absent absolute position, which maps to null.
                val invalidValue = -1L
                if (absolutePlaybackPosition != invalidValue) {
                    result = absolutePlaybackPosition
                }
            }
        }
        return result
    }

    /**
     * Null when disconnected. With an absolute start, the position is shown as a wall-clock time.
     * Otherwise it is shown as elapsed time: raw for a live stream without a section start, else
     * relative to `basePosition`.
     */
    fun formatPosition(position: Long): String? {
        var result: String? = null
        val chromecastSession = target as MessageSession?
        if (chromecastSession != null && chromecastSession.isConnected()) {
            val mode = when {
                chromecastSession.isConnected() && chromecastSession.isLiveStream() && startAbsoluteTime() != null -> 2
                else -> 1
            }
            val positionLocal = position
            result = when (mode) {
                2 -> {
                    val absoluteStart = startAbsoluteTime()
                    Checks.notNull(absoluteStart)
                    val time = absoluteStart!! + positionLocal
                    DateFormat.getTimeInstance().format(Date(time))
                }
                else -> {
                    when {
                        chromecastSession.isLiveStream() && sectionStartPosition() == null -> formatElapsed(positionLocal)
                        else -> {
                            val offset = positionLocal - basePosition()
                            formatElapsed(offset)
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * True when the position lies within 10 s of the window end. Base 0, window end 60000 and
     * position 55000 leave 5000, so the result is true.
     */
    fun isNearLiveEdge(position: Long): Boolean {
        var result = false
        val chromecastSession = target as MessageSession?
        if (chromecastSession != null && chromecastSession.isConnected()) {
            result = chromecastSession.hasLiveSeekableRange()
            if (result) {
                val windowEndPosition = seekableEndProgress()
                result = basePosition() + windowEndPosition - position < 10000L
            }
        }
        return result
    }

    /**
     * The callback is written before the names, and the receiving side reads parcel fields in the
     * order written. The parcel is sent with transaction code 5.
     */
    override fun accept(client: Any?, completion: Any?) {
        val castClient = client as CastClient
        val source = completion as ResultSource
        val callback = ResultCallbackStub(0, source)
        val service = castClient.p() as CastService
        val parcel = service.obtainParcel()
        com.google.android.gms.internal.cast.x_2.d(parcel, callback)
        parcel.writeStringArray(target as Array<String>?)
        service.transact(parcel, 5)
    }

    /**
     * Code 1 resumes and sets `resumeTime` only when actually leaving the paused state. Code 2
     * pauses, 3 marks movement and refreshes, and 4 only refreshes. Other codes are ignored.
     */
    override fun onEvent(code: Int, location: AmapLocation?) {
        when (code) {
            1 -> {
                val monitor = target as GpsMonitor
                if (monitor.paused) {
                    monitor.resumeTime = System.currentTimeMillis()
                }
                (target as GpsMonitor).paused = false
            }
            2 -> {
                (target as GpsMonitor).paused = true
            }
            3 -> {
                val monitor = target as GpsMonitor
                monitor.status.moved = true
                monitor.refresh()
            }
            4 -> {
                (target as GpsMonitor).refresh()
            }
        }
    }

    /**
     * Kind 8 drops the `cache` table before recreating it, so cached rows are lost. Other kinds
     * only create tables and keep existing data.
     */
    override fun onUpgrade() {
        when (kind) {
            5 -> {
                val db = target as Store
                db.createTables()
            }
            8 -> {
                val client = target as Client
                client.helper.dropTable("cache")
                client.createTables()
            }
            else -> {
                val db = target as Store2
                db.createTables()
            }
        }
    }

    // Pads the image vertically into a 16:9 frame.
    override fun onBitmap(bitmap: Bitmap?) {
        val logger = MediaNotifier.log
        var output: Bitmap? = null
        if (bitmap != null) {
            val width = bitmap.width
            val w = width.toFloat()
            val h = bitmap.height
            // Adding 0.5 before truncating rounds to the nearest pixel.
            val height = (9.0f * w / 16.0f + 0.5f).toInt()
            val offset = (height - h) / 2.0f

            val dest = RectF(0f, offset, w, h + offset)

            val config = bitmap.config
            // Falls back to ARGB_8888 when the source has no config.
            output = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
            Canvas(output).drawBitmap(bitmap, null, dest, null)
        }
        (target as MediaNotifier).setBitmap(output, 0)
    }

    override fun onSubscribe(handle: Handle?) {
        (target as ResultListener).onSubscribe(handle)
    }

    override fun getRoot(): View {
        return when (kind) {
            15 -> target as RoundLinearLayout
            else -> target as RelativeLayout
        }
    }

    /**
     * A null response throws. For a non-null response the listener receives an Envelope that
     * carries it.
     */
    override fun onNext(value: Any?) {
        if ((value as ResponseHolder?) == null) {
            throw NullPointerException("response == null")
        }
        (target as ResultListener).onNext(Envelope(value, null))
    }

    /**
     * The handler, filter and tracker are all bound to this looper before config loading. Config
     * errors are swallowed, and `ready` is set regardless, with `matcher` left unset in that case.
     */
    override fun onLooperPrepared(looper: LooperHandle?) {
        if (AppEnv.logLevel == 8) {
            Logger2.debug("gnssalgo", "onAmapLooperPrepared, isRemoteProcess:true, localCloud:" + CloudConstants.store.toString())
        }
        val algo = target as Algo
        algo.looper = looper
        algo.handler = Globals.handlers.create(looper, TaskWrapper(target as Algo, 17))
        val current = target as Algo
        val filter = u0_2()
        filter.b = 0
        filter.e = FilterCallback(filter)
        filter.d = looper
        current.filter = filter
        val state = State()
        state.started = false
        state.paused = false
        state.entries = ArrayList()
        state.lock = ReentrantReadWriteLock()
        state.startTask = StartTask(state, 0)
        state.stopTask = StopTask(state, 2)
        current.tracker = state

        try {
            val store = CloudConstants.store
            GnssAlgoConfig.loadRtk(store.getJson("gnssrtk", JSONObject()))
            GnssAlgoConfig.loadSoft(store.getJson("gnsssoft", JSONObject()))
            GnssAlgoConfig.loadDrift(store.getJson("gnssdrift", JSONObject()))
            GnssAlgoConfig.load3dma(store.getJson("gnss3dma", JSONObject()))

            if (AppEnv.logLevel == 8) {
                Logger2.debug("gnssalgo", "GnssAlgoConfig.s3dmaEnable:" + GnssAlgoConfig.s3dmaEnable)
            }

            // The fence matcher exists only when 3dma is enabled in the loaded config.
            if (GnssAlgoConfig.s3dmaEnable) {
                (target as Algo).matcher = Fence(looper)
            }
        } catch (e: Exception) {

        }

        (target as Algo).ready = true
    }

    override fun onLooperQuit() {
        when (kind) {

        }
    }

    /**
     * Does nothing once the cache is closed. The read lock is held while the receiver is used.
     */
    fun enableSensors() {
        val cache = target as Cache
        if (cache.closed) {
            return
        }

        cache.lock.readLock().lock()

        try {
            val receiver = cache.receiver
            if (receiver != null) {
                receiver.enable(2)
                cache.receiver.register(2)
            }
        } finally {
            cache.lock.readLock().unlock()
        }
    }

    /**
     * `quality` is true only when collection is enabled and `collect` accepted the snapshot. When
     * `filterInvalid` is set, a null location is rejected. So is one with `f` or `g` within 1e-7
     * of zero, or with `k` equal to 0. So is one with `k` above 30 while `i`, `h` and `j` are all
     * zero.
     */
    fun onLocation(location: AmapLocation?, snapshot: Snapshot?) {
        val thiz = target as Manager
        val config = thiz.config

        try {
            val quality: Boolean
            if ((config.settings as Settings).enabled) {
                if (Settings.recordRaw) {
                    thiz.record(location)
                }

                if (!CollectFlags.filterInvalid) {
                    quality = thiz.collect(snapshot)
                } else if (location != null
                    && (!(location.k > 30.0f) || location.i != 0.0f || location.h != 0.0 || location.j != 0.0f)
                    && !(Math.abs(location.f) < 1e-07) && !(Math.abs(location.g) < 1e-07) && location.k != 0.0f
                ) {
                    quality = thiz.collect(snapshot)
                } else {
                    quality = false
                }
            } else {
                quality = false
            }

            val uploadSwitch = config.uploadSwitch as UploadSwitch
            // Snapshots reach the upload path only when collection did not return a quality
            // result.
            if (uploadSwitch.enabled && !quality) {
                // The recorder is created lazily on first use, with a 32767-point cap and a
                // 500-sized buffer.
                if (thiz.recorder == null) {
                    val recorder = LocationSnapshot()
                    recorder.points = ArrayList()
                    recorder.maxPoints = 32767
                    recorder.count = 0
                    recorder.lastLocation = AmapLocation("gps", 0, -999)
                    recorder.uploadSwitch = uploadSwitch
                    recorder.buffer = Buffer(500)
                    thiz.recorder = recorder
                }
                val entry = thiz.recorder.add(location)
                if (entry != null && thiz.uploader != null) {
                    // Data is compressed first and then encoded with the app key, so a reader must
                    // decode before decompressing.
                    entry.data = Encoder.encode(AppEnv.encryptionKey(), IoUtils.compress(entry.data))
                    thiz.uploader.upload(entry)
                }
            }
        } catch (e: Throwable) {
            Logger2.exception("CollectionManager", e)
        }
    }

    /**
     * An unsuccessful HTTP response resumes with a Failure that wraps the response.
     */
    override fun onResponse(call: CallHolder, response: ResponseHolder) {
        val successful = response.raw.isSuccessful()
        val continuation = target as Resumable
        if (successful) {
            continuation.resumeWith(response.body)
        } else {
            continuation.resumeWith(ResultUtils.failure(Failure(response)))
        }
    }

    /**
     * The previous inset callback is removed first, so the behaviour never holds more than one.
     * Null insets only remove it. The insets are returned unconsumed.
     */
    override fun onApplyWindowInsets(v: View?, insets: WindowInsetsCompat?): WindowInsetsCompat? {
        val thiz = target as Dialog
        var oh = thiz.insetCallback
        if (oh != null) {
            thiz.behavior.X.remove(oh)
        }

        if (insets != null) {
            oh = Inset(thiz.container, insets)

            thiz.insetCallback = oh
            oh.attach(thiz.getWindow())

            val behavior = thiz.behavior
            val callback = thiz.insetCallback
            val callbacks = behavior.X
            if (!callbacks.contains(callback)) {
                callbacks.add(callback)
            }
        }

        return insets
    }

    override fun onComplete() {
        (target as ResultListener).onComplete()
    }

    override fun onCreate() {
        when (kind) {
            5 -> {
                val db = target as Store
                db.createTables()
            }
            8 -> {
                val client = target as Client
                client.createTables()
            }
            else -> {
                val db = target as Store2
                db.createTables()
            }
        }
    }

    /**
     * A null error reaches the listener's onError as an NPE. Otherwise the listener gets an
     * Envelope carrying the error, followed by onComplete. If the listener's own onError throws,
     * both throwables are bundled into a MultiThrowable after the fatal check.
     */
    override fun onError(error: Throwable?) {
        val thiz = target as ResultListener
        try {
            if (error == null) {
                throw NullPointerException("error == null")
            }
            val outbound = Envelope(null, error)
            thiz.onNext(outbound)
        } catch (e: Throwable) {
            try {
                thiz.onError(e)
            } catch (t: Throwable) {
                Globals.throwIfFatal(t)
                com.bumptech.glide.d_2.A(MultiThrowable(e, t))
            }
            return
        }

        thiz.onComplete()
    }


    override fun onUpdate(op: Int, start: Int, count: Int, payload: Any?) {
        when (kind) {
            3 -> {
                val controller = target as Controller
                try {
                    // A failed dispatch resets the controller instead of propagating.
                    Controller.dispatch(controller, op, start, count, payload)
                } catch (e: Exception) {
                    controller.reset()
                }
            }
            else -> {
                val entry = target as ListenerEntry
                entry.notifyUpdate(op, start, count, payload)
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 7 wraps the target string in angle brackets.
            7 -> "<" + (target as String?) + ">"
            else -> super.toString()
        }
    }

    fun zoomBy(factor: Float, x: Float, y: Float) {
        val thiz = target as ZoomHolder
        // Zooming in is allowed only below `maxScale`, while zooming out always applies. The whole
        // factor is applied, so one step can pass `maxScale`.
        if (thiz.scale() < thiz.maxScale || factor < 1f) {
            thiz.matrix.postScale(factor, factor, x, y)
            thiz.applyMatrix()
        }
    }


    /**
     * Returns 0 while a non-live item is loading. Otherwise the position relative to
     * `basePosition` is clamped to the seekable window when there is one, then to [0,
     * maxProgress].
     */
    fun progress(): Int {
        val chromecastSession = target as MessageSession?
        if (chromecastSession != null && chromecastSession.isConnected()) {
            val thiz = target as MessageSession
            if (!thiz.isLiveStream() && thiz.isLoadingItem()) {
                return 0
            }
            val positionLocal = thiz.approximatePosition() - basePosition()
            val seekable = thiz.hasLiveSeekableRange()
            var progress = positionLocal.toInt()
            if (seekable) {
                val windowStart = seekableStartProgress()
                val windowEnd = seekableEndProgress()
                progress = Math.min(Math.max(progress, windowStart), windowEnd)
            }
            val duration = maxProgress()
            return Math.min(Math.max(progress, 0), duration)
        }
        return 0
    }

    /**
     * Never below 1. A non-live stream of 0 ms still yields 1, and a live stream falls back from
     * section end to range end to the approximate position.
     */
    fun maxProgress(): Int {
        val chromecastSession = target as MessageSession?
        var duration = 1L
        if (chromecastSession != null && chromecastSession.isConnected()) {
            val thiz = target as MessageSession
            if (!thiz.isLiveStream()) {
                if (thiz.isLoadingItem()) {
                    val item = thiz.loadingItem()
                    if (item != null) {
                        val media = item.media
                        if (media != null) {
                            duration = Math.max(media.e, 1L)
                        }
                    }
                } else {
                    duration = Math.max(thiz.streamDuration(), 1L)
                }
            } else {
                val streamDuration = sectionEndPosition()
                if (streamDuration != null) {
                    duration = streamDuration
                } else {
                    val rangeEnd = liveSeekableRangeEnd()
                    duration = rangeEnd ?: Math.max(thiz.approximatePosition(), 1L)
                }
            }
        }
        return Math.max((duration - basePosition()).toInt(), 1)
    }

    /**
     * Without a live stream this equals `maxProgress`; a live stream with no seekable range gives
     * 0.
     */
    fun seekableEndProgress(): Int {
        val thiz = target as MessageSession?
        if (thiz != null && thiz.isConnected() && thiz.isLiveStream()) {
            if (!thiz.hasLiveSeekableRange()) {
                return 0
            }
            val position = liveSeekableRangeEnd()
            Checks.notNull(position)
            val positionLocal = position!! - basePosition()
            val progress = maxProgress()
            return Math.min(Math.max(positionLocal.toInt(), 0), progress)
        } else {
            return maxProgress()
        }
    }

        @JvmStatic
        fun formatElapsed(millis: Long): String {
            return if (millis < 0) {
                "-" + DateUtils.formatElapsedTime((-millis / 1000))
            } else {
                DateUtils.formatElapsedTime((millis / 1000))
            }
        }


}

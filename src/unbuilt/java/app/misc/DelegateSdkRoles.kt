// Moved from app.misc.Delegate: roles used only by the location SDK and by library copies that stay out of the build (sensor readings, data tunnel, sessions, GNSS algorithm events, cast seek, bottom-app-bar insets, thread pool)
package app.misc

import android.graphics.Bitmap
import android.os.SystemClock
import androidx.core.view.WindowInsetsCompat
import upload.BusinessHandler
import app.business.BusinessRecord
import app.net.ResponseCallback
import app.cast.CastResult
import app.cast.ValueProvider
import location.db.CursorProxy
import app.database.DatabaseException
import app.database.DbSchemaCallback
import app.defaults.DefaultTarget
import ephemeris.EphemerisManager
import app.callback.EventListener
import app.callback.ResultListener
import app.shared.LocationConfigParser
import app.fps.FpsSensorFeatureManager
import app.fps.SensorReader
import app.fps.SensorTask
import gnss.algo.GnssAlgoManager
import gnss.EphemerisUpdater
import gnss.GnssSession
import app.grouping.GroupRules
import app.binding2.TaskHolder
import app.imaging.ActionListener
import app.imaging.BitmapTarget
import app.insets.ImageItemHost
import app.insets.InitialPadding
import app.location5.LocationManager2
import app.locator.ServiceLocator
import logging.Logger2
import app.media.MediaStore
import app.hotgrid.SwitchState
import app.periodic.PeriodicTask
import app.reactive.CacheDelegate
import app.seek.SeekInfo
import app.core.SensorReading
import app.sensorservice.SessionListener
import app.session.SessionState
import app.sessions.SessionHolder
import app.settings.SettingsHolder
import app.shared.SharedState
import app.common.TaggedHolder
import app.tasks.TaskCallback
import app.threading.AppThreadFactory
import app.threads.ThreadHandle
import upload2.ByteArrayEntry
import upload2.DataTunnel
import app.binding.UploadCache
import app.utils.IoUtils
import app.utils.TimeUtils
import com.amap.location.support.bean.location.AmapLocation
import com.autonavi.jni.location.security.NativeCore
import com.google.android.gms.cast.framework.media.widget.CastSeekBar
import com.google.android.material.bottomappbar.BottomAppBar
import db.ListenerCallback
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** The moved roles of Delegate, with its original header, as they were in that class. */
/**
 * One object serves many callback interfaces. The tag and the runtime type of target decide which
 * role it plays. Each method casts target to the type it needs, so calling a method meant for
 * another role throws ClassCastException.
 */
class DelegateSdkRoles(@JvmField var target: Any?, @JvmField val tag: Int) :
    ValueProvider, ActionListener, EventListener, DbSchemaCallback, ImageItemHost,
    SensorReading, ViewBinding, ResultListener, BusinessHandler, TaskCallback,
    ListenerCallback, ResponseCallback {

    private fun movedTagArms(tag: Int): Any? = when (tag) {
            else -> DefaultTarget.instance
    }

    /**
     * Zero core threads, no upper limit, and a 60 s idle timeout. Because SynchronousQueue holds
     * no tasks, each submit either reuses an idle thread or starts a new one.
     */
    constructor(threadFactory: AppThreadFactory) : this(
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), threadFactory),
        23
    )

    /**
     * With a null target each getter returns a fixed default. A non-null target that is not a
     * CacheDelegate throws.
     */
    override fun getType(): Int = (target as CacheDelegate?)?.getType() ?: 6

    override fun getSpeed(): Float = (target as CacheDelegate?)?.getSpeed() ?: 1000.0f

    override fun isFixed(): Boolean = (target as CacheDelegate?)?.isFixed() ?: false

    /**
     * The default store period is 120,000 ms.
     */
    override fun getStorePeriod(): Long = (target as DataTunnel).settings.config.optLong("storePeriod", 120000L)

    override fun saveBitmap(bitmap: Bitmap) {
        (this.target as BitmapTarget).setBitmap(bitmap, 3)
    }

    override fun getBufferSize(): Long = (target as DataTunnel).settings.config.optLong("bufferSize", 30000L)

    override fun getAccuracy(): Int = (target as CacheDelegate?)?.getAccuracy() ?: 10

    override fun hasAltitude(): Boolean = (target as CacheDelegate?)?.hasAltitude() ?: false

    override fun getSource(): Int = (target as CacheDelegate?)?.getSource() ?: 5

    override fun isEnabled(): Boolean = (target as CacheDelegate?)?.isEnabled() ?: true

    override fun getTimestamp(): Long = (target as CacheDelegate?)?.getTimestamp() ?: 0L

    override fun launchApplication(result: CastResult) {
        val client = (this.target as com.google.android.gms.internal.cast.b).c
        CastResultDispatcher.deliver(client as CastResultDispatcher, "launchApplication", result)
    }

    /**
     * The new data fits if stored plus new bytes stay within maxSizeInDB (default 1,000,000). For
     * example, 990,000 stored plus 20,000 new is 1,010,000, so trimToSize must free 10,000. A
     * failed query or an empty cursor returns false.
     */
    override fun prepareStorageForDataSize(size: Long): Boolean {
        val dataTunnel = target as DataTunnel
        var cursor: CursorProxy? = null
        try {
            cursor = dataTunnel.database.query(dataTunnel.deviceId, arrayOf("sum(size)"), null, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val storedSize = cursor.getLong(0)
                val totalSize = size + storedSize
                if (totalSize > dataTunnel.settings.config.optLong("maxSizeInDB", 1000000L)) {
                    return trimToSize(storedSize, totalSize - dataTunnel.settings.config.optLong("maxSizeInDB", 1000000L))
                }
                return true
            }
            Logger2.warn(dataTunnel.tag, "prepareStorageForDataSize- DB - ERROR")
        } catch (e: Exception) {
            Logger2.exception(dataTunnel.tag, e)
            return false
        } finally {
            // The cursor is closed on every path, including the early returns above.
            IoUtils.closeQuietly(cursor)
        }
        return false
    }

    /**
     * count is the stored byte total and threshold is how many bytes must be freed. First, rows
     * older than validityTimeInDB (default 864,000,000 ms, which is ten days) are deleted. Then
     * blocks of blockCount rows (default 50) are removed from the session table until enough space
     * is freed.
     */
    fun trimToSize(count: Long, threshold: Long): Boolean {
        var currentThreshold = threshold
        var deletedCount = 0

        val dataTunnel = target as DataTunnel
        deletedCount = try {
            val db = dataTunnel.database
            val deviceId = dataTunnel.deviceId
            val time = System.currentTimeMillis() - dataTunnel.settings.config.optLong("validityTimeInDB", 864000000L)
            db.delete(deviceId, "time < ?", arrayOf(time.toString()))
        } catch (e: Exception) {
            val tag = dataTunnel.tag
            Logger2.exception(tag, e)
            0
        }

        if (deletedCount > 0) {
            var cursor: CursorProxy? = null
            try {
                val dataTunnel2 = target as DataTunnel
                val db = dataTunnel2.database
                val deviceId = dataTunnel2.deviceId
                cursor = db.query(deviceId, arrayOf("sum(size)"), null, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val size = cursor.getLong(0)
                    // Only the bytes actually freed count. For example, with count 990,000, a new
                    // sum of 985,000 and threshold 10,000, the threshold becomes 5,000.
                    currentThreshold -= count - size
                } else {
                    return false
                }
            } catch (e: Exception) {
                val tag = (target as DataTunnel).tag
                Logger2.exception(tag, e)
                return false
            } finally {
                IoUtils.closeQuietly(cursor)
            }
        }

        while (currentThreshold > 0) {
            var cursor: CursorProxy? = null
            try {
                val dataTunnel3 = target as DataTunnel
                val query = "select sum(size) from (select * from " + dataTunnel3.sessionId + " limit 0, " + dataTunnel3.settings.config.optInt("blockCount", 50) + ")"
                cursor = dataTunnel3.database.rawQuery(dataTunnel3.sessionId, query)
                if (cursor != null && cursor.moveToFirst()) {
                    val size = cursor.getLong(0)
                    // A block with no bytes to free ends the loop with false. Without this check,
                    // currentThreshold would never drop and the loop would not end.
                    if (size <= 0) {
                        return false
                    }
                    val dataTunnel4 = target as DataTunnel
                    val db = dataTunnel4.database.database
                    // Deletes rows whose ID is among the first blockCount IDs, which
                    // removes the block that was just summed.
                    val deleteSql = "delete from " + dataTunnel4.sessionId + " where ID in ( select ID from " + dataTunnel4.sessionId + " limit 0, " + dataTunnel4.settings.config.optInt("blockCount", 50) + ")"
                    db.execSQL(deleteSql)
                    currentThreshold -= size
                } else {
                    return false
                }
            } catch (e: Exception) {
                val tag = (target as DataTunnel).tag
                Logger2.exception(tag, e)
                return false
            } finally {
                IoUtils.closeQuietly(cursor)
            }
        }
        return true
    }

    /**
     * Failures are logged and not rethrown, so the caller cannot tell whether the insert happened.
     */
    override fun storeRecords(tags: ArrayList<*>?) {
        val dataTunnel = target as DataTunnel
        if (tags != null && tags.isNotEmpty()) {
            for (tag in tags) {
                val item = tag as ByteArrayEntry
            }
        }

        try {
            val db = dataTunnel.database
            val deviceId = dataTunnel.deviceId

            try {
                db.database.insert(deviceId, tags)
            } catch (e: DatabaseException) {
                val message = e.message
                Logger2.error("DBProvider", message, e)
                // After a DatabaseException the provider is reset before any later use.
                db.reset()
            }
        } catch (e: Exception) {
            val tag = dataTunnel.tag
            Logger2.exception(tag, e)
        }
    }

    override fun onCreate() {
        when (this.tag) {
            // Tag 8 refreshes MediaStore and all other tags refresh SessionHolder.
            8 -> (target as MediaStore).refresh()
            else -> (target as SessionHolder).refresh()
        }
    }

    override fun start() {
        when (this.tag) {
            8 -> (this.target as MediaStore).refresh()
            else -> (this.target as SessionHolder).refresh()
        }
    }

    override fun onStop() {
        // Nothing to do here for any tag.
    }

    override fun getStatus(): Int = (target as CacheDelegate?)?.getStatus() ?: 100

    /**
     * SharedState.config is read only when target is non-null; otherwise the threshold is 0.95.
     */
    fun getThreshold(): Float {
        val delegate = target as CacheDelegate?
        var threshold = 0.95f
        if (delegate != null) {
            val config = SharedState.config
            if (config != null) {
                threshold = config.threshold
            }
        }
        return threshold
    }

    /**
     * Same rule as getThreshold, with a default of 100.
     */
    fun getLimit(): Int {
        val delegate = target as CacheDelegate?
        var limit = 100
        if (delegate != null) {
            val config = SharedState.config
            if (config != null) {
                limit = config.limit
            }
        }
        return limit
    }

    override fun isValid(): Boolean = (target as CacheDelegate?)?.isValid() ?: false

    /**
     * Tag 12 is a periodic task, 18 a session, 27 the fps manager, and any other tag a sensor
     * task.
     */
    override fun onResult(thread: ThreadHandle) {
        val tag = this.tag
        if (tag == 12) {
            (this.target as PeriodicTask).handler = ServiceLocator.handlerFactory.create(thread, null)
        } else if (tag == 18) {
            val eventListener = this.target as SessionState
            val timer = ServiceLocator.handlerFactory.create(thread, TaskHolder(14, eventListener, thread, false))
            // The timer is set before notify, so a thread waiting on initLock finds it already
            // assigned when it wakes.
            eventListener.timer = timer
            // Object.notify needs the monitor to be held, or it throws
            // IllegalMonitorStateException.
            synchronized(eventListener.initLock) {
                (eventListener.initLock as Object).notify()
            }

            val sessionState = this.target as SessionState
            val time = SystemClock.elapsedRealtime()
            sessionState.started = time
            // The read lock is held while messages are scheduled, and the finally block releases
            // it even if scheduling throws.
            sessionState.lock2.readLock().lock()
            try {
                val currentTimer = (target as SessionState).timer
                if (currentTimer != null) {
                    val listener = ServiceLocator.dispatcher.sensorService()
                    val state = this.target as SessionState
                    val key = (state.key)
                    // Each message type is removed before it is sent again, so at most one of each
                    // what value (0, 5, 1, 3) is pending. Types 0 and 1 fire 10,000 ms after
                    // millisOf(lastTime); for example, 5,000 gives a delay of 15,000.
                    val handle = state.timer.handle as ThreadHandle
                    (listener as SessionListener).register(key, handle)

                    (target as SessionState).timer.removeMessages(0)
                    val state3 = this.target as SessionState
                    val delay = TimeUtils.millisOf(state3.lastTime) + 10000L
                    (target as SessionState).timer.sendEmptyMessageDelayed(0, delay)

                    (target as SessionState).timer.removeMessages(5)
                    (target as SessionState).timer.sendEmptyMessageDelayed(5, 60000L)

                    (target as SessionState).timer.removeMessages(1)
                    val state4 = this.target as SessionState
                    val delay2 = TimeUtils.millisOf(state4.lastTime) + 10000L
                    (target as SessionState).timer.sendEmptyMessageDelayed(1, delay2)

                    (target as SessionState).timer.removeMessages(3)
                    (target as SessionState).timer.sendEmptyMessageDelayed(3, 15000L)
                }
            } finally {
                (target as SessionState).lock2.readLock().unlock()
            }
        } else if (tag == 27) {
            val processor = this.target as FpsSensorFeatureManager
            processor.handler = ServiceLocator.handlerFactory.create(thread, null)
            processor.running = true
            Logger2.info("FpsSensorFeatureManager", "fps sensor init")
        } else {
            val sensorTask = this.target as SensorTask
            val newTask = ServiceLocator.handlerFactory.create(thread, TaskHolder(27, sensorTask, thread, false))
            sensorTask.handler = newTask
            // Same order as the session case: handler first, then notify while holding the lock.
            synchronized(sensorTask.lock) {
                (sensorTask.lock as Object).notify()
            }

            sensorTask.reader = SensorReader(sensorTask.source, thread, sensorTask)

            val taggedData = TaggedHolder(thread, sensorTask.callback)
            sensorTask.holder = taggedData

            SettingsHolder.instance.register(sensorTask.listener, thread)
        }
    }

    /**
     * Tag 5 drives UploadCache, tag 17 drives GnssAlgoManager, and any other tag drives
     * LocationConfigParser.
     */
    override fun onEvent(what: Int, arg1: Int, arg2: Int, obj: Any?) {
        val tag = this.tag
        if (tag == 5) {
            // Any exception from the cache is swallowed, so a bad event never reaches the sender.
            try {
                val cache = this.target as UploadCache
                if (what == 1) {
                    val record = obj as BusinessRecord
                    cache.addRecord(record)
                } else {
                    if (what == 2) {
                        cache.discard()
                    } else if (what == 3) {
                        cache.discard()
                        val business = cache.business as BusinessHandler

                        cache.business = null
                    } else if (what == 4) {
                        val business = cache.business as BusinessHandler
                    }
                }
            } catch (ignore: Exception) {
            }
        } else if (tag == 17) {
            if (what == 0) {
                (this.target as GnssAlgoManager).startRtk()
            } else if (what == 1) {
                (this.target as GnssAlgoManager).stopRtk()
            } else if (what == 2) {
                if (obj != null) {
                    val algo = obj as GnssSession
                    val manager = this.target as GnssAlgoManager
                    manager.startRtk()
                    // The GnssSession is stored under its algorithm type arg1; a later put with
                    // the same type replaces it.
                    manager.algoByType.put(arg1, algo)

                    if (arg1 == 3) {
                        (ServiceLocator.dispatcher.locationService() as LocationManager2).registerNetworkRequest(manager.gnssListener, manager.algoThread)
                    }
                    Logger2.info("gnssalgo", "request gnss algo type is : " + arg1)

                    if (arg1 == 1) {
                        val channel = manager.pollHandler
                        if (channel != null) {
                            manager.retryCount = 0
                            manager.polling = true
                            // The pending poll is cancelled before rescheduling, so only one poll
                            // is queued. The first poll runs after 1 s in high-frequency mode and
                            // after 5 s otherwise.
                            channel.cancel(manager.pollTask)
                            val delay = if (manager.highFrequency) 1000L else 5000L
                            channel.schedule(manager.pollTask, delay)
                        }
                    }

                    // The fallback starts only for a type 2 request while no type 0 algorithm is
                    // registered.
                    if (!manager.algoByType.containsKey(0) && arg1 == 2) {
                        manager.startFallback()
                    }
                }
            } else if (what == 3) {
                (this.target as GnssAlgoManager).stopAlgo(arg1)
            } else if (what == 4) {
                (this.target as GnssAlgoManager).stopRtk()
                (ServiceLocator.dispatcher.locationService() as LocationManager2).removeNetworkRequest((this.target as GnssAlgoManager).gnssListener)

                // Destroy 3DMA native resources.
                try {
                    // Throwable is caught so that errors from native code, such as
                    // UnsatisfiedLinkError, do not stop the rest of the teardown.
                    NativeCore.destroy3DMA()
                } catch (e: Throwable) {
                    Logger2.exception("a", e)
                }

                val session = (this.target as GnssAlgoManager).ephemerisSession
                // The updater is removed only from an active session, and its flags are then
                // reset.
                if (session != null && session.a_6) {
                    EphemerisManager.getInstance().removeUpdater(session.e as EphemerisUpdater)
                    session.b = 0
                    session.a_6 = false
                }

                val worker = (this.target as GnssAlgoManager).worker
                if (worker != null) {
                    try {
                        if (worker.handlerThread != null) {
                            val handler = worker.handler
                            if (handler != null) {
                                // The handler is shut down before its thread quits.
                                handler.shutdown()
                                worker.handlerThread.quit()
                            }
                        }
                    } catch (e: Exception) {
                        Logger2.exception("gnssalgo", e)
                    }
                }
                (this.target as GnssAlgoManager).algoThread?.quit()
            }
        } else {
            val manager = this.target as LocationConfigParser
            if (what == 1 && obj != null) {
                manager.report(obj as AmapLocation)
            } else if (what == 2 && obj != null) {
                // delayed is cleared before reporting, so the report is not treated as deferred
                // again.
                manager.delayed = false
                Logger2.info("prilocfilter", "delay loc report")
                manager.report(obj as AmapLocation)
            }
        }
    }

    fun setAllSeeking(state: Boolean) {
        val switchState = target as SwitchState
        if (state) {
            for (client in switchState.seekListeners) {
                switchState.progressRange.getOffset()
                client.e()
            }
        }
    }

    /**
     * Every seek listener is flagged and notified before the seek starts.
     */
    fun onSeekBarChanged(seekBar: CastSeekBar) {
        val state = target as SwitchState

        val progress = seekBar.progress
        for (client in state.seekListeners) {
            client.b = true
            client.e()
        }

        val game = state.getMediaClient()
        if (game != null && game.hasSession()) {
            val range = state.progressRange
            // The position is relative to the range offset; for example, offset 30,000 plus
            // progress 1,500 gives 31,500.
            val position = range.getOffset() + progress.toLong()
            val seekTo: Boolean
            // Only a live stream can request a seek to the live edge.
            if (game.isLive()) {
                seekTo = range.isLiveEdge(position)
            } else {
                seekTo = false
            }
            val info = SeekInfo(position, seekTo)
            game.seek(info)
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat, initialInsets: InitialPadding): WindowInsetsCompat {
        val bar = this.target as BottomAppBar

        // Each inset side is applied only when its flag is set.
        if (bar.m) {
            bar.s = insets.systemWindowInsetBottom
        }

        var leftChanged = false
        if (bar.n) {
            leftChanged = bar.u != insets.systemWindowInsetLeft
            bar.u = insets.systemWindowInsetLeft
        }

        var rightChanged = false
        if (bar.o) {
            rightChanged = bar.t != insets.systemWindowInsetRight
            bar.t = insets.systemWindowInsetRight
        }

        // Animations are cancelled and the layout recomputed only when the left or right inset
        // changed; a change in the bottom inset alone does not trigger this.
        if (leftChanged || rightChanged) {
            val fabAnim = bar.d
            fabAnim?.cancel()
            val fabAnim2 = bar.c
            fabAnim2?.cancel()
            bar.m()
            bar.l()
        }
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }
}

// Moved from app.binding2.TaskHolder: roles used only by the location SDK and by library copies that stay out of the build (NLP, sensors, offline store, APS requests, Gson converter, datatransport backends, counters); class renamed TaskHolderSdkRoles
package app.binding2

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.BaseBundle
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.util.Preconditions
import androidx.viewbinding.ViewBinding
import app.api.TaskResult
import app.aps.ApsClient
import app.binding3.SensorSnapshot
import app.body.ResponseBody
import app.clock.Counter
import app.config.ConfigStore
import app.counter.CounterOwner
import app.db.DatabaseException
import app.common.TaggedHolder
import app.inject.ValueSource
import app.listener3.GnssListenerRegistry
import app.callback.EventListener
import app.listener6.ActiveRequests
import app.location3.DefaultLocationManager
import logging.Logger2
import app.looper.LooperHandler
import media.ImageItem
import app.net.Request
import app.net.Response
import app.net.ResponseCallback
import app.offline.OfflineDownloader
import app.offline.OfflineLocationStore
import app.offline3.Net
import app.provider.ContextHolder
import app.provider.Provider
import app.provider.ProviderAdapter
import app.provider2.ContextProvider
import app.provider2.Settings
import app.provider2.Source
import app.provider3.LazyValue
import app.proxy.http.ProxyHttpCodec
import app.range.Bounds
import app.response.ActivityBinding
import app.response.ApsRequest
import app.response.ResponseConverterHolder
import app.services.Services
import location.filter.DriftFlags
import app.store.Config
import app.store.Defaults
import app.store.Wrapper
import app.reactive.CacheDelegate
import app.reactive.LimitDialogHelper
import app.tasks.TaskCallback
import app.tasks.TaskHandle
import app.tasks.TaskKey
import app.trace.EventTimer
import app.ui.SimpleListener
import app.util3.AppUtils
import com.autonavi.aps.protocol.aps.common.enums.Version
import com.autonavi.aps.protocol.aps.response.model.vo.fields.FormatType
import com.factory.framework.ui.DrawFrameLayout
import com.factory.framework.ui.FixAspectRatioFrameLayout
import com.factory.framework.ui.FixAspectRatioImageView
import com.factory.framework.ui.panel.CommonSwitchPanelFrameLayout
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.torreno.cleaner.imageview.browser.LegacySwipeableLayout
import com.torreno.cleaner.imageview.browser.SwipeableLayout
import imagebrowser.ImageBrowserDelegate2
import imagebrowser.SwipeCallback
import imagebrowser.hideItem
import imagebrowser.unhideAndRefresh
import nlp.location.NlpManager
import nlp.location.NlpScheduler
import nlp.location.SensorFeatureManager
import java.io.Reader
import java.lang.reflect.InvocationTargetException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale
import java.util.WeakHashMap

// Shared holder for several roles; kind selects which role an instance plays.
class TaskHolderSdkRoles : ViewBinding, SimpleListener, TaskCallback, Provider, EventListener, SwipeCallback, ResponseCallback {

    constructor(kind: Int, second: Any?, first: Any?, flag: Boolean) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }


    private fun movedKindArms(kind: Int) {
        when (kind) {
            17 -> {
                val owner = CounterOwner.instance
                first = SparseIntArray()
                second = owner
            }

        }
    }

    /**
     * Kind 16 collects "name=value" entries through addParam. toString lists them under the simple
     * class name of second.
     */
    constructor(second: Any?) {
        this.kind = 16
        this.second = second
        this.first = ArrayList<Any>()
    }

    constructor(second: String, first: Logger2, helper: LimitDialogHelper) {
        this.kind = 7
        this.second = second
        this.first = first
    }

    constructor(second: NlpManager, kind: Int) {
        this.kind = kind
        when (kind) {
            26 -> {
                this.second = second
                first = LinkedList<Any>()
            }

            else -> {
                this.second = second
            }
        }
    }

    constructor(first: FrameLayout, view: FixAspectRatioImageView, second: DisplayAnimationCallback) {
        this.kind = 6
        this.first = first
        this.second = second
    }

    constructor(first: CommonSwitchPanelFrameLayout) {
        this.kind = 15
        // Kind 15 starts with a two-element int array in second.
        second = IntArray(2)
        this.first = first
    }

    constructor(first: Context) {
        this.kind = 12
        // For kind 12, a null second means the backend map has not been built yet.
        second = null
        this.first = first
    }

    constructor(first: Bounds, second: Bounds) {
        this.kind = 18
        // Throws IllegalArgumentException unless the first bounds start no later than the second.
        Preconditions.checkArgument(first.start <= second.start)
        this.first = first
        this.second = second
    }


    @Override
    override fun removeCallback(task: TaskHandle) {
        (((second as TaskHolder).second as MutableMap<Any, Any>)).remove(first as TaskKey);
    }

    @Override
    override fun convert(value: Any?): Any? {
        val body = value as ResponseBody
        val charStream: Reader = body.charStream()
        val jsonReader: JsonReader = (first as Gson).newJsonReader(charStream)
        try {
            val result = (second as TypeAdapter<Any>).read(jsonReader)
            if (jsonReader.peek() == JsonToken.END_DOCUMENT) {
                return result
            }
            // Exactly one value must fill the body. Trailing content after the value is rejected
            // rather than ignored.
            throw JsonIOException("JSON document was not fully consumed.")
        } finally {
            // The body is closed on every path, including a parse failure and the
            // not-fully-consumed error.
            body.close()
        }
    }


    @Override
    override fun onResponse(response: Response?, request: Request?) {
        var error: Exception? = null
        var code: Int
        val apsRequest: ApsRequest?
        apsRequest = if (request is ApsRequest) request else null
        // The finished request leaves the pending list first, under that list's own lock, so it is
        // no longer tracked whatever the outcome.
        val active: ActiveRequests? = first as ActiveRequests?
        if (active != null && apsRequest != null) {
            val pending = active.primary as ActivityBinding
            val lock: Any = pending.lock
            synchronized(lock) {
                (pending.list as LinkedList<Any>).remove(apsRequest)
            }
        }
        if (response != null) {
            error = response.error
            code = response.state
            if (code == 0) {
                val holder = ResponseConverterHolder()
                try {
                    val bytes = response.readBytes(response.stream)
                    if (bytes != null && bytes.size > 0) {
                        val client = ApsClient.getInstance()
                        val builder = com.autonavi.aps.protocol.aps.response.model.b.a_2()
                        builder.a(Version.fromString(client.version))
                        builder.b().a(FormatType.PB.toString())
                        builder.a(bytes)
                        holder.result = ResponseConverterHolder.convert(client.apsClient.execute(builder).body())
                    } else {
                        Logger2.error("locres", "response is null")
                    }
                } catch (e: Exception) {
                    Logger2.exception("locres", e)
                }
                val result = holder.result
                if (result != null) {
                    if (apsRequest != null && !AppUtils.isEmpty(apsRequest.sessionId)) {
                        result.sessionId = apsRequest.sessionId
                    }
                    EventTimer.instance.markIfAbsent("nlls")
                    (second as NlpManager).cacheLock.readLock().lock()
                    try {
                        if ((second as NlpManager).scanState != null) {
                            (second as NlpManager).scanState?.sendEvent(3, arrayOf<Any?>(apsRequest, holder))
                        }
                        // This returns whenever a result was converted, even when scanState is
                        // null. In that case nothing is sent and no failure is reported.
                        return
                    } finally {
                        (second as NlpManager).cacheLock.readLock().unlock()
                    }
                }
                // A zero state whose bytes were missing, empty or failed to convert ends here as
                // code -98. A null response becomes -99. Both are passed to reportFailure.
                code = -98
            }
        } else {
            code = -99
        }
        reportFailure(error, code, apsRequest)
    }

    fun reportFailure(error: Exception?, code: Int, apsRequest: ApsRequest?) {
        EventTimer.instance.markIfAbsent("nllf")
        // The message has the form "code*error". For example, a null response gives "-99*null".
        val builder = StringBuilder().append(code).append("*")
        val text: String
        text = if (error != null) {
            error.toString()
        } else {
            "null"
        }
        val message = builder.append(text).toString()
        if (apsRequest != null) {
            val head = apsRequest.requestHead
            if (head != null) {
                val scanStatus = head.scanStatus
                // Status 5 marks the request head as failed, with the message above.
                scanStatus.status = 5
                scanStatus.message = message
            }
        }
        (second as NlpManager).cacheLock.readLock().lock()
        try {
            if ((second as NlpManager).scanState != null) {
                (second as NlpManager).reportStatus(100209)
                (second as NlpManager).scanState?.sendEvent(2, apsRequest)
            }
        } finally {
            (second as NlpManager).cacheLock.readLock().unlock()
        }
    }

    fun addParam(value: Any?, name: String?) {
        val list = first as ArrayList<String>
        val text: String = value.toString()
        // The builder is sized exactly for "name=value". A null name throws before anything is
        // added.
        list.add(StringBuilder(name!!.length + 1 + text.length).append(name).append("=").append(text).toString())
    }

    @Override
    override fun get(): Any? {
        when (kind) {
            13 -> {
                val context = (first as ContextHolder).instance as Context
                val settings: Any? = (second as Source).get()
                return ContextProvider(context, settings as Settings)
            }

            else -> {
                val counter = Counter(1)
                val cache = CacheDelegate()
                val defaults = Defaults.DEFAULT
                val config: Any? = (first as ValueSource).get()
                val source = second as Source?
                val lazy: LazyValue = (source as Any?) as? LazyValue ?: ProviderAdapter(source)
                return Wrapper(counter, cache, defaults, config as Config, lazy)
            }
        }
    }


    fun convertTransport(name: String?): CctBackendFactory? {
        // The backend map is built once and kept in second. An empty map is cached as well when
        // metadata is missing, so the metadata is never read again.
        if (second == null) {
            val context = first as Context

            var bundle: BaseBundle? = null
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                } else {
                    // 128 is PackageManager.GET_META_DATA. Without it, metaData would be null.
                    val serviceInfo = packageManager.getServiceInfo(
                        ComponentName(
                            context,
                            TransportBackendDiscovery::class.java
                        ), 128
                    )
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
            }

            val map: Map<String, String> = if (bundle == null) {
                Log.w(
                    "BackendRegistry",
                    "Could not retrieve metadata, returning empty list of transport backends."
                )
                Collections.emptyMap()
            } else {
                val backends = HashMap<String, String>()
                for (key in bundle.keySet()) {
                    val entry = bundle.get(key)
                    if (entry is String && key.startsWith("backend:")) {
                        for (part in entry.split(",")) {
                            val trimmed = part.trim()
                            if (!trimmed.isEmpty()) {
                                // The text after the 8-character "backend:" prefix names the
                                // backend. For example, "backend:cct" = "a, b" maps both "a" and
                                // "b" to "cct". Blank parts are skipped, and a name listed under
                                // two keys keeps whichever key is read last.
                                backends.put(trimmed, key.substring(8))
                            }
                        }
                    }
                }
                backends
            }
            second = map

        }
        val className = (second as Map<String, String>)[name]
        if (className == null) {
            return null
        }
        try {
            return Class.forName(className).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor().newInstance()

        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        }
        // Any reflection failure is logged and yields null, the same as an unknown name.
        return null
    }


    fun flushResults(all: Boolean, status: Status?) {
        // Each map is copied under its own lock, so the callbacks below run without holding either
        // lock.
        val pending: HashMap<Any, Any> = synchronized(first as Any) {
            HashMap<Any, Any>(first as Map<Any, Any>)
        }
        val tasks: HashMap<Any, Any> = synchronized(second as Any) {
            HashMap<Any, Any>(second as Map<Any, Any>)
        }
        for (entry in pending.entries) {
            // With all set, every entry fails. Otherwise only entries whose value is true are
            // failed.
            if (all || (entry.value as Boolean)) {
                (entry.key as BasePendingResult<*>).c(status)
            }
        }
        for (entry in tasks.entries) {
            if (all || (entry.value as Boolean)) {
                (entry.key as TaskKey).setError(TaskResult(status))
            }
        }
    }

    @Override
    override fun onEvent(what: Int, arg: Int, flag: Int, obj: Any?) {
        when (kind) {
            14 -> {
                when (what) {
                    0 -> try {
                        if ((second as OfflineDownloader).isEnabled()) {
                            Net.instance().refresh()
                        }
                    } catch (e: Throwable) {
                        Logger2.exception("OfflineDownloader", e)
                    }
                    1 -> try {
                        OfflineDownloader.start(second as OfflineDownloader)
                    } catch (e: Throwable) {
                        Logger2.exception("OfflineDownloader", e)
                    }
                    2 -> try {
                        OfflineDownloader.stop(second as OfflineDownloader)
                    } catch (e: Throwable) {
                        Logger2.exception("OfflineDownloader", e)
                    }
                    3 -> try {
                        if (!(second as OfflineDownloader).isEnabled()) {
                            return
                        }
                        // When the stored config time differs from the clock's value, the CL and
                        // AP tables in both databases are wiped. Any error while comparing counts
                        // as unchanged.
                        if ((second as OfflineDownloader).clock.isValid()) {
                            val configTime = (second as OfflineDownloader).clock.value()

                            val changed = try {
                                ConfigStore.init()
                                // -1 means the value has not yet been loaded from prefs in this
                                // process.
                                if (ConfigStore.lastConfigTime == -1L) {
                                    ConfigStore.lastConfigTime =
                                        ConfigStore.prefs.getLongOr("config_time")
                                }
                                if (ConfigStore.lastConfigTime != configTime) {
                                    ConfigStore.lastConfigTime = configTime
                                    ConfigStore.prefs.putLong(configTime, "config_time")
                                    ConfigStore.prefs.commitEdits()
                                    1
                                } else {
                                    0
                                }
                            } catch (e: Throwable) {
                                0
                            }

                            if (changed != 0) {
                                val store = OfflineLocationStore.instance()
                                val statisticsDb = store.statisticsDb
                                val locationDb = store.locationDb
                                try {
                                    locationDb.delete("CL", null, null)
                                    locationDb.delete("AP", null, null)
                                    statisticsDb.delete("CL", null, null)
                                    statisticsDb.delete("AP", null, null)
                                } catch (e: DatabaseException) {
                                    // If the delete fails with a database error, the tables are
                                    // recreated instead of the old rows being kept.
                                    store.recreateLocationTables()
                                    store.recreateStatisticsTables()
                                } catch (e: Throwable) {
                                    Logger2.error(
                                        "OfflineDatabase",
                                        Logger2.trace(e)
                                    )
                                }
                            }
                        }
                        // Row cleanup runs whether or not the clock is valid, but not when the
                        // downloader is disabled.
                        OfflineLocationStore.instance().cleanupOldRows()
                        OfflineLocationStore.instance().trimFrequentRows()
                    } catch (e: Throwable) {
                        Logger2.exception("OfflineDownloader", e)
                    }
                    4 -> try {
                        val registry = Services.registry.listenerRegistry()
                        val event = (second as OfflineDownloader).event
                        (registry as GnssListenerRegistry).removeListener(event)
                        // The handler is released only after the GNSS listener is removed, and
                        // only if one was set.
                        val handler = first as LooperHandler?
                        if (handler != null) {
                            handler.release()
                        }
                    } catch (e: Throwable) {
                        Logger2.exception("OfflineDownloader", e)
                    }
                    5 -> {
                        try {
                            ConfigStore.init()
                            if (ConfigStore.lastDecayDay == -1) {
                                ConfigStore.lastDecayDay = ConfigStore.prefs.getIntOr(
                                    "last_decay_time",
                                    0
                                )
                            }
                            // Calendar field 6 is DAY_OF_YEAR. Together with the stored day, this
                            // limits the statistics step to once per day.
                            val day = Calendar.getInstance().get(6)
                            if (day == ConfigStore.lastDecayDay) {
                                return
                            }
                            // The day is stored before the statistics are logged. A logging
                            // failure is therefore not retried the same day, and a failure to
                            // store the day skips logging entirely.
                            ConfigStore.prefs.putInt("last_decay_time", day)
                            ConfigStore.prefs.commitEdits()
                        } catch (e: Throwable) {
                            return
                        }
                        try {
                            if ((second as OfflineDownloader).isEnabled()) {
                                OfflineLocationStore.instance().logStatistics()
                            }
                        } catch (e: Throwable) {
                            Logger2.exception("OfflineDownloader", e)
                        }
                    }
                    6 -> try {
                        // The listener is registered only when the downloader has a handler to run
                        // it on.
                        if ((second as OfflineDownloader).handler != null) {
                            val registry = Services.registry.listenerRegistry()
                            val downloader = second as OfflineDownloader
                            val event = downloader.event
                            val handler = downloader.handler!!.secondary as LooperHandler
                            (registry as GnssListenerRegistry).addListener(event, handler)
                        }
                    } catch (e: Throwable) {
                        Logger2.exception("OfflineDownloader", e)
                    }
                    7 -> try {
                        val registry = Services.registry.listenerRegistry()
                        val event = (second as OfflineDownloader).event
                        (registry as GnssListenerRegistry).removeListener(event)
                    } catch (e: Throwable) {
                        Logger2.exception("OfflineDownloader", e)
                    }
                    else -> return
                }
            }
            else -> {
                var mode = 0
                when (what) {
                    1 -> {
                        Logger2.info("nlsche", "nl destroy")
                        val dispatcher = SensorSnapshot.dispatcher
                        dispatcher.unregister((second as NlpScheduler).listenerRegistry)
                        // The pending scheduler task is cancelled before the tracker is shut down,
                        // so it cannot restart tracking mid-teardown.
                        val pendingTask = (second as NlpScheduler).handle.primary as TaggedHolder
                        (pendingTask.secondary as TaggedHolder).removeCallbacks(pendingTask.primary as Runnable)
                        val tracker = (second as NlpScheduler).tracker
                        tracker.gpsActive = false
                        tracker.wifiActive = false
                        tracker.cellActive = false
                        val timer = tracker.timer
                        if (timer != null) {
                            timer.removeCallbacks(tracker.periodicTask)
                            tracker.timer!!.removeCallbacks(tracker.timeoutTask)
                            tracker.timer!!.removeCallbacks(tracker.retryTask)
                        }
                        tracker.pendingTasks.clear()
                        val sensorTask = tracker.sensorHolder.primary as TaggedHolder
                        (sensorTask.secondary as TaggedHolder).removeCallbacks(sensorTask.primary as Runnable)
                        tracker.flush()
                        // The timer is detached under the write lock so readers holding the read
                        // lock never see one that is being torn down. Its remaining callbacks are
                        // cleared only after the lock is released.
                        tracker.stateLock.writeLock().lock()
                        val oldTimer = tracker.timer
                        tracker.timer = null
                        tracker.stateLock.writeLock().unlock()
                        if (oldTimer != null) {
                            oldTimer.removeAllCallbacks()
                        }
                        val manager = tracker.nlManager
                        // Clearing scanState under the cache write lock means onResponse and
                        // reportFailure, which read it under the read lock, can no longer send
                        // events once this block finishes.
                        manager.cacheLock.writeLock().lock()
                        val scanState = manager.scanState
                        manager.scanState = null
                        manager.cacheLock.writeLock().unlock()
                        if (scanState != null) {
                            dispatcher.unregister(NlpManager.DEFAULT_CONFIG_TASK)
                            scanState.removeAllCallbacks()
                            val wifiTask = manager.wifiCache.primary as TaggedHolder
                            (wifiTask.secondary as TaggedHolder).removeCallbacks(wifiTask.primary as Runnable)
                            val buffer = manager.historyBuffer
                            val flushTask = buffer.flushTask
                            // Runs the flush once by hand before the history is cleared and the
                            // buffer marked closed, so buffered entries go out instead of being
                            // dropped.
                            flushTask.run()
                            val bufferHandler = buffer.handler
                            if (bufferHandler != null) {
                                bufferHandler.removeCallbacks(flushTask)
                            }
                            buffer.history.clear()
                            buffer.closed = true
                            val configCache = manager.configCache
                            if (configCache != null) {
                                synchronized(configCache) {
                                    configCache.entries.clear()
                                    configCache.count = 0
                                    configCache.loaded = false
                                }
                            }
                            val requests = manager.sensorHelper
                            // Each pending request is cancelled, and then the list is emptied,
                            // under the same lock that onResponse uses to remove finished
                            // requests.
                            synchronized(requests.lock) {
                                for (request in requests.list as LinkedList<ApsRequest>) {
                                    Services.requestClient().cancelRequest(request)
                                }
                                (requests.list as LinkedList<*>).clear()
                            }
                            val gpsHelper = manager.gpsHelper
                            if (gpsHelper != null) {
                                synchronized(gpsHelper) {
                                    gpsHelper.primary = null
                                    gpsHelper.extra = null
                                    val codec = gpsHelper.packageName as ProxyHttpCodec?
                                    if (codec != null) {
                                        codec.release()
                                        gpsHelper.packageName = null
                                    }
                                }
                            }
                            val locationManager = Services.registry.locationManager()
                            val cellListener = manager.cellListener
                            (locationManager as DefaultLocationManager).removePassiveRequest(cellListener)
                        }
                        // The sensor feature manager is stopped last, after the location side is
                        // torn down.
                        val sensorManager = SensorFeatureManager.getInstance()
                        sensorManager.unregisterSensors()
                        try {
                            val thread = sensorManager.handlerThread
                            if (thread != null) {
                                thread.quit()
                            }
                            if (sensorManager.listener != null) {
                                sensorManager.listener = null
                            }
                        } catch (e: Exception) {
                            Logger2.exception("FpsSensorFeatureManager", e)
                        }
                        sensorManager.running = false
                        Logger2.info("FpsSensorFeatureManager", "fps sensor stop")
                        val handler = first as LooperHandler?
                        if (handler != null) {
                            handler.release()
                        }
                    }
                    // A location is requested only while at least one listener is registered.
                    3 -> if ((second as NlpScheduler).listenerCount() > 0) {
                        NlpScheduler.resetPending(second as NlpScheduler)
                        (second as NlpScheduler).tracker.requestLocation(0, false)
                    }
                    2 -> {
                        val pendingTask = (second as NlpScheduler).handle.primary as TaggedHolder
                        (pendingTask.secondary as TaggedHolder).removeCallbacks(pendingTask.primary as Runnable)
                        val scheduler = second as NlpScheduler
                        scheduler.period = arg
                        // arg is the period in milliseconds. 86400000 ms is one day, and a period
                        // of a day or more stops the tracker instead of requesting.
                        if (arg < 86400000) {
                            // flag 1 asks for a single fix. Mode 1 is used only when that is set
                            // and the drift flags are not restricted. Otherwise mode stays 0.
                            val single: Boolean = flag == 1
                            if (single) {
                                if (!(scheduler.nlManager.flags as DriftFlags).restricted) {
                                    mode = 1
                                }
                            }
                            NlpScheduler.resetPending(second as NlpScheduler)
                            NlpScheduler.cancelPending(second as NlpScheduler)
                            (second as NlpScheduler).tracker.requestLocation(mode, single)
                            Logger2.info(
                                "nlsche",
                                "requestFPSLocation mPeriod=" + (second as NlpScheduler).period
                            )
                        } else {
                            scheduler.tracker.stop()
                            Logger2.info(
                                "nlsche",
                                "remove mPeriod=" + (second as NlpScheduler).period
                            )
                        }
                    }
                    4 -> {
                        NlpScheduler.cancelPending(second as NlpScheduler)
                        val scheduler = second as NlpScheduler
                        scheduler.period = arg
                        // Only the period is updated here. The tracker is stopped only when the
                        // period reaches one day or more.
                        if (arg >= 86400000) {
                            scheduler.tracker.stop()
                            Logger2.info("nlsche", "remove mPeriod=" + (second as NlpScheduler).period)
                        }
                    }
                    5 -> (second as NlpScheduler).shutdown()
                }
                return
            }
        }
    }

    @Override
    override fun toString(): String {
        when (kind) {
            16 -> {
                val builder = StringBuilder(100)
                builder.append(second!!.javaClass.simpleName)
                builder.append('{')
                val list = first as ArrayList<String>?
                val size = list!!.size
                // An empty list gives "Name{}". Entries are joined with ", " and no separator
                // follows the last one.
                for (i in 0..size - 1) {
                    builder.append(list.get(i) as String)
                    if (i < size - 1) {
                        builder.append(", ")
                    }
                }
                return builder.append('}').toString()
            }

            else -> return super.toString()
        }
    }

}


/*
 * A single `Runnable` that carries several unrelated jobs; the `kind` given at construction picks
 * one branch of `run`, and `payload` is cast to the type that branch expects, so a mismatched pair
 * throws `ClassCastException`. The branches drain a task executor, copy a source into a proxy
 * cache, drive player and status callbacks, restart a BLE scan, reset a retry scheduler, rebuild
 * the GNSS listener, flush history to a file, send a filter command and post a model request. Any
 * `kind` outside 0 to 11 runs the reference-queue cleanup loop. The BLE and history branches
 * reschedule themselves through a handler, and the task branch resubmits itself after a failure.
 */
package task

import android.bluetooth.le.ScanSettings
import cache.ProxyCache
import callback.ResponseHandler
import cloud.LazyHelper
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import app.util2.AppUtils
import device.DeviceInfo
import location.filter.DriftFilter
import app.gateway.EphemerisListener
import app.gateway.GnssLocationListener
import app.gateway.GnssMeasureListener
import app.gateway.GnssMonitorHolder
import app.gateway.IodDiscern
import app.gateway.IodDiscern2
import app.gateway.LocationDispatcher
import app.gateway.SatelliteListener
import history.HistoryStore
import app.net.HttpClient
import app.net.Request
import log.LogUtils
import app.looper.LooperHandler
import model.ModelLoader
import net.HttpProvider
import nlp.location.NlpManager
import nlp.StatusDispatcher
import app.player.BasePlayerManager
import app.ble.BeaconScanCallback
import radio.BleScanner
import app.ble.CellStatusProvider
import app.ble.PhoneStateWatcher
import app.core.ComponentHolder
import refs.ResourceRef
import schedule.RetryScheduler
import stats.NlpStats
import storage.Codec
import storage.FileUtils
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.ReferenceQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

class DispatchRunnable : Runnable {
    val kind: Int
    val payload: Any?
    constructor(payload:Any?,kind:Int) {
        this.kind = kind
        this.payload = payload
    }
    override fun run() {
        when (kind) {
            0 -> {
                val executor = payload as BrowserPagerAdapter
                // Drains tasks until `nextTask` returns null; the task is taken while holding the
                // executor's monitor, so threads sharing the executor never take tasks
                // concurrently.
                while (true) {
                    val task: Task?
                    synchronized(executor) {
                        task = executor.nextTask()
                    }
                    if (task == null) return
                    val queue = task.queue!!
                    // The logging level is checked once per task, so the start time and the
                    // finished or failed messages come from the same decision; `startNs` is read
                    // only when `loggable` is true.
                    val loggable = BrowserPagerAdapter.logger.isLoggable(Level.FINE)
                    var startNs = -1L
                    if (loggable) {
                        startNs = System.nanoTime()
                        com.bumptech.glide.d_2.d(task, queue, "starting")
                    }
                    try {
                        BrowserPagerAdapter.runTask(executor, task)
                    } catch (e: Throwable) {
                        try {
                            // Hand this runnable back to the executor so remaining tasks still run, then rethrow.
                            (executor.backend.executor as ThreadPoolExecutor).execute(this)
                            throw e
                        } finally {
                            if (loggable) {
                                com.bumptech.glide.d_2.d(task, queue,
                                    "failed a run in " + com.bumptech.glide.d_2.j(System.nanoTime() - startNs))
                            }
                        }
                    }
                    if (loggable) {
                        com.bumptech.glide.d_2.d(task, queue,
                            "finished run in " + com.bumptech.glide.d_2.j(System.nanoTime() - startNs))
                    }
                }
            }
            1 -> {
                val executor = payload as ProxyCache

                // `j` is the byte offset and starts at what the cache already holds, so the source
                // is opened there and reading resumes; with 4096 cached bytes and one full
                // 8192-byte read, `j` becomes 12288. `k` stays -1 if `open` or `length` fails.
                var k: Long = -1L
                var j: Long = 0L
                try {
                    j = executor.cache.available()
                    executor.source.open(j)
                    k = executor.source.length()
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = executor.source.read(buffer)
                        if (n == -1) break

                        // The stop check and the append share `stopLock`, so a stop request cannot
                        // slip in between them; on interrupt or stop the method returns early, and
                        // the `finally` below still closes the source.
                        synchronized (executor.stopLock) {
                            if (!Thread.currentThread().isInterrupted && !executor.stopped) {
                                executor.cache.append(n, buffer)
                            } else {
                                return
                            }
                        }
                        j += n
                        executor.notifyNewCacheDataAvailable(j, k)
                    }
                    // The cache is completed only if it holds exactly as many bytes as the source
                    // reports and no stop or interrupt arrived in the meantime.
                    synchronized(executor.stopLock) {
                        if (!Thread.currentThread().isInterrupted && !executor.stopped
                            && executor.cache.available() == executor.source.length()
                        ) {
                            executor.cache.complete()
                        }
                    }
                    // This is reached after the source reports end of data, and it runs whether or
                    // not `complete` ran above.
                    executor.percentsAvailable = 100
                    executor.onCachePercentsAvailableChanged(executor.percentsAvailable)
                } catch (t: Throwable) {
                    executor.readSourceErrorsCount.incrementAndGet()
                    ProxyCache.onError(t)
                } finally {
                    executor.closeSource()
                    executor.notifyNewCacheDataAvailable(j, k)
                }
            }

            2 -> {
                val executor = payload as GSYVideoView

                if (executor.x) {
                    executor.w()
                } else {
                    if ((executor.gsyVideoManager as BasePlayerManager).listener() != null) {
                        (executor.gsyVideoManager as BasePlayerManager).listener().b()
                    }
                }
            }
            3 -> {
                run {
                    NlpStats.instance.record("nllt")
                    // When `client` or its `tracker` is null, the status update is skipped, but
                    // the stat record, the event and the callback notification still happen.
                    var executor = payload as NlpManager
                    executor.onEvent(100098)
                    val client = executor.client
                    if (client != null) {
                        val tracker = client.tracker
                        if (tracker != null) {
                            val status = tracker.status
                            status.code = 6
                            status.message = executor.currentState.toString()
                        }
                    }

                    // The callback is read under the read lock, so it cannot be replaced between
                    // the null check and the call; the lock is released in `finally` even if
                    // `notifyStatus` throws.
                    executor.lock.readLock().lock()
                    try {
                        if (executor.callback != null)
                            executor.callback.notifyStatus(2)
                    }finally {
                        executor.lock.readLock().unlock()
                    }

                }
            }
            4 -> {
                // Same locking pattern as above: the callback is checked and called under the read
                // lock, which is released in `finally`.
                val executor = payload as StatusDispatcher
                executor.lock.readLock().lock()
                try {
                    if (executor.callback != null)
                        executor.callback.notifyStatus(3)
                } finally {
                    executor.lock.readLock().unlock()
                }
            }
            5 -> {
                try {
                    val executor = payload as BeaconScanCallback

                    // The scan is restarted only when more than 5000 ms have passed since
                    // `lastScanTime`; if 3000 ms have passed, nothing is restarted, but the repost
                    // below still happens. Stopping before starting replaces the current scan, and
                    // the null filter list starts it without filters in low-latency mode.
                    if (executor.running) {
                        val currentt = System.currentTimeMillis()
                        if (currentt - executor.lastScanTime > 5000) {
                            if (executor.scanner.leScanner != null && executor.scanner.canScan()) {
                                if (BleScanner.hasBleFeature()) {
                                    executor.scanner.leScanner.stopScan(executor.scanner.scanCallback)
                                    executor.scanner.leScanner.startScan(null,
                                        ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                                        executor.scanner.scanCallback)
                                }
                            }
                        }
                        // Reposts itself every 10000 ms while running. Once running is false, the
                        // chain stops.
                        executor.handler?.postDelayed(this, 10000)
                    }
                } catch (t: Exception) {
                    // A failure is logged and the chain is kept alive by reposting. `as?` gives
                    // null if the payload is not a `BeaconScanCallback`, and in that case nothing
                    // is reposted.
                    LogUtils.error("BeaconScanCallback", t)
                    val executor = payload as? BeaconScanCallback
                    if (executor != null && executor.running) executor.handler?.postDelayed(this, 10000)
                }
            }
            // Each run builds a new `PhoneStateWatcher` for the provider and replaces any watcher
            // already stored in it.
            6 ->             (payload as CellStatusProvider).phoneStateWatcher = PhoneStateWatcher(payload as CellStatusProvider)
            7   -> {
                // The counters are cleared and `waiting` is reset before `scheduleNext`, so that
                // call sees a fresh start with zero attempts.
                val executor = payload as RetryScheduler
                executor.attempts = 0
                executor.lastAttemptTime = 0L
                executor.waiting = false
                executor.scheduleNext()
            }
            8->{
                // The listener already held is stopped before it is replaced, so at most one stays
                // active through the holder.
                var holder = GnssMonitorHolder.getInstance()
                var oldListener = holder.payload as GnssLocationListener?
                if (oldListener != null) {
                    oldListener.stop()
                }
                // Each `opt` call falls back to its own default when its key is absent: `iod`
                // false, `interval` 2000, `rgm` true, `filter_ins` true.
                val json = LazyHelper.basicCloud.getJsonObject("inout", org.json.JSONObject())
                val isIod = json.optBoolean("iod", false)
                val interval = json.optInt("interval", 2000)
                val rgm = json.optBoolean("rgm", true)
                val filterInsStatus = json.optBoolean("filter_ins", true)
                val osdRefLla = json.optString("osd_scene", "")
                // When `iod` is set, an `IodDiscern2` with its own `EphemerisListener` is used.
                // Otherwise an `IodDiscern` is used, with its state flags cleared and location,
                // satellite and measurement listeners that each receive the instance. Both start
                // with indexes at -1 and get the same config values, and the cast below needs
                // either type to be a `GnssLocationListener`.
                if (isIod) {
                    var iodDiscern = IodDiscern2()
                    iodDiscern.prevIndex = -1
                    iodDiscern.currIndex = -1
                    iodDiscern.ephemerisListener = EphemerisListener()
                    iodDiscern.interval = interval
                    iodDiscern.rgm = rgm
                    iodDiscern.filterIns = filterInsStatus
                    iodDiscern.osdScene = osdRefLla
                    holder.payload =  iodDiscern
                } else {
                    var iodDiscern = IodDiscern()
                    iodDiscern.started = false
                    iodDiscern.hasLocation = false
                    iodDiscern.hasSatellite = false
                    iodDiscern.hasMeasurement = false
                    iodDiscern.prevIndex = -1
                    iodDiscern.currIndex = -1
                    iodDiscern.locationDispatcher = LocationDispatcher(iodDiscern)
                    iodDiscern.satelliteListener = SatelliteListener(iodDiscern)
                    iodDiscern.measureListener = GnssMeasureListener(iodDiscern)
                    iodDiscern.interval = interval
                    iodDiscern.rgm = rgm
                    iodDiscern.filterIns = filterInsStatus
                    iodDiscern.osdScene = osdRefLla
                    holder.payload =  iodDiscern
                }
                (holder.payload as GnssLocationListener).attach(payload as LooperHandler)

            }
            9 ->{
                var c = payload as HistoryStore
                    // History is flushed only when `enabled` is false and `dirty` is set. Each
                    // item's `toString` is encoded and written on its own line, so two items give
                    // two lines. `dirty` is cleared even when `isEmpty` skips the write.
                    if (!c.enabled) {
                    if (c.dirty) {
                        val out = StringBuilder()
                        for (item in c.history) {
                            out.append(Codec.encode(item.toString()) + "\n")
                        }
                        val value = out.toString()
                        if (!FileUtils.isEmpty(value)) {
                            FileUtils.writeText(c.cacheFile, value)
                        }
                        c.dirty = false
                    }
                    val tr = c.config
                    // The writer is posted again for 60000 ms later only if `config` is non-null;
                    // when `enabled` is true, none of this block runs, so no repost happens here.
                    tr?.postDelayed(c.writer, 60000)

                }

            }

            10 -> {
                var c = payload as DriftFilter
                val controller = c.controller
                // The command is sent only to a controller that exists and is started, but
                // `requested` is cleared in either case.
                if (controller != null && controller.started) controller.sendCommand(3, 2, null)
                c.requested = false
            }
            11 ->{
                try {
                    // The body is the JSON `arrangement` object converted to UTF-8 bytes and sent
                    // as octet-stream. It holds device fields under `common`, one algorithm entry,
                    // and one area with id 0 whose model version comes from a cloud value with an
                    // empty default.
                    val request = Request()
                    request.addHeader("Content-Type", "application/octet-stream")
                    request.addDefaultHeaders()
                    request.url = "https://aloc-modeldata.amap.com/model/get"

                    //common
                    val common = org.json.JSONObject()
                    common.put("adiu", DeviceInfo.getAdiu())
                    common.put("oaid", DeviceInfo.getOaid())
                    common.put("diu", "")
                    common.put("utdid", DeviceInfo.getUtdid())
                    common.put("brand", DeviceInfo.getBrand())
                    common.put("model", DeviceInfo.getModel())
                    common.put("brand", DeviceInfo.getManufacturer())
                    common.put("osVer", DeviceInfo.getOsVersion())
                    common.put("productVer", DeviceInfo.getProductVersion())
                    common.put("productName", DeviceInfo.getProductName())
                    common.put("adcode", DeviceInfo.getAdcode())

                    //algorithmList
                    val objectAlgo = org.json.JSONObject()
                    objectAlgo.put("name", "gnss_cn0_model")
                    objectAlgo.put("version", "1.0.00")
                    val algoList = org.json.JSONArray()
                    algoList.put(objectAlgo)

                    //modelVersionList
                    val objectModel = org.json.JSONObject()
                    objectModel.put("algName", "gnss_cn0_model")
                    objectModel.put("version", AppUtils.getCloudValue("model_eTag_gnss_cn0_model", ""))
                    val modelList = org.json.JSONArray()
                    modelList.put(objectModel)

                    //areaList
                    val objectArea = org.json.JSONObject()
                    objectArea.put("id", 0)
                    objectArea.put("modelVersionList", modelList)
                    val areaList = org.json.JSONArray()
                    areaList.put(objectArea)

                    //arrangement
                    val arrangement = org.json.JSONObject()
                    arrangement.put("license", "YOUR_LICENSE_KEY")
                    arrangement.put("common", common)
                    arrangement.put("algorithmList", algoList)
                    arrangement.put("areaLevel", 3)
                    arrangement.put("areaList", areaList)

                    request.body = arrangement.toString().toByteArray()

                    val client: HttpClient = HttpProvider.getClient()
                    val callback = ResponseHandler()
                    // The response handler gets this runnable as its `owner`, and `post` receives
                    // the handler as its callback.
                    callback.owner = this
                    client.post(request, callback)

                } catch (t:Throwable){
                    (payload as ModelLoader).loading = false
                    // Any throwable raised while building or posting the request clears the
                    // `ModelLoader` flag `loading` before the error is logged.
                    LogUtils.error("ModelLoader", t)
                }

            }

            else -> {
                val holder = payload as ComponentHolder
                // remove() blocks until a reference is enqueued, and each one is cast to
                // ResourceRef. An interrupt restores the flag and ends the loop.
                while (true) {
                    try {
                        while (true) {
                            holder.cleanupReference((holder.queue as ReferenceQueue<*>).remove() as ResourceRef)
                        }
                    } catch (ie: InterruptedException) {
                        // Restoring the interrupt flag lets code that owns this thread see the
                        // interruption after `run` returns.
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
        }

    }

}

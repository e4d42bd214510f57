/*
 * Runs the location module's one-time setup on its own thread once that thread's Looper is ready,
 * then marks the service initialized and notifies its listener. The steps run in a fixed order.
 * Device identity and keys go into DeviceInfo, and shared stores and providers go into Components.
 * The cell and wifi age caches are loaded once, and a collector gets its own handler. A
 * LocationRequest is then built with a parameter JSON, the sensor thread, session manager and
 * cloud response parser are started, and last the locator and initialized flag are set. Later
 * steps read handlers and stores made by earlier ones.
 */
package app.location4;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import app.location3.LocationListenerAdapter;
import app.agecache.AgeCache;
import app.agecache.AgeCacheManager;
import app.backend.StorageBackend;
import app.cell.CellDefaults;
import app.cloudtask.AgeCacheInitTask;
import app.collect.Collector;
import app.collect.CollectorHolder;
import app.common.TaggedHolder;
import app.configuration.ConfigProvider;
import app.context.AppContextHolder;
import app.core.Components;
import app.device.DeviceInfo;
import app.dispatch.DispatchCallback;
import gnss2.GnssNativeBridge;
import app.hardware.HardwareProvider;
import app.hashing.HashUtils;
import app.holder.ParserHolder;
import app.hooks.SessionHooks;
import app.locate.LocationClient;
import app.location.LocationSensor;
import app.location.SensorResultListener;
import logging.Logger2;
import app.looper.HandlerFactory;
import app.looper.LooperHandler;
import app.provider.StatusProvider;
import app.feature2.DeleteFinishBinding;
import location3.LocationRequest;
import app.request.RequestCallback;
import app.scan.ScanSupport;
import app.sensors.SensorProvider;
import app.session.SessionManager;
import app.settings.CloudConstants;
import app.settings.CloudResponseParser;
import app.store.SharedStore;
import task.DispatchRunnable;
import app.tasks.CollectorCallback;
import app.tasks.SessionTask;
import app.trace.TraceRecorder;
import app.util.IdEncoder;
import app.util.LocationUtils;

import com.amap.api.col._3sl.k_2;
import com.amap.api.col._3sl.l_2;
import com.google.common.util.concurrent.x_2;

import java.io.File;
import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/** 定位主线程
 *	@Detail Looper就绪后完成定位模块的初始化
 */
public final class LocationInitThread extends HandlerThread {

    /**
     * Receives the Handler, collector holder and locator built during setup.
     */
    public final LocationService locationService;

    public final Context context;

    public final LocationOptions initParams;

    /**
     * Nothing is set up until start is called and the Looper is prepared; the thread name matches
     * the log tag used below.
     */
    public LocationInitThread(LocationService locationService, Context context, LocationOptions initParams) {
        super("alocmain");
        this.locationService = locationService;
        this.context = context;
        this.initParams = initParams;
    }

	@Override
	public final void onLooperPrepared() {
        // Start time for the elapsed-milliseconds value logged at the end.
        long curTs = SystemClock.elapsedRealtime();
        LocationService service = locationService;
        Looper looper = getLooper();
        // The service Handler is bound to this thread's Looper, so anything posted to it runs here
        // once the loop starts after onLooperPrepared returns.
        service.handler = new Handler(looper);
        Context context = this.context;
        LocationOptions options = this.initParams;
        Looper workLooper = getLooper();
        CopyOnWriteArraySet scanListeners = ScanSupport.listeners;
        if (context != null) {
            AppContextHolder.context = context.getApplicationContext();
        }
        // Components keeps the context as passed, while AppContextHolder keeps its application
        // context.
        Components.context = context;
        Components.handlerFactory = new HandlerFactory();
        String absolutePath = context.getFilesDir().getAbsolutePath();
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir != null) {
            externalDir.getAbsolutePath();
        }
        LocationUtils.filesDir = absolutePath;
        DeviceInfo.sdkVersion = "15.20.00.104";
        String packageName = context.getPackageName();
        if (packageName != null) {
            DeviceInfo.packageName = packageName;
        }
        DeviceInfo.buildTag = "v75";
        // platformType starts at 6 and becomes 12 when offline mode is on; the session manager
        // below compares it against 3.
        DeviceInfo.platformType = 6;
        if (options.offlineEnabled) {
            DeviceInfo.platformType = 12;
        }
        DeviceInfo.setIdentifier(options.uuid);
        DeviceInfo.setSecondaryIdentifier(options.tid);
        String oaid = options.oaid;
        // The oaid is only taken when it is non-blank and differs from the current value.
        if (!DeviceInfo.isBlank(oaid) && !oaid.equals(DeviceInfo.oaid)) {
            // oaid变化时写入本地存储
            if (DeviceInfo.store != null && !LocationUtils.isEmptyValue(oaid)) {
                try {
                    SharedStore.getInstance().put("oaid", IdEncoder.encode(oaid));
                    SharedStore.getInstance().commit();
                } catch (Exception e) {
                }
            }
            DeviceInfo.oaid = oaid;
        }
        String license = options.license;
        // A null license or app key leaves any earlier DeviceInfo value in place.
        if (license != null) {
            DeviceInfo.license = license;
        }
        String appKey = options.appKey;
        if (appKey != null) {
            DeviceInfo.appKey = appKey;
        }
        HashUtils hashUtils = new HashUtils(6);
        new ConcurrentHashMap<>();
        Components.hashUtils = hashUtils;
        StorageBackend backend = new StorageBackend();
        // The new store writes through the StorageBackend delegate and becomes DeviceInfo.store
        // for later persisted writes.
        SharedStore store = new SharedStore(21, false);
        store.delegate = backend;
        DeviceInfo.store = store;
        Components.gnssBridge = new GnssNativeBridge();
        Components.statusProvider = new StatusProvider();
        Components.hardwareProvider = new HardwareProvider();
        Components.configProvider = new ConfigProvider();
        Components.sensorProvider = new SensorProvider();
        k_2 sensorConfig = options.sensorConfig;
        Logger2.actionStore = new SharedStore(sensorConfig, 27);
        // workHandler wraps this thread's Looper; the age cache holder and its cloud registration
        // below run on it.
        Components.workHandler = new LooperHandler(workLooper);
        TraceRecorder.callback = new DispatchCallback(2);
        l_2 locationConfig = options.locationConfig;
        Components.configHolder = new TaggedHolder(locationConfig);

        AgeCacheManager ageCacheManager = AgeCacheManager.getInstance();
        // The manager's monitor plus its started flag ensure the caches are created, loaded and
        // registered only once per process, even if this setup runs again.
        synchronized (ageCacheManager) {
            if (!ageCacheManager.started) {
                TaggedHolder holder = Components.handlerFactory.createRequest(Components.workHandler, null);
                ageCacheManager.holder = holder;
                // Both caches share the holder created on the work handler; the cell cache is
                // built with 0 and the wifi cache with 1.
                ageCacheManager.cellCache = new AgeCache("cellage", holder, 0);
                TaggedHolder cachedHolder = (TaggedHolder) ageCacheManager.holder;
                ageCacheManager.wifiCache = new AgeCache("wifiage", cachedHolder, 1);
                ((AgeCache) ageCacheManager.cellCache).load();
                ((AgeCache) ageCacheManager.wifiCache).load();
                // An AgeCacheInitTask for the manager is registered with the basic cloud constants
                // on the work handler, and started is set only after loading and registering.
                CloudConstants.basicCloud.register(new AgeCacheInitTask(ageCacheManager), Components.workHandler);
                ageCacheManager.started = true;
            }
        }
        TraceRecorder.mark(100228);

        // 采集模块
        LocationService collectService = locationService;
        Looper collectLooper = getLooper();
        CollectorHolder collectorHolder = new CollectorHolder(25, false);
        Collector collector = new Collector(4, false);
        CellDefaults defaults = new CellDefaults();
        // Every cell field in the collector defaults starts at -1 before any collection.
        defaults.lac = -1;
        defaults.cellId = -1;
        defaults.mcc = -1;
        defaults.mnc = -1;
        defaults.systemId = -1;
        defaults.networkId = -1;
        defaults.baseStationId = -1;
        collector.defaults = defaults;
        collector.handler = null;
        collector.callback = new CollectorCallback(collector, 3);
        LooperHandler collectHandler = new LooperHandler(collectLooper);
        // collector.handler is assigned only after this handler is built; the x_2 runnable posted
        // to it and message 1 sent to it run on this thread after setup returns.
        Handler handler = new android.support.v4.media.a_2(collector, collectLooper, collectHandler);
        collector.handler = handler;
        handler.post(new x_2(3));
        collectorHolder.collector = collector;
        collectService.collectorHolder = collectorHolder;
        ((android.support.v4.media.a_2) ((Collector) locationService.collectorHolder.collector).handler).sendEmptyMessage(1);
        // The basic cloud state is traced as bytes once the collector is wired.
        TraceRecorder.record(110126, ("basic cloud: " + CloudConstants.basicCloud.toString()).getBytes());

		//		定位
        LocationService requestService = locationService;
        LocationListenerAdapter serviceAdapter = requestService.locatorHolder;
        // currentHandler caches one LooperHandler per thread, so the locator, session and parser
        // steps below share a single handler for this Looper, separate from workHandler.
        LooperHandler currentHandler = Components.handlerFactory.currentHandler();
        LocationRequest locator = new LocationRequest();
        // The request starts idle: mode 0, not started, last type -1, indoor off; its two
        // RequestCallbacks take 0 and 1, and its scheduler posts on this thread.
        locator.requestMode = 0;
        locator.started = false;
        locator.lastType = -1;
        locator.indoorEnabled = false;
        locator.networkLocator = new LocationListenerAdapter(locator);
        locator.firstCallback = new RequestCallback(locator, 0);
        locator.secondCallback = new RequestCallback(locator, 1);
        locator.scheduler = Components.handlerFactory.createRequest(currentHandler, null);
        locator.enabled = true;
        locator.serviceAdapter = serviceAdapter;

		// An empty identifier is refilled by a reflective static call; a failed or null result
		// becomes the empty string, so setIdentifier always receives a non-null string.
		if (LocationUtils.isEmptyValue(DeviceInfo.getAdiu())) {
            Object adiu;
            try {
                adiu = LocationUtils.invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getAdiu");
            } catch (Exception e) {
                adiu = null;
            }
            DeviceInfo.setIdentifier(null == adiu ? "" : String.valueOf(adiu));
        }

		if (LocationUtils.isEmptyValue(DeviceInfo.getTaobaoId())) {
            Object tbId;
            try {
                tbId = LocationUtils.invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getTaobaoID");
            } catch (Exception e) {
                tbId = null;
            }
            DeviceInfo.setSecondaryIdentifier(null == tbId ? "" : String.valueOf(tbId));
        }

        // paramJson starts empty, so each optString check finds nothing and every key gets filled:
        // reflective values when available, otherwise empty strings or fixed defaults, with
        // channel using its own fixed fallback.
        JSONObject paramJson = new JSONObject();
        try {
            if (LocationUtils.isEmptyValue(paramJson.optString("adiu", ""))) {
                paramJson.put("adiu", DeviceInfo.getAdiu());
            }
            if (LocationUtils.isEmptyValue(paramJson.optString("diu", ""))) {
                paramJson.put("diu", "");
            }
            if (LocationUtils.isEmptyValue(paramJson.optString("tid", ""))) {
                paramJson.put("tid", DeviceInfo.getTaobaoId());
            }

            if (LocationUtils.isEmptyValue(paramJson.optString("channel", ""))) {
                Object channel;
                try {
                    channel = LocationUtils.invokeStaticMethod("com.autonavi.server.aos.serverkey", "getAosChannel");
                } catch (Exception e) {
                    channel = null;
                }
                paramJson.put("channel", null == channel ? "amap7a" : String.valueOf(channel));
            }

            if (LocationUtils.isEmptyValue(paramJson.optString("dip", ""))) {
                Object deviceIp;
                try {
                    deviceIp = LocationUtils.invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getDip");
                } catch (Exception e) {
                    deviceIp = null;
                }
                // dip, div, dibv, dic, diu2 and diu3 are URL-encoded as UTF-8, while adiu, tid,
                // channel and cifa are stored raw.
                paramJson.put("dip", URLEncoder.encode(null == deviceIp ? "" : String.valueOf(deviceIp), "UTF-8"));
            }

            if (LocationUtils.isEmptyValue(paramJson.optString("div", ""))) {
                Object deviceVersion;
                try {
                    deviceVersion = LocationUtils.invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getDiv");
                } catch (Exception e) {
                    deviceVersion = null;
                }
                paramJson.put("div", URLEncoder.encode(null == deviceVersion ? "" : String.valueOf(deviceVersion), "UTF-8"));
            }
            if (LocationUtils.isEmptyValue(paramJson.optString("dibv", ""))) {
                Object deviceBaseVersion;
                try {
                    deviceBaseVersion = LocationUtils.invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getDibv");
                } catch (Exception e) {
                    deviceBaseVersion = null;
                }
                paramJson.put("dibv", URLEncoder.encode(null == deviceBaseVersion ? "" : String.valueOf(deviceBaseVersion), "UTF-8"));
            }
            if (LocationUtils.isEmptyValue(paramJson.optString("dic", ""))) {
                Object diccId;
                try {
                    diccId = LocationUtils.invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getDic");
                } catch (Exception e) {
                    diccId = null;
                }
                paramJson.put("dic", URLEncoder.encode(null == diccId ? "" : String.valueOf(diccId), "UTF-8"));
            }
            if (LocationUtils.isEmptyValue(paramJson.optString("diu2", ""))) {
                Object mac;
                try {
                    mac = LocationUtils.invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getMac");
                } catch (Exception e) {
                    mac = null;
                }

                paramJson.put("diu2", URLEncoder.encode(null == mac ? "" : String.valueOf(mac), "UTF-8"));
            }
            if (LocationUtils.isEmptyValue(paramJson.optString("diu3", ""))) {
                Object isnKey;
                try {
                    isnKey = LocationUtils.invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getIsn");
                } catch (Exception e) {
                    isnKey = null;
                }
                paramJson.put("diu3", URLEncoder.encode(null == isnKey ? "" : String.valueOf(isnKey), "UTF-8"));
            }
            if (LocationUtils.isEmptyValue(paramJson.optString("cifa", ""))) {
                Object cidData;
                try {
                    cidData = LocationUtils.invokeStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getCifa");
                } catch (Exception e) {
                    cidData = null;
                }
                paramJson.put("cifa", null == cidData ? "": String.valueOf(cidData));
            }

            // die, did and from default to Unknown, and the switches after them are set to 0 or 1.
            if (!paramJson.has("die")) {
                paramJson.put("die", "Unknown");
            }
            if (!paramJson.has("did")) {
                paramJson.put("did", "Unknown");
            }
            if (!paramJson.has("from")) {
                paramJson.put("from", "Unknown");
            }
            // netloc, gpsstatus and nbssid are written without a has check, overriding any earlier
            // value.
            paramJson.put("netloc", "0");
            paramJson.put("gpsstatus", "0");
            paramJson.put("nbssid", "0");
            if (!paramJson.has("reversegeo")) {
                paramJson.put("reversegeo", "0");
            }
            if (!paramJson.has("wait1stwifi")) {
                paramJson.put("wait1stwifi", "0");
            }
            if (!paramJson.has("autoup")) {
                paramJson.put("autoup", "1");
            }
            if (!paramJson.has("fetchoffdatamobile")) {
                paramJson.put("fetchoffdatamobile", "1");
            }
            if (!paramJson.has("enableofflineloc")) {
                paramJson.put("enableofflineloc", "1");
            }
            // upcolmobile and enablegetreq are put as integers, while the other switches are
            // strings.
            paramJson.put("upcolmobile", 1);
            paramJson.put("enablegetreq", 1);
            if (!paramJson.has("loc_scene")) {
                paramJson.put("loc_scene", "0");
            }
        } catch (Exception e) {
        }

        // A JSON or encoding failure stops filling the remaining keys, but the LocationClient is
        // still built with what was filled.
        locator.gpsLocator = new LocationClient(locator.networkLocator, paramJson, currentHandler);

        LocationSensor locationSensor = LocationSensor.INSTANCE;
        // The sensor proxy thread is created and started only once per process, checked under the
        // sensor's monitor.
        synchronized (locationSensor) {
            if (null == locationSensor.listener) {
                locationSensor.listener = Components.handlerFactory.createLooperThread("sensorpxy", 0, new SensorResultListener(locationSensor));
                locationSensor.listener.start();
            }
        }

        // A DispatchRunnable for this thread's handler is scheduled one second after setup.
        locator.scheduler.postRunnableDelayed(new DispatchRunnable(currentHandler, 8), 1000L);

        // The locator is published to the service only once fully built, before initialized is
        // set.
        requestService.locator = locator;

        SessionManager sessionManager = SessionManager.getInstance();
        LooperHandler sessionHandler = Components.handlerFactory.currentHandler();
        // The session manager is enabled unless platformType is 3; with the 6 or 12 set above it
        // comes out enabled.
        boolean enabled = 3 != DeviceInfo.platformType;
        sessionManager.enabled = enabled;
        if (enabled) {
            DeleteFinishBinding cellListener = sessionManager.cellListener;
            if (null != cellListener) {
                // The cell listener is prepared and bound to SessionHooks only when the manager is
                // enabled and the listener exists.
                cellListener.prepare();
                DeleteFinishBinding listener = sessionManager.cellListener;
                SessionHooks.callback = new DispatchCallback(listener, 1);
            }
        }
        // A SessionTask runs 15 seconds later on this thread, and the manager's callback is
        // registered with basic cloud on the same handler.
        Components.handlerFactory.createRequest(sessionHandler, null).postRunnableDelayed(new SessionTask(sessionManager, 9), 15000L);
        CloudConstants.basicCloud.register(sessionManager.callback, sessionHandler);

        LooperHandler parserHandler = Components.handlerFactory.currentHandler();
        // The parser is created once per process; its retry task is queued 2.5 seconds out after
        // removing any pending copy, so only one is waiting.
        if (null == ParserHolder.parser) {
            ParserHolder.parser = new CloudResponseParser(parserHandler);
            CloudResponseParser callback = ParserHolder.parser;
            synchronized (callback) {
                if (!callback.loading) {
                    callback.loading = true;
                    if (callback.loading) {
                        callback.requestClient.removeCallbacks2(callback.retryTask);
                        callback.requestClient.postRunnableDelayed(callback.retryTask, 2500L);
                    }
                }
            }
        }

		// Set after every component above exists, so a true isInitialized means the locator and
		// handlers are in place.
		locationService.initialized = true;
		
		// Logs the setup time in milliseconds along with the uuid, app key and license.
		Logger2.info("alocmain", "init and consume：" + (SystemClock.elapsedRealtime() - curTs) + ",uuid:" + initParams.uuid + ",appkey:" + initParams.appKey + ",license:" + initParams.license);

        // A null listener skips notification; otherwise onConnected runs on this thread and the
        // listener is also stored in d_2.j.
        LocationListener2 listener = locationService.listener;
        if (null != listener) {
            listener.onConnected();
            com.bumptech.glide.d_2.j = listener;
        }
	}

}

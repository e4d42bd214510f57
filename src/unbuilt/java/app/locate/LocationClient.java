/*
 * Builds and owns the location sources behind one timed task: an optional fence manager driven by
 * cloud config, a GPS controller and a network locator whose NlpClient is configured from device
 * info, cloud values and the JSON options passed in. Each source gets a TimeoutCallback pointing
 * back to this client, each with its own value. Fixes arriving through onLocation and
 * onSubLocation go to the listener first, when there is one, and then to the reporter as messages
 * 1 and 2. onNoLocTimeout asks the network locator for a location only while it is active, and
 * stop shuts every source down and flushes the tracker.
 */
package app.locate;

import android.os.SystemClock;

import app.adapters.TaggedAdapter;
import app.animation2.GpsLocationController;
import app.binding2.TooltipBinding;
import app.common.TaggedHolder;
import app.core.StateHolder;
import app.fence.SpecificFenceManager;
import app.gateway.IodState;
import app.gateway.LocationDispatcher;
import app.gnss.AppUtils;
import app.info.DeviceInfo;
import app.locator.Locator3;
import app.locator.Locator5;
import app.locator.Locator6;
import app.location3.LocationListenerAdapter;
import logging.Logger2;
import app.looper.LooperHandler;
import app.netloc.NetLocProvider;
import app.nlp.NlpHolder;
import app.params.ParamBundle;
import app.provider.AppComponentFactory;
import app.reactive.LimitDialogHelper;
import app.settings.CloudConstants;
import app.task.ClassRegistry;
import app.task.Item;
import app.task.TimedTask;
import app.task.TimeoutCallback;
import app.tracker.TrackerHolder;
import location.filter.DriftFlags;
import location.gnss.DispatchWrapper;
import nlp.location.NlpClient;
import nlp.location.NlpOptions;

import com.amap.location.support.bean.location.AmapLocation;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class LocationClient extends TimedTask {
    public long minInterval = 1000L;
    public final LimitDialogHelper cache = new LimitDialogHelper();
    /**
     * Null when the platform is 12, when the cloud "specific" block has "enable" false, or when
     * reading that block throws.
     */
    public SpecificFenceManager fenceManager;
    public final LocationListenerAdapter listener;
    public final NetLocProvider nlLocator;
    /**
     * Created by the cell-info provider around a TaggedAdapter (tag 7) wrapping this client; it
     * receives every fix, whether or not a listener is set.
     */
    public final TaggedHolder reporter;
    public final boolean useCache = true;
    public final GpsLocationController wifiHelper;

    /**
     * Super gets 5000 and the looper handler, which every helper built here shares. Order matters:
     * netLoc.client must exist before the device, cloud and option blocks fill it, and the
     * NlpClient is started only after all of them have run.
     */
    public LocationClient(LocationListenerAdapter listener2, JSONObject jSONObject, LooperHandler looperHandler) {
        super(5000L, looperHandler);
        TaggedAdapter taggedAdapter = new TaggedAdapter(this, 7);
        this.listener = listener2;
        this.reporter = AppUtils.cellInfoProvider.create(looperHandler, taggedAdapter);
        if (DeviceInfo.platform != 12) {
            JSONObject jSONObject2 = null;
            SpecificFenceManager specificFenceManager = null;
            try {
                // If this read throws, jSONObject2 stays null and the log line below prints
                // "null"; later failures keep whatever block was read.
                jSONObject2 = CloudConstants.basicCloud.getJsonObject("specific", new JSONObject());
                boolean optBoolean = jSONObject2.optBoolean("enable", false);
                String optString = jSONObject2.optString("url", "");
                // A non-empty url ending in a slash gets a device-dependent suffix, with "other"
                // when neither vendor check matches; for example "base/" becomes "base/other". Any
                // other url is kept as it is.
                if (!app.util3.AppUtils.isEmpty(optString) && optString.endsWith("/")) {
                    optString = app.util3.AppUtils.isHonor() ? optString + "honor" : app.util3.AppUtils.isHuawei() ? optString + "hw" : optString + "other";
                }
                boolean optBoolean2 = jSONObject2.optBoolean("city", false);
                if (optBoolean) {
                    String optString2 = jSONObject2.optString("locator", "");
                    // Ids are matched as "_n_" substrings: without "_2_", id 2 is removed from the
                    // registry, and "_3_", "_5_" and "_6_" each register their class. For example
                    // "_2_5_" keeps 2 and adds 5. These registry changes persist even if the fence
                    // manager is never created.
                    if (!optString2.contains("_2_")) {
                        ClassRegistry.registry.remove("2");
                    }
                    if (optString2.contains("_3_")) {
                        ClassRegistry.registry.put("3", Locator3.class);
                    }
                    if (optString2.contains("_5_")) {
                        ClassRegistry.registry.put("5", Locator5.class);
                    }
                    if (optString2.contains("_6_")) {
                        ClassRegistry.registry.put("6", Locator6.class);
                    }
                    try {
                        AppUtils.timeSource.getClass();
                        SystemClock.elapsedRealtime();
                        // The shared factory is created once and reused by later constructions;
                        // any Throwable here is logged and does not stop the manager below from
                        // being created.
                        if (SpecificFenceManager.sharedConfig == null) {
                            SpecificFenceManager.sharedConfig = new AppComponentFactory();
                        }
                        if (SpecificFenceManager.sharedConfig.loadPluginByLocator("indoor") != null) {
                            throw new ClassCastException();
                        }
                    } catch (Throwable th) {
                        Logger2.error("SpecificFenceManager", th);
                    }
                    // Created only when "enable" is true, using the possibly suffixed url and the
                    // "city" flag.
                    specificFenceManager = new SpecificFenceManager(optString, optBoolean2, looperHandler);
                }
            } catch (Exception unused) {
                // without a usable cloud config the fence manager stays off
            }
            StringBuilder sb = new StringBuilder("init, plugin cost:-1,cloud:")
                    .append(jSONObject2 == null ? "null" : jSONObject2.toString()).append(", dic:");
            // channelDic is fetched from cloud only while it is empty, so an existing non-empty
            // value is kept.
            if (DeviceInfo.channelDic.isEmpty()) {
                DeviceInfo.channelDic = app.util2.AppUtils.getCloudValue("channel_dic", "");
            }
            Logger2.debug("SpecificFenceManager", sb.append(DeviceInfo.channelDic).toString());
            this.fenceManager = specificFenceManager;
            // The callback is attached only when a manager was actually created.
            if (this.fenceManager != null) {
                this.fenceManager.timeoutCallback = new TimeoutCallback(500, this);
            }
        }
        this.wifiHelper = new GpsLocationController(looperHandler);
        this.wifiHelper.timeoutCallback = new TimeoutCallback(300, this);
        NetLocProvider netLoc = new NetLocProvider();
        // The cache state starts valid and empty with scene -1; valid is then replaced by the
        // cloud "filter" flag, which defaults to true.
        IodState iodVar = new IodState();
        iodVar.valid = true;
        iodVar.location = null;
        iodVar.startMs = 0;
        iodVar.lastMs = 0;
        iodVar.scene = -1;
        iodVar.valid = CloudConstants.basicCloud.getBoolean("filter", true);
        netLoc.cacheState = iodVar;
        netLoc.pendingCount = -1;
        netLoc.enabled = false;
        netLoc.busy = false;
        netLoc.forceRefresh = true;
        netLoc.running = false;
        // The dispatcher is given the provider it belongs to, so the two reference each other.
        netLoc.request = new LocationDispatcher(netLoc);
        netLoc.handler = looperHandler;
        // Collects the client configuration: NlpOptions in secondaryView and OS version, model,
        // app key and SDK key in the other slots; it is handed to NlpClient only after the later
        // blocks fill it.
        TooltipBinding bindingVar = new TooltipBinding();
        bindingVar.secondaryView = new NlpOptions();
        netLoc.client = bindingVar;
        bindingVar.frame = DeviceInfo.getOsVersion();
        bindingVar.textView = DeviceInfo.getModel();
        bindingVar.content = DeviceInfo.getAppKey();
        bindingVar.window = DeviceInfo.getSdkKey();
        // Only platforms 3 and 8 get the request parameter bundle; for other platforms image is
        // left untouched.
        if (DeviceInfo.platform == 3 || DeviceInfo.platform == 8) {
            DispatchWrapper navinfo = new DispatchWrapper(6);
            HashMap<String, String> params = new HashMap<>(100);
            HashMap<String, String> extras = new HashMap<>(100);
            // An exception before the final puts leaves params empty while extras may already hold
            // entries; the bundle is attached either way.
            try {
                String[] diKeys = {"p", "v", "e", "d", "c", "u", "u2", "u3"};
                String[] plainKeys = {"channel", "cifa", "from"};
                String session;
                // The session comes from the options when present, otherwise from invokeStatic,
                // where an exception or a null result gives a null session.
                if (com.bumptech.glide.e_2.c(jSONObject, "session")) {
                    session = jSONObject.getString("session");
                } else {
                    Object sessionValue;
                    try {
                        sessionValue = app.util3.AppUtils.invokeStatic("com.amap.bundle.network.request.param.NetworkParam", "getSession");
                    } catch (Exception e) {
                        sessionValue = null;
                    }
                    session = sessionValue == null ? null : String.valueOf(sessionValue);
                }
                Object spmValue;
                try {
                    spmValue = app.util3.AppUtils.invokeStatic("com.amap.bundle.network.request.param.NetworkParam", "getSpm");
                } catch (Exception e) {
                    spmValue = null;
                }
                String spm = spmValue == null ? null : String.valueOf(spmValue);
                // stepid defaults to "Unknown" and tid to an empty string when the key is absent.
                String stepId = com.bumptech.glide.e_2.c(jSONObject, "stepid") ? jSONObject.getString("stepid") : "Unknown";
                String tid = com.bumptech.glide.e_2.c(jSONObject, "tid") ? jSONObject.getString("tid") : "";
                String appKey;
                // Listed keys are moved out of aosextra into the caller's options object, which is
                // modified in place so the optString reads below see them. For example, aosextra
                // {"dip":"a","x":"b"} moves dip to the top level and leaves x, which is then
                // copied into extras.
                if (com.bumptech.glide.e_2.c(jSONObject, "aosextra")) {
                    JSONObject aosExtra = jSONObject.getJSONObject("aosextra");
                    // lift the device keys out of aosextra into the top level
                    for (String key : diKeys) {
                        String diKey = "di" + key;
                        if (com.bumptech.glide.e_2.c(aosExtra, diKey)) {
                            jSONObject.put(diKey, aosExtra.get(diKey));
                            aosExtra.remove(diKey);
                        }
                    }
                    for (String key : plainKeys) {
                        if (com.bumptech.glide.e_2.c(aosExtra, key)) {
                            jSONObject.put(key, aosExtra.get(key));
                            aosExtra.remove(key);
                        }
                    }
                    Iterator<String> iterator = aosExtra.keys();
                    while (iterator != null && iterator.hasNext()) {
                        String key = iterator.next();
                        extras.put(key, aosExtra.getString(key));
                    }
                    // A tid inside aosextra overrides the top-level one; appkey is taken only from
                    // aosextra and is otherwise empty.
                    if (aosExtra.has("tid")) {
                        tid = aosExtra.optString("tid");
                    }
                    appKey = aosExtra.optString("appkey");
                } else {
                    appKey = "";
                }
                // optString returns an empty string for absent keys, so these entries are never
                // null, unlike session and spm.
                String dip = jSONObject.optString("dip");
                String div = jSONObject.optString("div");
                String die = jSONObject.optString("die");
                String did = jSONObject.optString("did");
                String dic = jSONObject.optString("dic");
                String diu = jSONObject.optString("diu");
                String diu2 = jSONObject.optString("diu2");
                String diu3 = jSONObject.optString("diu3");
                String channel = jSONObject.optString("channel");
                String cifa = jSONObject.optString("cifa");
                String from = jSONObject.optString("from");
                String dibv = jSONObject.has("dibv") ? jSONObject.optString("dibv") : "";
                if (jSONObject.has("loc_scene")) {
                    com.bumptech.glide.e_2.c = jSONObject.optString("loc_scene", "0");
                }
                if (jSONObject.has("drive_mode")) {
                    jSONObject.optString("drive_mode", "-1");
                }
                params.put("session", session);
                params.put("spm", spm);
                params.put("dip", dip);
                params.put("div", div);
                params.put("dibv", dibv);
                params.put("die", die);
                params.put("did", did);
                params.put("dic", dic);
                params.put("diu", diu);
                params.put("diu2", diu2);
                params.put("diu3", diu3);
                params.put("channel", channel);
                params.put("cifa", cifa);
                params.put("from", from);
                params.put("tid", tid);
                params.put("stepid", stepId);
                params.put("appkey", appKey);
                params.put("loc_scene", com.bumptech.glide.e_2.c);
                params.put("adiu", jSONObject.optString("adiu"));
                params.put("autodiv", jSONObject.optString("autodiv"));
            } catch (Exception unused2) {
            }
            navinfo.target = new ParamBundle(params, extras);
            bindingVar.image = navinfo;
        }
        TooltipBinding bindingVar3 = netLoc.client;
        StateHolder phone = new StateHolder();
        DeviceInfo.prepare();
        DeviceInfo.loadDeviceInfo();
        phone.state = DeviceInfo.platform;
        bindingVar3.pendingAction = phone;
        TooltipBinding bindingVar4 = netLoc.client;
        // Each default below is kept when its cloud or option key is missing, because the opt
        // reads fall back to the current value.
        DriftFlags variation = new DriftFlags();
        variation.cellEnabled = true;
        variation.wifiEnabled = false;
        variation.gpsEnabled = true;
        variation.satelliteEnabled = true;
        variation.satelliteMode = 10000;
        variation.blocked = false;
        variation.fusionEnabled = false;
        variation.accuracyLevel = 5000;
        variation.fusionLevel = 20000;
        variation.trusted = true;
        // For example forceOnline {"onNavi":3000} gives accuracyLevel 3000 and leaves fusionLevel
        // at 20000.
        JSONObject jSONObject3 = CloudConstants.basicCloud.getJsonObject("forceOnline", new JSONObject());
        try {
            variation.accuracyLevel = jSONObject3.optInt("onNavi", variation.accuracyLevel);
            variation.fusionLevel = jSONObject3.optInt("noNavi", variation.fusionLevel);
        } catch (Exception unused3) {
        }
        // cellFresh from sdkLocationStrategy overrides satelliteMode, falling back to 10000.
        variation.satelliteMode = CloudConstants.basicCloud.getJsonObject("sdkLocationStrategy", new JSONObject()).optInt("cellFresh", variation.satelliteMode);
        bindingVar4.tooltipView = variation;
        TooltipBinding bindingVar5 = netLoc.client;
        bindingVar5.getClass();
        NlpOptions nlpParam = (NlpOptions) bindingVar5.secondaryView;
        DriftFlags variation2 = (DriftFlags) bindingVar5.tooltipView;
        // Caller options override last: multi and reversegeo become true only for the string "1",
        // and a value that cannot be read as the expected type throws and skips every override
        // after it.
        try {
            if (com.bumptech.glide.e_2.c(jSONObject, "multi")) {
                nlpParam.multi = "1".equals(jSONObject.getString("multi"));
            }
            if (com.bumptech.glide.e_2.c(jSONObject, "reversegeo")) {
                nlpParam.reverseGeo = "1".equals(jSONObject.getString("reversegeo"));
            }
            if (com.bumptech.glide.e_2.c(jSONObject, "isoverseas") && jSONObject.optInt("isoverseas", 0) == 1) {
                com.bumptech.glide.d_2.a_6 = true;
            }
            if (com.bumptech.glide.e_2.c(jSONObject, "cacheEnable")) {
                variation2.cellEnabled = jSONObject.getBoolean("cacheEnable");
            }
            if (com.bumptech.glide.e_2.c(jSONObject, "wifiScanEnabledOnColdBootFirstRequest")) {
                variation2.wifiEnabled = jSONObject.getBoolean("wifiScanEnabledOnColdBootFirstRequest");
            }
            if (com.bumptech.glide.e_2.c(jSONObject, "wifiScanEnable")) {
                variation2.gpsEnabled = jSONObject.getBoolean("wifiScanEnable");
            }
        } catch (Exception unused4) {
        }
        TooltipBinding bindingVar6 = netLoc.client;
        NlpHolder locatorClient = new NlpHolder();
        netLoc.requester = locatorClient;
        AppUtils.logger = locatorClient;
        // Locking the holder and checking client for null means at most one NlpClient is created
        // and started per holder.
        synchronized (locatorClient) {
            Logger2.info("nlclient", "nl init");
            if (locatorClient.client == null) {
                locatorClient.client = new NlpClient(bindingVar6);
                ((NlpClient) locatorClient.client).start();
            }
        }
        this.nlLocator = netLoc;
        // Attached only after the NlpClient has been started.
        this.nlLocator.timeoutCallback = new TimeoutCallback(100, this);
    }

    @Override
    public final void onLocation(AmapLocation amapLocation) {
        LocationListenerAdapter locationListenerAdapter = this.listener;
        if (locationListenerAdapter != null) {
            locationListenerAdapter.onLocationChanged(amapLocation);
        }
        // The reporter gets message 1 with the fix even when no listener is set.
        this.reporter.sendMessageWithObj(1, amapLocation);
    }

    @Override
    public final void onSubLocation(AmapLocation amapLocation) {
        LocationListenerAdapter locationListenerAdapter = this.listener;
        if (locationListenerAdapter != null) {
            locationListenerAdapter.onSubLocationReport(amapLocation);
        }
        // Same order as onLocation, with message 2 for sub-locations.
        this.reporter.sendMessageWithObj(2, amapLocation);
    }

    @Override
    public final void onNoLocTimeout() {
        Logger2.info("oriloc", "no loc timeout");
        NetLocProvider netLocProvider = this.nlLocator;
        // An explicit network request is made only while the provider is active; otherwise the
        // timeout is only logged.
        if (netLocProvider.active) {
            netLocProvider.requestLocation();
        }
    }

    /**
     * Shuts down the network locator, then GPS, then the fence manager when present, flushes the
     * shared tracker and only then sets stopped.
     */
    public final synchronized void stop() {
        Logger2.debug("oriloc", "stop");
        this.nlLocator.shutdown();
        this.wifiHelper.shutdown();
        Item item = this.fenceManager;
        if (item != null) {
            item.shutdown();
        }
        TrackerHolder.getInstance().flush();
        this.stopped = true;
    }
}

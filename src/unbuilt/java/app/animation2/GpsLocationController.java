/*
 * Filters, checks and forwards each GNSS fix, and manages the platform GPS registration around it.
 * startUpdates registers the location and satellite listeners, starts algorithm sessions and arms
 * two delayed timer tasks. stopUpdates undoes those steps and also drops the NMEA sensor request,
 * hmsRequest and the safeObserver state. handleLocation passes each fix through NMEA cross-checks,
 * reject filters, cloud fences, region restriction and an indoor check. Only a fix that passes all
 * of them reaches the drift filter, notifyLocation, LocationQueue and a throttled cache upload,
 * and only such a fix re-arms both timers.
 */
package app.animation2;

import android.os.SystemClock;

import app.common.TaggedHolder;
import app.core.ServiceLocator;
import app.device.DeviceInfo;
import app.fused.ExtendedLocation;
import app.gateway.ConfigUpdateTask;
import app.gateway.GnssLocationListener;
import app.gateway.GnssMonitorHolder;
import app.gateway.LocationDispatcher;
import app.gateway.NmeaGgaManager;
import app.gateway.NmeaSentenceCache;
import app.gateway.TunnelLossMonitor;
import app.geo.FenceRecorder;
import app.geo.GeoChecker;
import app.geo.GeoShape;
import app.locate.LocationTaskBase;
import app.location2.LocationQueue;
import app.location5.LocationManager2;
import logging.Logger2;
import app.looper.HandlerFactory;
import app.looper.LooperHandler;
import app.model.Item;
import app.net.Request;
import app.network.RequestTask;
import app.provider2.LocationDimProvider;
import app.provider2.SensorProvider;
import app.provider2.TelephonyProvider;
import app.region.RegionState;
import app.request.LocationRequest;
import app.request.RequestCache;
import app.scan.ScanSupport;
import app.settings.BasicCloudStore;
import app.util3.AppUtils;
import app.util3.MainExecutor;
import app.util5.CommonUtils;
import gnss.GnssConfig;
import gnss.GnssSession;
import gnss.algo.AlgoUploader;
import gnss.algo.CloudFenceConfig;
import gnss.algo.FenceArea;
import gnss.algo.GnssAlgoManager;
import gnss.algo.GnssFenceClient;
import gnss.algo.RegionTracker;
import location.filter.DriftFilter;
import location.gnss.ModelDownloadCallback;
import location.gnss.ModelDownloader;
import location.gnss.TreeModel;
import location.net.DownloadManager;

import com.amap.ams.gnss.GnssSoftLocator;
import com.amap.api.col._3sl.o_2;
import com.amap.location.support.bean.location.AmapLocation;
import com.flyjingfish.openimagelib.u0_2;

import java.util.HashMap;

/**
 * running, interval and notifyLocation, used below, come from the superclass chain.
 */
public final class GpsLocationController extends LocationTaskBase {

    /**
     * Static, so one value is shared by every instance. When true, startUpdates arms the secondary
     * timer after 100 ms, and accepted fixes no longer end the drift-filter session.
     */
    public static boolean keepSoftAlgo;
    public o_2 locationClient;
    /**
     * Delay in ms for primaryTimer. It is re-armed at start and on every accepted fix, so with
     * 10000 it runs only after 10 s without one.
     */
    public int intervalPrimary = 10000;
    /**
     * Delay in ms for secondaryTimer, used the same way, except that startUpdates uses 100 ms
     * instead when keepSoftAlgo is set.
     */
    public int intervalSecondary = 2000;
    /**
     * Gates the cache upload at the end of handleLocation.
     */
    public boolean cacheEnabled = false;
    /**
     * While cacheInterval equals this default, fast or imprecise fixes are not uploaded; any other
     * cacheInterval lifts that limit.
     */
    public int defaultCacheInterval = 300000;
    public int softIntervalMs = 10000;
    public int softDistanceM = 2000;
    /**
     * Minimum elapsed-realtime gap in ms between two cache uploads; 300000 allows at most one
     * every five minutes.
     */
    public int cacheInterval = 300000;
    /**
     * Distance in whole meters to the network requester's last fix, kept from the last time that
     * fix was recent, and sent as the last part of each gpscache value.
     */
    public int lastCacheDistance = 0;
    /**
     * Scan modes that start softLocator, as '#'-delimited numbers. startUpdates searches for '#' +
     * mode + '#', so mode 1 matches but 11 would not.
     */
    public String rtkScenes = "#5#1#2#";
    /**
     * Elapsed-realtime ms of the last cache upload; 0 lets the first eligible fix upload once
     * elapsed realtime exceeds cacheInterval.
     */
    public long lastCacheTime = 0L;
    /**
     * Added to ScanSupport.listeners by startUpdates and removed by stopUpdates.
     */
    public final GpsTask gnssListener;
    /**
     * Request object reused for every cache upload; handleLocation marks it started and active
     * with interval 0 before each send.
     */
    public final LocationDispatcher cacheRequest;
    /**
     * Receives platform GPS updates. Its min time starts at 1000 ms and startUpdates replaces it
     * with interval.
     */
    public final GpsLocationListener locationListener;
    /**
     * Both timers are posted on locationService, never on context.
     */
    public final GnssLossTimeoutTask primaryTimer;
    public final GnssLossTimeoutTask secondaryTimer;
    /**
     * Registered on locationService's looper, not on context like the GPS listener.
     */
    public final SatelliteListener satelliteListener;
    public final LooperHandler context;
    /**
     * Handler from HandlerFactory that runs both timers; its looper also hosts satelliteListener.
     */
    public final TaggedHolder locationService;
    public final TunnelLossMonitor reporter;
    /**
     * Shared with gnssHelper and gpsRestrictor. handleLocation stores each fix here once it has
     * passed the reject filters and the fence check.
     */
    public final GnssAlgoManager lastLocationHolder;
    public final DriftFilter gnssHelper;
    public final GnssFenceClient gpsRestrictor;
    /**
     * Holds the reject-filter flags, the last rejected fix in likeLottie and the NoMoveFilter in
     * deleteLottie.
     */
    public final LikeDeleteAnimations filterState;
    /**
     * State for the indoor check near the end of handleLocation, including the network request it
     * owns.
     */
    public final SafeObserver safeObserver;
    /**
     * Stays null unless the constructor creates it; startUpdates and stopUpdates skip it when
     * null.
     */
    public Item softLocator;
    public GpsRequest hmsRequest;

    /**
     * Builds all collaborators. The order matters for lastLocationHolder, which must be
     * initialised before DriftFilter and GnssFenceClient receive it.
     */
    public GpsLocationController(LooperHandler context) {
        this.gnssListener = new GpsTask(this, 0);
        this.cacheRequest = new LocationDispatcher(this);
        this.locationListener = new GpsLocationListener(this, 0);
        // rtkCallback reaches only softLocator and driftListener only the DriftFilter, so neither
        // is kept as a field.
        RtkLocationCallback rtkCallback = new RtkLocationCallback(this, 0);
        GpsLocationListener driftListener = new GpsLocationListener(this, 1);
        this.primaryTimer = new GnssLossTimeoutTask(this, 0);
        this.secondaryTimer = new GnssLossTimeoutTask(this, 1);
        this.satelliteListener = new SatelliteListener(this, 0);
        this.context = context;
        locationService = ((HandlerFactory) ServiceLocator.getHandlerFactory()).createRequest(context, null);
        // Started once per construction; handleLocation later only toggles the manager's sensor
        // registration through its ready flag.
        NmeaGgaManager.getInstance().start(context);
        new u0_2(context);
        reporter = new TunnelLossMonitor(context);
        lastLocationHolder = new GnssAlgoManager();
        // init runs before the manager is handed to DriftFilter and GnssFenceClient, so both get
        // an initialised instance.
        lastLocationHolder.init();
        // Loaded before any fix arrives; handleLocation reads the same singleton through
        // getInstance.
        CloudFenceConfig.getInstance().loadConfig(context);
        gnssHelper = new DriftFilter(lastLocationHolder, driftListener, context);
        gpsRestrictor = new GnssFenceClient(context, lastLocationHolder);
        filterState = new LikeDeleteAnimations();
        safeObserver = new SafeObserver(this);
        // These are defaults only; startUpdates sets the min time to interval before requesting
        // GPS.
        locationListener.setMinTime(1000L);
        locationListener.setMinDistance(0.0d);
        // Model code 12 skips all cloud-driven setup, leaving softLocator and hmsRequest null and
        // rtkScenes at its default.
        if (DeviceInfo.getModelCode() != 12) {
            String string = BasicCloudStore.getInstance().getStringValue("rtk_type_soft", "amap");
            rtkScenes = BasicCloudStore.getInstance().getStringValue("rtk_type_soft_scene", "#5#1#2#");
            // The stored string is only tested for emptiness. With the non-empty default, the
            // locator is created unless the store returns an empty value.
            if (!AppUtils.isEmpty(string)) {
                softLocator = new GnssSoftLocator();
                softLocator.setListener(rtkCallback);
            }
            BasicCloudStore.getInstance().getBooleanValue("softrtk_expansion", true);
            // Created only when rtk_type_sys holds exactly this value and one of the two vendor
            // checks passes.
            if ("hms".equals(BasicCloudStore.getInstance().getStringValue("rtk_type_sys", ""))
                    && (AppUtils.isHuawei() || AppUtils.isHonor())) {
                hmsRequest = new GpsRequest(this);
            }
            // The values read above are read once here; later changes go through this listener.
            BasicCloudStore.getInstance().addConfigListener(new ConfigUpdateTask(this), context);
            // Because the field is static, this read changes it for every instance; the current
            // value serves as the fallback.
            if (DeviceInfo.getModelCode() == 8) {
                keepSoftAlgo = BasicCloudStore.getInstance().getBooleanValue("keepAlgoSoft", keepSoftAlgo);
            }
        }
    }

    /**
     * Static, taking the controller as bridge, so all per-instance state is reached through it.
     * Each stage that rejects the fix returns early, which also skips re-arming the timers at the
     * end. Order matters: filters 4 and 5 read the loc.c values the NMEA stage sets.
     */
    public static void handleLocation(GpsLocationController bridge, AmapLocation loc) {
        // A fix for which AmapLocation.h is false is logged and dropped before any event is
        // counted.
        if (!AmapLocation.h(loc)) {
            Logger2.warn("gpsloc", "gps loc is null");
            return;
        }
        // Counted for every fix entering the pipeline, while 102208 further down counts only
        // accepted ones.
        CommonUtils.logEvent(102207);
        if (ScanSupport.scanMode == 5) {
            CommonUtils.logEvent(102307);
        }
        NmeaGgaManager nmeaGgaManager = NmeaGgaManager.getInstance();
        // break nmeaCheck leaves the NMEA stage early without rejecting the fix; the filters below
        // still run.
        nmeaCheck:
        {
            // Runs only when NMEA use is enabled, a_6 is "gps" and neither vendor check matches.
            if (NmeaGgaManager.enabled && loc != null && "gps".equals(loc.a_6) && !AppUtils.isHuawei() && !AppUtils.isHonor()) {
                // loc.k above 30 registers the NMEA sentence listener, at most once because ready
                // guards it, and 30 or less removes it. Example: a fix with 45 registers; a
                // following fix with 12 unregisters and clears ready, so that fix skips the GGA
                // checks.
                if (loc.k > 30.0f) {
                    if (!nmeaGgaManager.ready) {
                        LocationManager2 b = (LocationManager2) ServiceLocator.providers.locationManager();
                        NmeaSentenceCache nmeaSentenceCache = (NmeaSentenceCache) nmeaGgaManager.listener;
                        LooperHandler looperHandler = (LooperHandler) nmeaGgaManager.callback;
                        b.requestSensor(nmeaSentenceCache, looperHandler);
                    }
                    nmeaGgaManager.ready = true;
                } else {
                    if (nmeaGgaManager.ready) {
                        LocationManager2 b = (LocationManager2) ServiceLocator.providers.locationManager();
                        NmeaSentenceCache nmeaSentenceCache = (NmeaSentenceCache) nmeaGgaManager.listener;
                        b.removeSensorRequest(nmeaSentenceCache);
                    }
                    nmeaGgaManager.ready = false;
                }
                if (nmeaGgaManager.ready) {
                    String[] ggaFields;
                    try {
                        NmeaSentenceCache nmeaSentenceCache = (NmeaSentenceCache) nmeaGgaManager.listener;
                        long j = loc.d;
                        // The cached GGA sentence is used only when it is non-empty and stamped
                        // within 1000 ms of loc.d; a sentence 1500 ms apart counts as missing.
                        if (!AppUtils.isEmpty(nmeaSentenceCache.ggaSentence) && Math.abs(j - nmeaSentenceCache.ggaTimestamp) <= 1000L) {
                            ggaFields = nmeaSentenceCache.ggaSentence.split(",");
                        } else {
                            ggaFields = null;
                        }
                        // Index 8 needs at least nine fields. A missing or short sentence sets
                        // loc.c to 771, which filter 5 below rejects when loc.k exceeds 1000.
                        if (ggaFields == null || ggaFields.length < 9) {
                            loc.c = 771;
                            break nmeaCheck;
                        }
                    } catch (Exception e5) {
                        // A failure while reading the cache ends the stage without touching loc.c.
                        Logger2.error("LocationInsDetector", e5);
                        break nmeaCheck;
                    }
                    // Each field is parsed in its own try, so one bad field is skipped without
                    // losing the others.
                    try {
                        // Field 6 is the GGA fix-quality value. 6 sets loc.c to 770 and 0 sets
                        // 769, which filter 4 rejects; other values leave loc.c unchanged.
                        int parseInt = Integer.parseInt(ggaFields[6]);
                        if (parseInt == 6) {
                            loc.c = 770;
                        } else if (parseInt == 0) {
                            loc.c = 769;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // Field 7 is written as satelliteCount only when the fix does not already
                        // carry a positive count.
                        int parseInt = Integer.parseInt(ggaFields[7]);
                        if (loc.d("satelliteCount", 0) <= 0) {
                            loc.i("satelliteCount", parseInt);
                        }
                    } catch (Exception e2) {
                    }
                    try {
                        loc.i("hodp", Double.parseDouble(ggaFields[8]));
                    } catch (Exception e3) {
                    }
                    // Fields 2 to 5 give the GGA position with its hemisphere letters. A gap of
                    // 100 m or more is logged with both raw sentences and the distance to one
                    // decimal, but the fix is not rejected for it.
                    try {
                        double parseDouble = Double.parseDouble(ggaFields[2]);
                        double decimalDegrees3 = NmeaGgaManager.toDecimalDegrees(ggaFields[3], parseDouble);
                        double parseDouble2 = Double.parseDouble(ggaFields[4]);
                        double distance = AppUtils.distanceMeters(decimalDegrees3, NmeaGgaManager.toDecimalDegrees(ggaFields[5], parseDouble2), loc.f, loc.g);
                        if (distance >= 100.0d) {
                            CommonUtils.logBytes(100816, (AppUtils.locationToString(loc) + "#" + ((NmeaSentenceCache) nmeaGgaManager.listener).ggaSentence
                                    + "#" + ((NmeaSentenceCache) nmeaGgaManager.listener).rmcSentence + "#"
                                    + String.format("%.1f", Double.valueOf(distance))).getBytes());
                        }
                    } catch (Exception e4) {
                    }
                }
            }
        }
        // Built once and reused in each rejection log, with the filter number appended for
        // filters.
        String _2141117380 = AppUtils.locationToRecord(loc, null);
        LikeDeleteAnimations gnssToTtsQueue = bridge.filterState;
        // -1 means the location passed all filters, any other value is the rejecting filter
        int i;
        // A null loc or a dim location state skips every filter and leaves i at -1.
        if (loc != null) {
            ServiceLocator.providers.dimProvider();
            if (!LocationDimProvider.INSTANCE.isLocationDim()) {
                // Only the first matching vendor branch applies. The second and third also need
                // their flag in filterState, and a match with its flag off falls through to -1.
                if (AppUtils.isHuawei() || AppUtils.isHonor()) {
                    // Filter 1 rejects fixes already marked 768.
                    i = loc.c == 768 ? 1 : -1;
                } else if (AppUtils.isXiaomi() && gnssToTtsQueue.xiaomiEnabled) {
                    // Filter 2 rejects loc.k of 1000 or more.
                    i = loc.k >= 1000.0f ? 2 : -1;
                } else if (AppUtils.isVivo() && gnssToTtsQueue.vivoEnabled) {
                    int satelliteCount = loc.d("satelliteCount", 0);
                    // Filter 3 needs satelliteCount of exactly 1 or 31 with loc.h equal to 0, then
                    // rejects loc.k of 40 or more or exactly 25, 29 or 30. Example: count 31, h 0
                    // and k 29 is rejected, while k 28 passes.
                    if ((satelliteCount == 1 || satelliteCount == 31) && loc.h == 0.0d) {
                        float accuracy = loc.k;
                        if (accuracy >= 40.0f || accuracy == 25.0f || accuracy == 29.0f || accuracy == 30.0f) {
                            i = 3;
                        } else {
                            i = -1;
                        }
                    } else {
                        i = -1;
                    }
                } else {
                    i = -1;
                }
                // Runs only if no vendor filter rejected and commonEnabled is set; the first
                // matching check wins.
                if (gnssToTtsQueue.commonEnabled && i == -1) {
                    if (loc.c == 769) {
                        i = 4;
                    } else if (loc.c == 771 && loc.k > 1000.0f) {
                        i = 5;
                    } else if (loc.d("satelliteCount", 0) == 0 && loc.i == 0.0f && loc.j == 0.0f) {
                        // Filter 6 rejects fixes with no satellite count and both loc.i and loc.j
                        // exactly 0.
                        i = 6;
                    } else {
                        // likeLottie holds the last rejected fix, since it is set below whenever i
                        // is not -1. Filter 7 therefore rejects a fix identical to the previous
                        // rejected one.
                        AmapLocation amapLocation = (AmapLocation) gnssToTtsQueue.likeLottie;
                        if (amapLocation != null) {
                            // Values are scaled by 1e7 and truncated to int before comparing, so
                            // gaps below 1e-7 are ignored: 39.12345671 and 39.12345674 both become
                            // 391234567. Scaled values beyond the int range saturate at the int
                            // limits and so compare equal.
                            int i2 = (int) (amapLocation.k * 1E07F);
                            int i3 = (int) (amapLocation.f * 1E07);
                            int i4 = (int) (amapLocation.g * 1E07);
                            int i5 = (int) (loc.k * 1E07F);
                            int i6 = (int) (loc.f * 1E07);
                            int i7 = (int) (loc.g * 1E07);
                            if (i2 == i5 && i3 == i6 && i4 == i7) {
                                i = 7;
                            }
                        }
                    }
                }
                // Runs only for fixes every earlier filter passed, and only when maxRepeat is
                // positive.
                if (i == -1) {
                    // Drops fixes that repeat exactly while the reported speed says the device is moving
                    NoMoveFilter noMoveFilter = (NoMoveFilter) gnssToTtsQueue.deleteLottie;
                    int maxRepeat = noMoveFilter.maxRepeat;
                    if (maxRepeat > 0) {
                        AmapLocation previous = (AmapLocation) noMoveFilter.lastLocation;
                        float speed;
                        // Repeats are counted only when a reference fix exists and loc.i exceeds
                        // 5.5. Otherwise the count resets and this fix becomes the reference.
                        if (previous != null && (speed = loc.i) > 5.5) {
                            // All six fields must match exactly. With maxRepeat 3, the first and
                            // second repeats pass with counts 1 and 2. The third is rejected as
                            // filter 8 and logged; later repeats stay rejected without further
                            // logs.
                            if (loc.f == previous.f && loc.g == previous.g && loc.k == previous.k && loc.h == previous.h
                                    && speed == previous.i && loc.j == previous.j) {
                                int repeatCount = noMoveFilter.repeatCount + 1;
                                noMoveFilter.repeatCount = repeatCount;
                                if (repeatCount >= maxRepeat) {
                                    if (repeatCount == maxRepeat) {
                                        Logger2.debug("gpsloc",
                                                "gnss-nomove filter:" + noMoveFilter.repeatCount + "#" + (int) (loc.f * 1E06) + "#"
                                                        + (int) (loc.g * 1E06));
                                    }
                                    CommonUtils.logEvent(102410);
                                    i = 8;
                                } else {
                                    noMoveFilter.lastLocation = loc;
                                }
                            } else {
                                // A differing fix replaces the reference but leaves repeatCount
                                // unchanged; only the slow or no-reference branch resets it.
                                noMoveFilter.lastLocation = loc;
                            }
                        } else {
                            // The recover log appears only if the count had gone past maxRepeat.
                            if (noMoveFilter.repeatCount > maxRepeat) {
                                Logger2.debug("gpsloc", "gnss-nomove recover");
                            }
                            noMoveFilter.repeatCount = 0;
                            noMoveFilter.lastLocation = loc;
                        }
                    }
                }
                // Every rejection, the no-move one included, becomes the reference for filter 7.
                if (i != -1) {
                    gnssToTtsQueue.likeLottie = loc;
                }
            } else {
                i = -1;
            }
        } else {
            i = -1;
        }
        // A rejected fix ends here with its filter number logged; no later stage sees it.
        if (i != -1) {
            com.bumptech.glide.d_2.E(1, 1, true);
            CommonUtils.logEvent(100261);
            CommonUtils.logWrap(110102, (_2141117380 + "#" + i).getBytes());
            return;
        }
        // 1: inside a cloud fence confirmed by network, 3: waiting for network, 2: not restricted
        CloudFenceConfig fenceConfig = CloudFenceConfig.getInstance();
        int fenceResult;
        fenceCheck:
        {
            // The recorder sees every fix while fences are enabled, even when fenceEnabled is off.
            if (fenceConfig.enabled) {
                FenceRecorder recorder = fenceConfig.recorder;
                if (recorder != null) {
                    recorder.record(loc);
                }
                // The labeled blocks map exits to results: break networkPending gives 3, break
                // networkConfirmed gives 1, and finishing the loop leads to 2.
                if (fenceConfig.fenceEnabled && loc != null) {
                    outsideFences:
                    {
                        networkConfirmed:
                        {
                            networkPending:
                            {
                                try {
                                    // The read lock guards fences and networkFences. The finally
                                    // releases it on every exit, including the labeled breaks.
                                    fenceConfig.lock.readLock().lock();
                                    for (int index = 0; index < fenceConfig.fences.size(); index++) {
                                        if (((FenceArea) fenceConfig.fences.get(index)).contains(loc.f, loc.g)) {
                                            if (fenceConfig.lastNetworkLocation != null) {
                                                // A network fix counts only when under 30000 ms old;
                                                // an older or absent one falls through to the
                                                // request step.
                                                if (SystemClock.elapsedRealtime() - fenceConfig.lastNetworkTime < 30000L) {
                                                    // If the fresh network fix lies outside the matching
                                                    // network fence, or no network fence exists at that
                                                    // index, the loop moves on. If no fence confirms,
                                                    // the result is 2.
                                                    if (fenceConfig.networkFences.size() > index) {
                                                        GeoShape networkFence = (FenceArea) fenceConfig.networkFences.get(index);
                                                        AmapLocation networkLocation = fenceConfig.lastNetworkLocation;
                                                        if (networkFence.contains(networkLocation.f, networkLocation.g)) {
                                                            CommonUtils.logBytes(100771,
                                                                    ((FenceArea) fenceConfig.networkFences.get(index)).info.getBytes());
                                                            break networkConfirmed;
                                                        }
                                                    }
                                                    continue;
                                                }
                                            }
                                            // Only the first in-fence fix sends the network
                                            // request. Later ones log the network fix age in whole
                                            // seconds, and both give result 3.
                                            if (!fenceConfig.networkRequested) {
                                                fenceConfig.networkRequested = true;
                                                Logger2.info("gnssres", "gps in fence request network");
                                                ServiceLocator.networkRequester.requestLocation(fenceConfig.networkRequest, false, fenceConfig.looper);
                                                break networkPending;
                                            }
                                            Logger2.info("gnssres",
                                                    "network unavailable:"
                                                            + (SystemClock.elapsedRealtime() - fenceConfig.lastNetworkTime) / 1000L);
                                            break networkPending;
                                        }
                                    }
                                    break outsideFences;
                                } finally {
                                    fenceConfig.lock.readLock().unlock();
                                }
                            }
                            fenceResult = 3;
                            break fenceCheck;
                        }
                        fenceResult = 1;
                        break fenceCheck;
                    }
                    // Matching no fence decisively withdraws a pending network request, so the
                    // next in-fence fix asks again.
                    if (fenceConfig.networkRequested) {
                        ServiceLocator.networkRequester.removeRequest(fenceConfig.networkRequest);
                        Logger2.info("gnssres", "removeUpdatesGnssRestrictor");
                        fenceConfig.networkRequested = false;
                    }
                }
            }
            fenceResult = 2;
        }
        // Result 1 drops the fix, while result 3 lets it through and only changes the final status
        // call.
        if (fenceResult == 1) {
            com.bumptech.glide.d_2.E(1, 2, true);
            CommonUtils.logWrap(110100, _2141117380.getBytes());
            return;
        }
        // Stored before the restriction stage, so fixes that stage later drops are still kept here
        // and posted to the uploader.
        GnssAlgoManager algoManager = bridge.lastLocationHolder;
        algoManager.lastLocation = loc;
        algoManager.lastLocTime = System.currentTimeMillis();
        algoManager.lastDataTime = SystemClock.elapsedRealtime();
        AlgoUploader uploader = algoManager.uploader;
        if (uploader != null) {
            TaggedHolder handler = uploader.handler;
            if (handler != null) {
                handler.postRunnable(new com.google.common.util.concurrent.t_2(24, uploader, loc, false));
            }
        }
        // 1: restricted by the region model, 3: waiting for model or network, 2: not restricted
        GnssFenceClient gnssRestrictor = bridge.gpsRestrictor;
        int restrictResult;
        restrictCheck:
        {
            // Needs restriction enabled, SDK 26 or later and a non-null fix; otherwise the result
            // is 2.
            if (GnssConfig.restrictEnabled && DeviceInfo.getSdkInt() >= 26 && loc != null) {
                RegionState regionState = gnssRestrictor.regionState;
                ((RegionTracker) regionState.tracker).update(loc);
                double lat = loc.f;
                double lng = loc.g;
                GeoChecker checker = (GeoChecker) regionState.checker;
                // Check values 2 and 3 count as inside a modelled region. Any other value clears
                // expired and resets the client, so a later entry starts fresh.
                int region = checker.check(lat, lng);
                if (region == 2 || region == 3) {
                    // expired is set by the timeout below and stays set until a fix leaves the
                    // region, so the rest of that stay is unrestricted.
                    if (!regionState.expired) {
                        regionState.currentModel = (TreeModel) checker.model;
                        String fileName = ((TreeModel) gnssRestrictor.regionState.currentModel).modelName + "." + gnssRestrictor.modelVersion;
                        ModelDownloader downloader = gnssRestrictor.modelDownloader;
                        String modelName = ((TreeModel) gnssRestrictor.regionState.currentModel).modelName;
                        // A download starts when restrictMode is 0, or when neither the versioned
                        // name nor the plain name is loaded, and no download is in progress.
                        // Example: model abc with version 3 skips downloading if abc.3 or abc is
                        // loaded.
                        if ((GnssConfig.restrictMode == 0 || !fileName.equals(downloader.loadedModel) && !modelName.equals(downloader.loadedModel))
                                && !downloader.loading) {
                            downloader.loading = true;
                            Request request = new Request();
                            request.url = android.support.v4.media.f_2.q(new StringBuilder(), GnssConfig.modelBaseUrl, fileName, ".txt");
                            request.addHeader("Referer", "www.amap.com");
                            DownloadManager.getInstance();
                            ModelDownloadCallback callback = new ModelDownloadCallback(downloader, fileName, modelName, request);
                            MainExecutor.execute(new com.google.common.util.concurrent.t_2(callback, request, 29));
                        }
                        int restrictMode = GnssConfig.restrictMode;
                        // Only modes 1 and 2 go on to restrict; other modes just keep the model
                        // current and pass the fix.
                        if (restrictMode != 2 && restrictMode != 1) {
                            restrictResult = 2;
                        } else {
                            // The timeout applies only while not restricting and after an entry
                            // time exists. Exceeding restrictTimeoutMs resets the client and marks
                            // the region expired.
                            if (!gnssRestrictor.restricting && gnssRestrictor.regionEnterTime != 0L) {
                                if (System.currentTimeMillis() - gnssRestrictor.regionEnterTime > GnssConfig.restrictTimeoutMs) {
                                    gnssRestrictor.reset();
                                    gnssRestrictor.regionState.expired = true;
                                    restrictResult = 2;
                                    break restrictCheck;
                                }
                            }
                            // The first fix in a region starts the session: the entry time and
                            // model identity are recorded and dispatched once if the algorithm
                            // manager has started.
                            if (!gnssRestrictor.sessionStarted) {
                                gnssRestrictor.restricting = false;
                                gnssRestrictor.regionEnterTime = System.currentTimeMillis();
                                GnssSession session = gnssRestrictor.session;
                                TreeModel model = (TreeModel) gnssRestrictor.regionState.currentModel;
                                session.regionId = model.regionId;
                                session.modelVersion = model.modelVersion;
                                session.modelName = model.modelName;
                                GnssAlgoManager sessionAlgo = gnssRestrictor.algoManager;
                                if (sessionAlgo != null && sessionAlgo.started) {
                                    sessionAlgo.dispatchData(2, 0, session);
                                }
                            }
                            gnssRestrictor.sessionStarted = true;
                            boolean restricting = gnssRestrictor.restricting;
                            // While restricting, the fix is marked 772 unless it is already 768.
                            if (restricting && loc.c != 768) {
                                loc.c = 772;
                            }
                            TreeModel model = (TreeModel) gnssRestrictor.regionState.currentModel;
                            // Until the model is loaded, a 3000 ms network request is started once
                            // and the result is 3.
                            if (!model.loaded) {
                                if (!gnssRestrictor.networkRequested && gnssRestrictor.host != null) {
                                    LocationRequest networkRequest = gnssRestrictor.networkRequest;
                                    networkRequest.intervalMs = 3000;
                                    networkRequest.started = true;
                                    ServiceLocator.networkRequester.requestLocation(gnssRestrictor.networkRequest, false,
                                            (LooperHandler) gnssRestrictor.host.looper);
                                    gnssRestrictor.networkRequested = true;
                                }
                                restrictResult = 3;
                            } else {
                                if (restricting) {
                                    CommonUtils.logBytes(100772, model.reportInfo.getBytes());
                                }
                                // With the model loaded, the fix is dropped only while
                                // restricting; otherwise result 3 lets it through.
                                if (gnssRestrictor.restricting) {
                                    restrictResult = 1;
                                } else {
                                    restrictResult = 3;
                                }
                            }
                        }
                    } else {
                        // Inside an expired region the client is reset on each fix, but expired
                        // stays set.
                        gnssRestrictor.regionEnterTime = 0L;
                        gnssRestrictor.reset();
                        restrictResult = 2;
                    }
                } else {
                    regionState.expired = false;
                    gnssRestrictor.regionEnterTime = 0L;
                    gnssRestrictor.reset();
                    restrictResult = 2;
                }
            } else {
                restrictResult = 2;
            }
        }
        if (restrictResult == 1) {
            com.bumptech.glide.d_2.E(1, 3, true);
            CommonUtils.logWrap(110101, _2141117380.getBytes());
            return;
        }
        // The monitor listener, when present, receives every fix that got this far through
        // onBadLocation.
        GnssLocationListener gpsListener = (GnssLocationListener) GnssMonitorHolder.getInstance().payload;
        if (gpsListener != null) {
            gpsListener.onBadLocation(loc);
        }
        SafeObserver gpsIndoorHelper = bridge.safeObserver;
        // Runs only with tunnelEnabled; a fix not meeting the scan conditions calls release
        // instead.
        if (gpsIndoorHelper.tunnelEnabled) {
            if (loc != null && "gps".equals(loc.a_6) && !ScanSupport.scanFlag) {
                // Needs a gps-provider fix, scanFlag off, scanState 1 and scanLevel of 80 or more.
                if (ScanSupport.scanState == 1 && ScanSupport.scanLevel >= 80) {
                    CommonUtils.logEvent(102136);
                    // released guards the 5000 ms network request, so repeated qualifying fixes
                    // send it once.
                    if (!gpsIndoorHelper.released) {
                        LocationRequest upstream = (LocationDispatcher) gpsIndoorHelper.upstream;
                        upstream.intervalMs = 5000;
                        upstream.started = true;
                        ServiceLocator.networkRequester.requestLocation((LocationDispatcher) gpsIndoorHelper.upstream, false,
                                ((GpsLocationController) gpsIndoorHelper.disposables).context);
                        gpsIndoorHelper.released = true;
                    }
                    if ((ExtendedLocation) gpsIndoorHelper.downstream != null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        ExtendedLocation downstream = (ExtendedLocation) gpsIndoorHelper.downstream;
                        // The downstream network fix is used only if its d value is under 5000 ms
                        // old and adcode and cityId hold exactly these strings.
                        if (currentTimeMillis - downstream.d <= 5000L) {
                            String adcode = downstream.adcode;
                            String cityId = downstream.cityId;
                            if ("-1".equals(adcode) && "7".equals(cityId)) {
                                ServiceLocator.providers.sensorProvider();
                                if (SensorProvider.INSTANCE.getState() != null) {
                                    ServiceLocator.providers.telephonyProvider();
                                    if (TelephonyProvider.INSTANCE.getMode() != 1) {
                                        AmapLocation networkLocation = (ExtendedLocation) gpsIndoorHelper.downstream;
                                        // A GPS fix 50 m or more from that network fix is dropped:
                                        // 80 m apart drops, 30 m passes. Because the test is
                                        // negated, a NaN distance also drops it.
                                        if (!(AppUtils.distanceMeters(networkLocation.f, networkLocation.g, loc.f, loc.g) < 50.0d)) {
                                            CommonUtils.logEvent(102137);
                                            com.bumptech.glide.d_2.E(1, 5, true);
                                            return;
                                        }
                                    } else {
                                        // Telephony mode 1 ends the check with release and lets
                                        // the fix through.
                                        gpsIndoorHelper.release();
                                    }
                                } else {
                                    // A null sensor state ends the check the same way.
                                    gpsIndoorHelper.release();
                                }
                            }
                        }
                    }
                } else {
                    gpsIndoorHelper.release();
                }
            } else {
                gpsIndoorHelper.release();
            }
        }
        // Status 3 when either the fence or the restriction stage left the fix pending, else 2.
        if (fenceResult != 3 && restrictResult != 3) {
            com.bumptech.glide.d_2.E(2, -1, true);
        } else {
            com.bumptech.glide.d_2.E(3, -1, true);
        }
        // From here the fix is accepted: the monitor stops, the drift filter and listeners get it,
        // and it joins LocationQueue.
        bridge.reporter.stop();
        bridge.gnssHelper.onLocation(loc);
        bridge.notifyLocation(loc);
        CommonUtils.logEvent(102208);
        if (ScanSupport.scanMode == 5) {
            CommonUtils.logEvent(102308);
        }
        LocationQueue.getInstance().addLocation(loc);
        CommonUtils.logEvent(106);
        if (bridge.cacheEnabled && AmapLocation.h(loc)) {
            // With the default interval, fixes with loc.i × 3.6 above 100 or loc.k above 20 are
            // not uploaded; loc.i of 30 gives 108 and is skipped. A non-default interval uploads
            // regardless.
            if (bridge.cacheInterval != bridge.defaultCacheInterval || !(loc.i * 3.6f > 100.0f) && !(loc.k > 20.0f)) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                AmapLocation lastLocation = ServiceLocator.networkRequester.getLastLocation();
                // The distance is refreshed only when the network requester's last fix passes this
                // recency test; otherwise the previous value is sent.
                if (lastLocation != null && elapsedRealtime - lastLocation.e / 1000L < 3000L) {
                    bridge.lastCacheDistance = (int) AppUtils.distanceMeters(lastLocation.f, lastLocation.g, loc.f, loc.g);
                }
                // Uploads at most once per cacheInterval, and the time is stored before the
                // request is built.
                if (elapsedRealtime - bridge.lastCacheTime >= bridge.cacheInterval) {
                    bridge.lastCacheTime = elapsedRealtime;
                    bridge.cacheRequest.started = true;
                    HashMap<String, String> requestParams = new HashMap<>();
                    String latitude = String.format("%.6f", Double.valueOf(loc.f));
                    String longitude = String.format("%.6f", Double.valueOf(loc.g));
                    String speed = String.format("%.1f", Float.valueOf(loc.i));
                    String accuracy = String.format("%.1f", Float.valueOf(loc.k));
                    // Layout is f and g to six decimals, i and k to one, the age of loc.d in whole
                    // seconds, a literal 2, then lastCacheDistance, for example
                    // 39.123456#116.654321#12.3#8.0#2#2#35.
                    requestParams.put("gpscache",
                            latitude + "#" + longitude + "#" + speed + "#" + accuracy + "#"
                                    + (System.currentTimeMillis() - loc.d) / 1000L + "#2#" + bridge.lastCacheDistance);
                    RequestTask requestTasker = ServiceLocator.networkRequester;
                    LocationRequest cacheRequest = bridge.cacheRequest;
                    LooperHandler context = bridge.context;
                    // putAll overwrites any earlier gpscache entry in the shared static map.
                    RequestCache.cacheMap.putAll(requestParams);
                    cacheRequest.active = true;
                    cacheRequest.intervalMs = 0;
                    requestTasker.requestLocation(cacheRequest, false, context);
                }
            }
        }
        // Unless keepSoftAlgo is set, an accepted fix ends an active drift session with dispatch
        // (3, 1) and clears active.
        if (!keepSoftAlgo) {
            DriftFilter gpsHelper = bridge.gnssHelper;
            if (GnssConfig.driftEnabled) {
                if (gpsHelper.active) {
                    GnssAlgoManager driftAlgo = gpsHelper.algoManager;
                    if (driftAlgo != null && driftAlgo.started) {
                        driftAlgo.dispatchData(3, 1, null);
                    }
                }
                gpsHelper.active = false;
            }
        }
        // Remove then post keeps one pending run per timer, so each accepted fix restarts both
        // countdowns from full length.
        bridge.locationService.removeCallbacks2(bridge.primaryTimer);
        bridge.locationService.postRunnableDelayed(bridge.primaryTimer, bridge.intervalPrimary);
        bridge.locationService.removeCallbacks2(bridge.secondaryTimer);
        bridge.locationService.postRunnableDelayed(bridge.secondaryTimer, bridge.intervalSecondary);
    }

    @Override
    public final boolean isRunning() {
        return this.running;
    }

    @Override
    public final void startUpdates() {
        // All steps share one try: an exception is logged and swallowed, and steps already done
        // stay in place.
        try {
            // interval replaces the 1000 ms default set in the constructor.
            this.locationListener.setMinTime(this.interval);
            LocationManager2 b = (LocationManager2) ServiceLocator.providers.locationManager();
            GpsLocationListener gpsLocationListener = this.locationListener;
            LooperHandler looperHandler = this.context;
            b.requestGps(gpsLocationListener, looperHandler);
            b = (LocationManager2) ServiceLocator.providers.locationManager();
            SatelliteListener satelliteListener = this.satelliteListener;
            LooperHandler looperHandler2 = (LooperHandler) this.locationService.looper;
            b.registerNetworkRequest(satelliteListener, looperHandler2);
            DriftFilter gpsHelper = this.gnssHelper;
            if (GnssConfig.algoSessionEnabled) {
                GnssSession session = gpsHelper.session;
                GnssAlgoManager driftAlgo = gpsHelper.algoManager;
                if (driftAlgo.started) {
                    driftAlgo.dispatchData(2, 3, session);
                }
            }
            Logger2.info("gpsloc", "req gps update");
            this.locationService.removeCallbacks2(this.primaryTimer);
            this.locationService.postRunnableDelayed(this.primaryTimer, this.intervalPrimary);
            this.locationService.removeCallbacks2(this.secondaryTimer);
            // keepSoftAlgo shortens only this first secondary delay to 100 ms; re-arms in
            // handleLocation use intervalSecondary.
            this.locationService.postRunnableDelayed(this.secondaryTimer, keepSoftAlgo ? 100L : this.intervalSecondary);
            if (GnssConfig.insEnabled || GnssConfig.driftEnabled) {
                GnssAlgoManager algoManager = this.lastLocationHolder;
                if (algoManager != null && algoManager.started) {
                    algoManager.dispatchData(0, 0, null);
                }
            }
            GpsTask gnssListener = this.gnssListener;
            ScanSupport.listeners.add(gnssListener);
            // No-move state is cleared so repeats counted in an earlier run don't carry into this
            // one.
            NoMoveFilter noMoveFilter = (NoMoveFilter) this.filterState.deleteLottie;
            if (noMoveFilter.maxRepeat > 0) {
                noMoveFilter.lastLocation = null;
                noMoveFilter.repeatCount = 0;
            }
            // Example: scanMode 5 builds #5#, found in the default #5#1#2#, so softLocator starts;
            // scanMode 3 would not.
            String scene = "#" + ScanSupport.scanMode + "#";
            boolean contains = this.rtkScenes.contains(scene);
            if (contains) {
                Item locator = this.softLocator;
                if (locator != null) {
                    locator.startUpdates();
                }
            }
            Logger2.info("gpsloc", "rtk is in scene:" + ScanSupport.scanMode + "," + contains);
        } catch (Exception e) {
            Logger2.errorWith("gpsloc", "gps request error:", e);
        }
    }

    @Override
    public final void stopUpdates() {
        // Also one try, so an exception skips the remaining removals and is only logged.
        try {
            GpsTask gnssListener = this.gnssListener;
            ScanSupport.listeners.remove(gnssListener);
            // Removing both timers before anything else keeps them from firing after stop.
            this.locationService.removeCallbacks2(this.primaryTimer);
            this.locationService.removeCallbacks2(this.secondaryTimer);
            this.reporter.stop();
            DriftFilter gpsHelper = this.gnssHelper;
            // Same drift-session ending as at the end of handleLocation.
            if (GnssConfig.driftEnabled) {
                if (gpsHelper.active) {
                    GnssAlgoManager driftAlgo = gpsHelper.algoManager;
                    if (driftAlgo != null && driftAlgo.started) {
                        driftAlgo.dispatchData(3, 1, null);
                    }
                }
                gpsHelper.active = false;
            }
            LocationManager2 b = (LocationManager2) ServiceLocator.providers.locationManager();
            SatelliteListener satelliteListener = this.satelliteListener;
            b.removeNetworkRequest(satelliteListener);
            GnssAlgoManager algoManager = this.lastLocationHolder;
            if (algoManager != null && algoManager.started) {
                algoManager.dispatchData(1, 0, null);
            }
            b = (LocationManager2) ServiceLocator.providers.locationManager();
            GpsLocationListener gpsLocationListener = this.locationListener;
            b.removeGpsRequest(gpsLocationListener);
            if (GnssConfig.algoSessionEnabled) {
                GnssAlgoManager sessionAlgo = this.gnssHelper.algoManager;
                if (sessionAlgo.started) {
                    sessionAlgo.dispatchData(3, 3, null);
                }
            }
            Logger2.info("gpsloc", "remove gps update");
            Item locator = this.softLocator;
            if (locator != null) {
                locator.stopUpdates();
                Logger2.info("gpsloc", "remove rkt update");
            }
            // Torn down only if requested, while the log line is written whenever hmsRequest
            // exists.
            GpsRequest hmsRequest = this.hmsRequest;
            if (hmsRequest != null) {
                if (hmsRequest.requested) {
                    hmsRequest.started = false;
                    Item client = hmsRequest.client;
                    if (client != null) {
                        client.stopUpdates();
                    }
                    ScanSupport.listeners.remove(hmsRequest.task);
                    hmsRequest.requested = false;
                }
                Logger2.info("gpsloc", "remove hms update");
            }
            NmeaGgaManager nmeaGgaManager = NmeaGgaManager.getInstance();
            // The sensor is removed only if registered, and ready is cleared either way, so the
            // next fix with loc.k above 30 registers it again.
            if (nmeaGgaManager.ready) {
                LocationManager2 sensorManager = (LocationManager2) ServiceLocator.providers.locationManager();
                sensorManager.removeSensorRequest((NmeaSentenceCache) nmeaGgaManager.listener);
            }
            nmeaGgaManager.ready = false;
            this.safeObserver.release();
        } catch (Exception e) {
            Logger2.errorWith("gpsloc", "gps remove error:", e);
        }
    }
}

/*
 * Turns each incoming location into a scene code and a confidence value, writes them onto the
 * location and into Statistics, and starts or stops two IodProbe registrations and a park-location
 * request around that decision. attach must run first: it checks the RF model file, reads four
 * coefficients from cloud config, initializes the native IOD engine and, only when that returns 1,
 * builds the probes and parkRequest and sets started. onBadLocation records gps fixes on the
 * probes for onLocationChanged to reuse. setScene keeps the shared scene and confidence fields and
 * optionally pushes them to NativeCore, and halt releases what attach and onLocationChanged
 * registered.
 */
package app.gateway;

import android.os.SystemClock;

import app.async.AsyncHandler;
import app.cache.WifiCache;
import app.config.CloudConfig;
import app.device.DeviceInfo;
import app.device2.LazyValue;
import app.gnss.AppUtils;
import app.hash.HashUtils;
import app.location5.LocationManager2;
import app.locationext.ExtendedLocation;
import logging.Logger2;
import app.looper.LooperHandler;
import gnss2.GnssNativeBridge;
import app.power.PowerSaver;
import app.provider2.DimLocatorProvider;
import app.provider2.LocationDimProvider;
import app.scan.ScanSupport;
import app.stats.LocatorOptions;
import app.stats.Statistics;
import app.util5.CommonUtils;
import app.utils.AppUtils2;
import app.util3.ModelCounter;
import ephemeris.EphemerisManager;
import task.DispatchRunnable;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.location.AmapLocation;
import com.autonavi.jni.location.security.NativeCore;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class IodDiscern2 implements GnssLocationListener {
    public LooperHandler context;
    /**
     * Throttle period for both probes: a probe re-estimates only once more than windowMs - 200 ms
     * have passed since its lastRunMs, and a stored gps fix counts only if it is at most windowMs
     * old.
     */
    public int windowMs;
    /**
     * Read only in attach, so it must be set before attach for networkProbe to be created; while
     * false networkProbe stays null and each use of it is null-checked.
     */
    public boolean dualEnabled;
    /**
     * When set, isGoodGps rejects a location whose c is 770 on devices matching the AppUtils2
     * device check.
     */
    public boolean ignoreMock;
    /**
     * Last values passed to setScene; onLocationChanged reads them back after a probe runs and
     * writes them to location.t and location.u, the IOD command and Statistics, even when a park
     * override changed the local result.
     */
    public int scene;
    public int confidence;
    public IodProbe gpsProbe;
    public IodProbe networkProbe;
    /**
     * Park-location request built in attach; its ready flag tracks whether its listener is
     * registered with AppUtils.logger, so each register or unregister path checks and flips it.
     */
    public NmeaGgaManager parkRequest;
    /**
     * True only between a successful attach and halt; halt, onLocationChanged and onBadLocation
     * check it because the probes and parkRequest are null until attach succeeds.
     */
    public boolean started;
    public boolean forceIndoor;
    /**
     * Passed to ScanSupport.isAllowed when deciding whether scene 1 is turned into scene 0 with
     * confidence 105.
     */
    public String areaCode;
    /**
     * Added to EphemerisManager in attach on success and removed in halt, reading this same field
     * both times.
     */
    public EphemerisCallback listener;

    @Override
    public final void handleLocation(AmapLocation location, boolean fromApi) {
        return;
    }

    @Override
    public final void halt() {
        // Calling halt twice is harmless; the ephemeris callback added in attach, the park listener
        // and the probes are released here.
        if (!started) {
            // Before a successful attach gpsProbe and parkRequest are null, so this check is what
            // keeps the dereferences below from failing.
            return;
        }

        NmeaGgaManager park = parkRequest;
        if (park.ready) {
            AppUtils.logger.unregister((ServiceLocator) park.listener);
            park.ready = false;
        }
        if (gpsProbe.active) {
            gpsProbe.active = false;
            gpsProbe.stop();
        }
        if (networkProbe != null && networkProbe.active) {
            networkProbe.active = false;
            networkProbe.stop();
        }
        EphemerisManager.getInstance().removeCallback(listener);
        started = false;
    }

    @Override
    public final void start() {
        return;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Only consulted by the override in onLocationChanged that turns scene 2 with confidence
        // below 80 into scene 1 with confidence 104.
        forceIndoor = enabled;
    }

    @Override
    public final void onLocationChanged(AmapLocation location) {
        // Ignored until attach succeeds or when AmapLocation.h rejects the location; nothing is
        // written to the location in that case.
        if (started && AmapLocation.h(location)) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            String provider = location.a_6;
            int confidenceValue;
            int sceneValue;
            // Each path through this block assigns sceneValue and confidenceValue, either before a
            // break decide or at the end of the gps-probe branch, and those values drive
            // everything after it.
            decide: {
                // Good GPS settles the result at once as scene 2 with confidence 100, pushed to
                // the native side, and releases the park request and both probes so they stay
                // registered only while GPS is not good.
                if (isGoodGps(location)) {
                    // GPS 质量良好：室外场景，停止停车定位请求与探测
                    setScene(2, 100, elapsedRealtime, true);
                    NmeaGgaManager park = parkRequest;
                    if (park.ready) {
                        AppUtils.logger.unregister((ServiceLocator) park.listener);
                        park.ready = false;
                    }
                    IodProbe gps = gpsProbe;
                    if (gps.active) {
                        gps.active = false;
                        gps.stop();
                    }
                    IodProbe network = networkProbe;
                    if (network != null && network.active) {
                        network.active = false;
                        network.stop();
                    }
                    sceneValue = 2;
                    confidenceValue = 100;
                } else {
                    IodProbe gps = gpsProbe;
                    // The gps probe stays registered from here until a good GPS location or halt
                    // stops it.
                    if (!gps.active) {
                        gps.active = true;
                        gps.start();
                    }
                    long sinceLastRun = elapsedRealtime - gps.lastRunMs;
                    IodDiscern2 owner = gps.owner;
                    int window = owner.windowMs;
                    // Throttle: with windowMs 1000 the probe re-estimates only when more than 800
                    // ms have passed since lastRunMs; otherwise control drops to the read-back
                    // below and the stored scene and confidence are reused.
                    if (sinceLastRun > window - 200) {
                        AmapLocation lastGps = gps.lastLocation;
                        // A good gps fix recorded by onBadLocation within the last windowMs ms is
                        // enough to set scene 2 with confidence 100, even though the current
                        // location failed isGoodGps.
                        if (lastGps != null && (elapsedRealtime - gps.lastLocationMs <= window && owner.isGoodGps(lastGps))) {
                            gps.owner.setScene(2, 100, elapsedRealtime, true);
                            gps.lastRunMs = elapsedRealtime;
                        } else {
                            // Without a cached list computeIod has nothing to run on; a non-gps
                            // location then tries the network probe, while a gps location ends
                            // with scene -1.
                            if (((LocationManager2) AppUtils.cacheStore.getLocationService()).getCachedList() == null) {
                                if (!"gps".equals(provider)) {
                                    IodProbe network = networkProbe;
                                    estimate: {
                                        if (network != null) {
                                            if (!network.active) {
                                                network.active = true;
                                                network.start();
                                            }
                                            // Same throttle as the gps probe but with the network
                                            // probe's own lastRunMs; inside the window the stored
                                            // scene and confidence are reused unchanged.
                                            if (elapsedRealtime - network.lastRunMs <= network.owner.windowMs - 200) {
                                                sceneValue = scene;
                                                confidenceValue = confidence;
                                                break estimate;
                                            }
                                            WifiCache cache = ((LocationManager2) AppUtils.cacheStore.getLocationService()).wifiProvider;
                                            // 缓存超过 5 秒视为过期
                                            Object[] cached;
                                            if (SystemClock.elapsedRealtime() - cache.timestampMs > 5000L) {
                                                cached = null;
                                            } else {
                                                cached = cache.cachedValues;
                                            }
                                            // The estimate needs at least two cached entries, a
                                            // satellite list first and an AmapGnssClock second,
                                            // plus a gps fix that onBadLocation stored on the
                                            // network probe; any missing piece falls to the
                                            // fallback below.
                                            if (cached != null && (cached.length >= 2 && network.lastLocation != null)) {
                                                int[] result = {-1, -1};
                                                GnssNativeBridge bridge = AppUtils.settings;
                                                List satellites = (List) cached[0];
                                                AmapGnssClock clock = (AmapGnssClock) cached[1];
                                                AmapLocation last = network.lastLocation;
                                                // result keeps -1, -1 for anything the native call
                                                // does not fill; the values go to setScene with
                                                // forceCloud false, so only the fields change and
                                                // NativeCore is not called.
                                                bridge.computeIodByRgm(satellites, clock, elapsedRealtime, last.f, last.g, last.h, result);
                                                network.owner.setScene(result[0], result[1], elapsedRealtime, false);
                                                network.lastRunMs = elapsedRealtime;
                                                sceneValue = scene;
                                                confidenceValue = confidence;
                                                break estimate;
                                            }
                                        }
                                        if (ScanSupport.scanEnabled && ScanSupport.mode != 7) {
                                            CopyOnWriteArraySet listeners = ScanSupport.listeners;
                                        }
                                        if (ScanSupport.scanEnabled && ScanSupport.mode != 7) {
                                            CopyOnWriteArraySet listeners = ScanSupport.listeners;
                                        }
                                        // Fallback when no network estimate ran: scene 2 with
                                        // confidence 103 if scanning is enabled, mode is not 7 and
                                        // PowerSaver's config is enabled, otherwise scene 1 with
                                        // confidence 50, both pushed to NativeCore.
                                        if (ScanSupport.scanEnabled && ScanSupport.mode != 7 && PowerSaver.getInstance().config.isEnabled()) {
                                            confidenceValue = 103;
                                            setScene(2, 103, elapsedRealtime, true);
                                            sceneValue = 2;
                                        } else {
                                            confidenceValue = 50;
                                            setScene(1, 50, elapsedRealtime, true);
                                            sceneValue = 1;
                                        }
                                    }
                                    ExtendedLocation parkLocation = AppUtils.logger.getLocation();
                                    // A location from AppUtils.logger overrides only the local
                                    // result, never the fields, for any scene other than 2:
                                    // parkInfo gives 5/70, type 3 with subtype 2 gives 3/90, type
                                    // 3 with subtype 4 gives 4/90, and other codes leave it as is.
                                    if (sceneValue != 2 && parkLocation != null) {
                                        String typeCode = parkLocation.typeCode;
                                        String subTypeCode = parkLocation.subTypeCode;
                                        if (parkLocation.g("parkInfo")) {
                                            sceneValue = 5;
                                            confidenceValue = 70;
                                        } else if ("3".equals(typeCode) && "2".equals(subTypeCode)) {
                                            sceneValue = 3;
                                            confidenceValue = 90;
                                        } else if ("3".equals(typeCode) && "4".equals(subTypeCode)) {
                                            confidenceValue = 90;
                                            sceneValue = 4;
                                        }
                                    }
                                    // Leaving here skips the network-probe stop, the forced-indoor
                                    // change and the second park override that the gps-probe path
                                    // applies.
                                    break decide;
                                }
                                // A gps location with no cached list gives -1/-1 without calling
                                // setScene, so the fields keep their old values but the location
                                // gets -1 for t and u and no statistic is stored.
                                sceneValue = -1;
                                confidenceValue = -1;
                                break decide;
                            }
                            int[] result = {-1, -1};
                            // computeIod fills result from the cached list; as with the network
                            // estimate, forceCloud is false so NativeCore is not told.
                            AppUtils.settings.computeIod(((LocationManager2) AppUtils.cacheStore.getLocationService()).getCachedList(), elapsedRealtime, result);
                            gps.owner.setScene(result[0], result[1], elapsedRealtime, false);
                            gps.lastRunMs = elapsedRealtime;
                        }
                    }
                    // Whatever setScene stored last is used here: a fresh probe result, the
                    // good-fix shortcut, or an older value when the throttle skipped the run.
                    sceneValue = scene;
                    confidenceValue = confidence;
                    // The gps-probe path does not use the network probe, so it is released if an
                    // earlier network-path call left it running.
                    IodProbe network = networkProbe;
                    if (network != null && network.active) {
                        network.active = false;
                        network.stop();
                    }
                    // 强制室内：低置信度且低速时改为室内场景
                    if (forceIndoor && ((ScanSupport.mode == 7 || ScanSupport.mode == 4) && sceneValue == 2 && confidenceValue < 80 && location.i < 1.4)) {
                        sceneValue = 1;
                        setScene(1, 104, elapsedRealtime, true);
                        confidenceValue = 104;
                    }
                    ExtendedLocation parkLocation = AppUtils.logger.getLocation();
                    // Unlike the network path, the park override here applies only to scenes 1 and
                    // 0, leaving every other scene untouched, and again changes only the local
                    // values.
                    if ((sceneValue == 1 || sceneValue == 0) && parkLocation != null) {
                        String typeCode = parkLocation.typeCode;
                        String subTypeCode = parkLocation.subTypeCode;
                        if (parkLocation.g("parkInfo")) {
                            sceneValue = 5;
                            confidenceValue = 70;
                        } else if ("3".equals(typeCode) && "2".equals(subTypeCode)) {
                            sceneValue = 3;
                            confidenceValue = 90;
                        } else if ("3".equals(typeCode) && "4".equals(subTypeCode)) {
                            confidenceValue = 90;
                            sceneValue = 4;
                        }
                    }
                }
            }
            // Scene 1 becomes 0 with confidence 105 in both the local values and the fields when
            // the area code is allowed and PowerSaver's config is enabled.
            if (sceneValue == 1 && ScanSupport.isAllowed(areaCode) && PowerSaver.getInstance().config.isEnabled()) {
                if (ScanSupport.scanEnabled) {
                    int mode = ScanSupport.mode;
                }
                if (ScanSupport.scanEnabled) {
                    int mode = ScanSupport.mode;
                }
                setScene(0, 105, elapsedRealtime, true);
                sceneValue = 0;
                confidenceValue = 105;
            }
            // 保存场景结果到定位信息
            location.i("scence", sceneValue == 0 ? -1 : sceneValue);
            location.i("confidence", sceneValue == 0 ? -1 : confidenceValue);
            // t and u come from the fields, not the local values, so a park override shows only in
            // the keys above: local scene 5 with field scene 1 gives t = 1.
            location.t = sceneValue == -1 ? -1 : scene;
            location.u = sceneValue == -1 ? -1 : confidence;
            ScanSupport.sendIodCommand(scene, confidence, "cmdappiod");

            // Park request handling: an ExtendedLocation input releases the request; otherwise a
            // location from AppUtils.logger lends its v and parkInfo to this one, and without one
            // the request is registered while the scene field is 1 or 0 and the providers and
            // ScanSupport allow it.
            NmeaGgaManager park = parkRequest;
            if (location instanceof ExtendedLocation) {
                if (park.ready) {
                    AppUtils.logger.unregister((ServiceLocator) park.listener);
                    park.ready = false;
                }
            } else {
                AmapLocation parkLocation = AppUtils.logger.getLocation();
                if (parkLocation != null) {
                    location.v = parkLocation.v;
                    byte[] parkInfo = (byte[]) parkLocation.b("parkInfo");
                    if (parkInfo != null) {
                        location.i("parkInfo", parkInfo);
                    }
                } else {
                    // park.callback is this object, set in attach, so this reads the scene field.
                    int currentScene = ((IodDiscern2) park.callback).scene;
                    if ((currentScene == 1 || currentScene == 0) && !park.ready) {
                        if (!DimLocatorProvider.INSTANCE.isAvailable()) {
                            CommonUtils.logEvent(100832);
                        } else {
                            if (!LocationDimProvider.INSTANCE.isDimEnabled()) {
                                CommonUtils.logEvent(100830);
                            } else if (!ScanSupport.available) {
                                CommonUtils.logEvent(100830);
                            } else {
                                AppUtils.logger.register((ServiceLocator) park.listener, false, ((IodDiscern2) park.callback).context);
                                park.ready = true;
                            }
                        }
                    }
                }
                // A scene field of 2 releases any request still registered from an earlier call.
                if (((IodDiscern2) park.callback).scene == 2 && park.ready) {
                    AppUtils.logger.unregister((ServiceLocator) park.listener);
                    park.ready = false;
                }
            }

            // The statistic uses the fields in the form "scene,confidence", e.g. "2,100", and is
            // skipped only when the local scene is -1.
            if (sceneValue != -1) {
                String value = this.scene + "," + confidence;
                Statistics.values.put("iod", value);
            }
        }
    }

    @Override
    public final void attach(LooperHandler context) {
        this.context = context;
        // context is stored first because the probes, the park registration and the ephemeris
        // callback all use it later.
        AppUtils.cellInfoProvider2.start(context, null);

        // Only when DeviceInfo.type is 8, the model archive named by ModelCounter is unzipped from
        // the working directory into it before the hash check.
        if (DeviceInfo.type == 8) {
            File path = new File(System.getProperty("user.dir") + File.separator + ModelCounter.getModelName());
            AppUtils2.unzip(path.getAbsolutePath(), ".");
        }

        String rfPath = android.support.v4.media.f_2.p(new StringBuilder(), AppUtils2.sdRootDir, "/gnss/model/RF");

        // A failed check skips the coefficients and the native init entirely: started stays false
        // and gpsProbe, networkProbe and parkRequest stay null.
        boolean assetReady = HashUtils.verify("model/RF", rfPath);
        if (DeviceInfo.type == 8) {
            String tag = "IodDiscern2";
            StringBuilder log = new StringBuilder();
            log.append("init release model success: ").append(assetReady);
            Logger2.debug(tag, log.toString());
        }

        // 未初始化时投递初始化任务
        LazyValue cellInfoData = new CellInfoCdma2(context);
        if (!cellInfoData.initialized) {
            cellInfoData.initialized = true;
            ((AsyncHandler) cellInfoData.handler).post(new DispatchRunnable(cellInfoData, 11));
        }

        if (assetReady) {
            // Defaults are kept unless iod_model_settings holds at least four comma-separated
            // numbers; fields past the fourth are ignored, so "1.5,2,3,4,9" yields 1.5, 2, 3 and
            // 4.
            double k1 = 26.87D;
            double b1 = 8.56D;
            double k2 = 28.41D;
            double b2 = 7.75D;
            do {
                try {
                    String configStr = CloudConfig.getCloudValue("iod_model_settings", "");
                    if (!AppUtils2.isEmpty(configStr)) {
                        String[] values = configStr.split(",");
                        if (values.length >= 4) {
                            double[] parsed = {Double.parseDouble(values[0]), Double.parseDouble(values[1]),
                                    Double.parseDouble(values[2]), Double.parseDouble(values[3])};
                            k1 = parsed[0];
                            b1 = parsed[1];
                            k2 = parsed[2];
                            b2 = parsed[3];
                        }
                    }
                } catch (Exception ignored) {
                    // A bad number stops parsing before any value is applied, so "1,x,3,4" keeps
                    // all four defaults.
                    break;
                }
            } while (false);

            // The coefficients reach the native engine in the order k1, b1, k2, b2, and only a
            // return of 1 counts as success.
            int initResult = AppUtils.settings.initIod(
                    rfPath,
                    new double[]{k1, b1, k2, b2});

            if (initResult == 1) {
                // The gps probe uses mode 1 and the network probe mode 0, so they register through
                // registerNetworkRequest and requestWifi respectively.
                gpsProbe = new IodProbe(this, 1);
                NmeaGgaManager parkManager = new NmeaGgaManager();
                parkManager.callback = this;

                // The listener is held as LocatorOptions but cast back to ServiceLocator on every
                // register and unregister; 3000 is its timeout and caching is turned off.
                LocatorOptions options = new ServiceLocator(32);
                parkManager.listener = options;
                options.timeoutMs = 3000;
                options.cacheEnabled = false;

                this.parkRequest = parkManager;

                if (this.dualEnabled) {
                    networkProbe = new IodProbe(this, 0);
                }

                EphemerisManager.getInstance().addCallback(this.listener, this.context);
                // Set last, after every object the other entry points dereference exists.
                started = true;
            } else {
                // Any other init result leaves the detector unstarted and only logs the code.
                String tag = "IodDiscern2";
                StringBuilder log = new StringBuilder();
                log.append("init : ").append(initResult);
                Logger2.warn(tag, log.toString());
            }

            if (DeviceInfo.type == 8) {
                String tag = "IodDiscern2";
                StringBuilder log = new StringBuilder();
                log.append("init iod success: ").append(initResult);
                Logger2.debug(tag, log.toString());
            }
        } else {
            String tag = "IodDiscern2";
            StringBuilder log = new StringBuilder();
            log.append("assets is: ").append(assetReady);
            Logger2.warn(tag, log.toString());
        }
    }

    @Override
    public final void onBadLocation(AmapLocation location) {
        // 1. 判断是否可用，且为有效的 GPS 定位
        if (started && AmapLocation.h(location) && "gps".equals(location.a_6)) {
            // 2. 记录最近的 GPS 定位
            gpsProbe.lastLocation = location;
            // lastLocationMs feeds the windowMs freshness check that lets a recent good fix stand
            // in for a weaker current location.
            gpsProbe.lastLocationMs = SystemClock.elapsedRealtime();

            if (networkProbe != null) {
                // The network probe keeps the same fix because computeIodByRgm needs a last gps
                // location to run.
                networkProbe.lastLocationMs = SystemClock.elapsedRealtime();
                networkProbe.lastLocation = location;
            }

            // 3. 发送定位信息
            AppUtils.settings.sendChipGnss(location.d, SystemClock.elapsedRealtime(), location.f, location.g, location.h, location.i, location.j, location.k);
        }
    }

    /**
     * Stores scene and confidence in the fields that onLocationChanged reads back, and when
     * forceCloud is set also hands them with timeMs to NativeCore while holding
     * GnssNativeBridge.lock, so that call cannot overlap other code synchronized on that lock. A
     * Throwable from the native call is only logged; the fields are already updated either way.
     */
    public final void setScene(int scene, int confidence, long timeMs, boolean forceCloud) {
        this.scene = scene;
        this.confidence = confidence;

        if (forceCloud) {
            synchronized (GnssNativeBridge.lock) {
                try {
                    NativeCore.inset_iod_2_hmm(timeMs, scene, confidence);
                } catch (Throwable e) {
                    Logger2.error("a", e);
                }
            }
        }
    }

    /**
     * True only for a non-null location whose a_6 is "gps", with k at most 10.0 and i at least
     * 2.8, unless the AppUtils2 device check, c equal to 770 and ignoreMock all hold together: k
     * 8.0 and i 3.0 pass, i 2.0 fails.
     */
    public final boolean isGoodGps(AmapLocation location) {
        return location != null && "gps".equals(location.a_6) && location.k <= 10.0F && location.i >= 2.8
                && (!AppUtils2.isHuawei() || location.c != 770 || !ignoreMock);
    }
}

/*
 * Classifies GNSS fixes into an IoD scene with a confidence and stamps the result onto each
 * location. attach loads the model and sets modelReady. onGpsLocation then either takes a strong
 * GPS fix as scene 2, or falls back on estimates that SatelliteListener and GnssMeasureListener
 * write through setIod. Those estimates are refined by a fresh network fix, which
 * requestNetLocation obtains and which returns through LocationDispatcher into handleLocation. The
 * iodRequested, gnssRequested and locating flags make each registration be added and removed once,
 * and start and halt release all of them and clear the scene.
 */
package app.gateway;

import static app.cloud.CloudConfig.getCloudValue;
import static app.core.Platform.cacheStore;
import static app.core.Platform.requestManager;
import static app.core.Platform.settings;
import static app.stats.StatsReporter.logEvent;
import static app.util3.AppUtils.isEmpty;
import static app.util3.AppUtils.isHuawei;

import android.os.SystemClock;

import app.async.StartableJob;
import app.device.DeviceInfo;
import app.executor.TaskExecutor;
import app.listener.BaseListener;
import app.listener.ResultCache;
import app.location.ExtendedLocation;
import app.location5.LocationManager2;
import logging.Logger2;
import app.looper.LooperHandler;
import app.model.ModelLoader;
import app.power.PowerState;
import app.provider.ProviderManager;
import app.scan.ScanSupport;
import app.util3.AppUtils;
import app.util3.ModelCounter;
import com.amap.location.support.bean.location.AmapLocation;
import task.DispatchRunnable;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

public final class IodDiscern implements GnssLocationListener {
    /**
     * Handler passed to every listener and request registration; while it is null, none of them is
     * registered.
     */
    public LooperHandler modelConfig;
    public boolean iodRequested;
    public boolean gnssRequested;
    /**
     * True while locationRequest is running through requestManager; cancelLocationRequest acts
     * only when it is set.
     */
    public boolean locating;
    /**
     * Throttle period in ms. Both listeners skip callbacks that arrive less than fixInterval - 200
     * ms after their last estimate, and an estimate counts as fresh for fixInterval + 3000 ms.
     */
    public int fixInterval;
    /**
     * When true, a stale estimate on a non-GPS fix registers gnssListener for measurement
     * callbacks.
     */
    public boolean hasGnssFix;
    /**
     * Set only when initIod returns 1 in attach; until then handleLocation and onGpsLocation
     * return at once.
     */
    public boolean modelReady;
    public boolean useNetAssist;
    /**
     * A value of -1 means no estimate. The scene is set through setIod and reset to -1 by start
     * and whenever the estimate goes stale.
     */
    public int currentScene;
    public int currentConfidence;
    /**
     * Last network fix together with its elapsedRealtime arrival time; it is used only within 3000
     * ms of that time.
     */
    public ExtendedLocation netLocation;
    public long netLocationTime;
    public AmapLocation lastLocation;
    /**
     * elapsedRealtime of the last satellite-based estimate, written by SatelliteListener;
     * onGpsLocation measures freshness against it.
     */
    public long lastFixTime;
    /**
     * elapsedRealtime of the last measurement-based estimate, written by GnssMeasureListener and
     * used only for that listener's own throttle.
     */
    public long lastGnssTime;
    public String lastRequestMode;
    
    public SatelliteListener satelliteListener;
    
    public GnssMeasureListener gnssListener;
    
    /**
     * Must be set before requestNetLocation reaches its start branch, which forces it to a
     * repeating 3000 ms interval.
     */
    public LocationDispatcher locationRequest;
    
    /**
     * Releases the repeating network request and both listener registrations. It then clears the
     * scene and lastFixTime, so the next fix starts out stale.
     */
    @Override
    public final void start() {
        cancelLocationRequest();
        if (iodRequested) {
            var api = ((LocationManager2) cacheStore.getManager());
            api.removeNetworkRequest(satelliteListener);
            iodRequested = false;
        }
        if (gnssRequested) {
            ((LocationManager2) cacheStore.getManager()).removeWifiRequest(
                    gnssListener);
            gnssRequested = false;
        }
        currentScene = -1;
        currentConfidence = -1;
        lastFixTime = 0;
    }
    /**
     * Performs the same teardown as start.
     */
    @Override public final void halt() {
        this.start();
    }
    @Override public final void setEnabled(boolean flag) {
    }
    
    @Override
    public final void handleLocation(AmapLocation location, boolean triggerFix) {
        if(!modelReady){
            return;
        }
        if (location == null) {
            return;
        }
        if (location instanceof ExtendedLocation) {
            netLocation = (ExtendedLocation) location;
            netLocationTime = SystemClock.elapsedRealtime();
            if (triggerFix) {
                cancelLocationRequest();
            }
        }
    }
    
    @Override public final void onGpsLocation(AmapLocation location) {
        if(!modelReady){
            return;
        }
        // Fixes failing AmapLocation.h are ignored entirely, leaving all state and extras
        // untouched.
        if (!AmapLocation.h(location)) {
            return;
        }
        // Kept for GnssMeasureListener, which needs the position in f, g and h and skips its work
        // while this is null.
        lastLocation = location;
        handleLocation(location, true);
        long timeNow = SystemClock.elapsedRealtime();
        int iodScene, iodConf;
        String provider = location.a_6;
        // Only GPS-provider fixes are forwarded to settings.sendChipGnss, stamped with the current
        // elapsedRealtime.
        if ("gps".equals(provider)) {
            settings.sendChipGnss(location.d, SystemClock.elapsedRealtime(), location.f, location.g, location.h, location.i, location.j, location.k);
        }
        // A GPS fix with k at most 10 and i at least 2.8 is taken as scene 2 with confidence 100.
        // It needs no satellite, measurement or network help, so all three are released. On Huawei
        // devices this is skipped when c is 770 and useNetAssist is set. Example: k 6 and i 3.1 on
        // another device give scene 2/100.
        if ("gps".equals(provider) && location.k <= 10
                && location.i >= 2.8
                && (!isHuawei() || location.c != 770 || !useNetAssist)) {
            iodScene = 2;
            iodConf = 100;
            setIod(iodScene, iodConf, timeNow,true);
            cancelLocationRequest();
            
            if (iodRequested) {
                ((LocationManager2) cacheStore.getManager()).removeNetworkRequest(
                        satelliteListener);
                iodRequested = false;
            }
            if (gnssRequested) {
                ((LocationManager2) cacheStore.getManager()).removeWifiRequest(
                        gnssListener);
                gnssRequested = false;
            }
        } else {
            // Any other fix needs satellite callbacks, which are registered once as long as
            // modelConfig exists.
            if (!iodRequested && modelConfig != null) {
                ((LocationManager2) cacheStore.getManager()).registerNetworkRequest(
                        satelliteListener, modelConfig);
                iodRequested = true;
            }
            // The stored estimate is reused while it is at most fixInterval + 3000 ms old. With
            // fixInterval 1000, an estimate from 3500 ms ago is reused and one from 4500 ms ago is
            // stale.
            if ((timeNow - lastFixTime) <= (fixInterval + 3000)) {
                iodScene = currentScene;
                iodConf = currentConfidence;
                // For scenes 0 and 1, a true result from requestNetLocation guarantees that
                // netLocation is non-null and at most 3000 ms old. A parkInfo extra gives scene
                // 5/70. Otherwise B "3" with W "2" or "4" gives scene 3 or 4 with confidence 90.
                // These overrides change only the local values written as extras, not
                // currentScene.
                if ((iodScene == 1 || iodScene == 0) && requestNetLocation(timeNow)) {
                    String netType = netLocation.B;
                    String netDetail = netLocation.W;
                    if(location.g("parkInfo")){
                        iodConf = 70;
                        iodScene = 5;
                    }else if("3".equals(netType) && "2".equals(netDetail)){
                        iodConf = 90;
                        iodScene = 3;
                    }else if("3".equals(netType) && "4".equals(netDetail)){
                        iodConf = 90;
                        iodScene = 4;
                    }
                }
            } else {
                // The stale estimate is discarded before a new one is chosen.
                currentScene = -1;
                currentConfidence = -1;
                // Non-GPS fixes get a fallback scene, while stale GPS fixes that failed the
                // strong-fix test are marked -1.
                if (!"gps".equals(provider)) {
                    resolved:
                    {
                        // With hasGnssFix set, measurement callbacks are requested so that later
                        // fixes can use the estimate from GnssMeasureListener.
                        if(hasGnssFix){
                            if (!gnssRequested && modelConfig != null) {
                                ((LocationManager2) cacheStore.getManager()).requestWifi(
                                        gnssListener, modelConfig);
                                gnssRequested = true;
                            }
                            if ((timeNow - lastFixTime) <= (fixInterval + 3000)) {
                                iodScene = currentScene;
                                iodConf = currentConfidence;
                                break resolved;
                            }
                            currentScene = -1;
                            currentConfidence = -1;
                        }
                        if (ScanSupport.enabled && ScanSupport.scanType != 7) {
                            CopyOnWriteArraySet scanListeners = ScanSupport.listeners;
                        }
                        if (ScanSupport.enabled && ScanSupport.scanType != 7) {
                            CopyOnWriteArraySet scanListeners = ScanSupport.listeners;
                        }
                        // Fallback when no fresh estimate exists. The result is scene 2/103 when
                        // ScanSupport is enabled, its scanType is not 7 and the battery status is
                        // available, otherwise scene 1/50. Both are recorded through setIod with
                        // evaluation.
                        if (ScanSupport.enabled && ScanSupport.scanType != 7
                                && PowerState.get().batteryStatus.isAvailable()){
                            iodScene = 2;
                            iodConf = 103;
                            setIod(iodScene, iodConf, timeNow,true);
                        }else{
                            iodScene = 1;
                            iodConf = 50;
                            setIod(iodScene, iodConf, timeNow,true);
                        }
                    }
                    // Scene 2 skips the network refinement, and other scenes use the same
                    // overrides as the fresh branch.
                    if(iodScene!=2){
                        if (requestNetLocation(timeNow)) {
                            String netType = netLocation.B;
                            String netDetail = netLocation.W;
                            if(location.g("parkInfo")){
                                iodConf = 70;
                                iodScene = 5;
                            }else if("3".equals(netType) && "2".equals(netDetail)){
                                iodConf = 90;
                                iodScene = 3;
                            }else if("3".equals(netType) && "4".equals(netDetail)){
                                iodConf = 90;
                                iodScene = 4;
                            }
                        }
                    }
                }else{
                    iodScene = -1;
                    iodConf = -1;
                }
            }
        }
        // Scene 1 is promoted to scene 0 with confidence 105 and recorded, when ScanSupport allows
        // lastRequestMode and the battery status is available.
        if(iodScene==1 && (ScanSupport.isModeAllowed(lastRequestMode))
                && PowerState.get().batteryStatus.isAvailable()){
            if (ScanSupport.enabled) {
                int scanType = ScanSupport.scanType;
            }
            if (ScanSupport.enabled) {
                int scanType = ScanSupport.scanType;
            }
            iodScene = 0;
            iodConf = 105;
            setIod(iodScene, iodConf, timeNow,true);
        }
        // Scene 0 is written into both extras as -1. Fields t and u carry currentScene and
        // currentConfidence unless the local scene is -1. Example: a stored 1/50 refined to 3/90
        // writes extras 3 and 90 but sets t to 1 and u to 50.
        location.i("scence", iodScene == 0 ? -1 : iodScene);
        location.i("confidence", iodScene == 0 ? -1 : iodConf);
        location.t = iodScene == -1 ? -1 : currentScene;
        location.u = iodScene == -1 ? -1 : currentConfidence;
        ScanSupport.report(currentScene, currentConfidence, "cmdappiod");
        // A fix that is not itself a network fix borrows v, and any parkInfo bytes, from a network
        // fix received within the last 3000 ms.
        if(!(location instanceof ExtendedLocation) && netLocation != null && (timeNow - netLocationTime) <= 3000) {
                location.v = netLocation.v;
                byte[] bytes = ((byte[])netLocation.b("parkInfo"));
                if (bytes != null) {
                    location.i("parkInfo", bytes);
                }
        }
        // Caches the stored estimate as "scene,confidence", for example "2,100", unless the local
        // scene is -1.
        if(iodScene!=-1){
            ResultCache.entries.put("iod",  new StringBuilder().append(currentScene).append(",").append(currentConfidence).toString());
        }
    }
    
    
    
    @Override
    public final void attach(LooperHandler handler) {
        modelConfig = handler;
        if (DeviceInfo.type == 8) {
            String src = new File(System.getProperty("user.dir") + File.separator + ModelCounter.getModelName()).getAbsolutePath();
            String dst = ".";
            AppUtils.unzip(src, dst);
        }
        String modelPath = AppUtils.sdRootDir + "/gnss/model/RF";
        boolean loaded = ModelLoader.loadModel("model/RF", modelPath);
        if (DeviceInfo.type == 8) {
            Logger2.debug("IodDiscern", "init release model success: " + loaded);
        }
        StartableJob initJob = new IodInitJob(handler);
        if (!initJob.started) {
            initJob.started = true;
            ((TaskExecutor) initJob.executor).postRunnable(new DispatchRunnable(initJob, 11));
        }
        if (loaded) {
            // Four default model parameters. They are replaced by the cloud value
            // iod_model_settings when it has at least four comma-separated numbers, so "1,2,3"
            // keeps the defaults. If a number fails to parse, the values replaced before it are
            // kept.
            double[] params = {27.69, 7.93, 27.48, 7.97};
            try {
                String cloudParams = getCloudValue("iod_model_settings", "");
                if (!isEmpty(cloudParams)) {
                    String[] parts = cloudParams.split(",");
                    if (parts.length >= 4) {
                        params[0] = Double.parseDouble(parts[0]);
                        params[1] = Double.parseDouble(parts[1]);
                        params[2] = Double.parseDouble(parts[2]);
                        params[3] = Double.parseDouble(parts[3]);
                    }
                }
            } catch (Exception ignored) {}
            // Only a result of 1 sets modelReady; any other value leaves handleLocation and
            // onGpsLocation inert.
            int result = settings.initIod(modelPath, params);
            if (result == 1) {
                modelReady = true;
            } else {
                Logger2.warn("IodDiscern", "init : " + result);
            }
            if (DeviceInfo.type == 8) {
                Logger2.debug("IodDiscern", "init iod success: " + result);
            }
        } else {
            Logger2.warn("IodDiscern", "assets is: " + loaded);
        }
    }
    
    @Override
    public final void onBadLocation(AmapLocation location) {
        
    }
    
    /**
     * Stores the estimate. With eval set, the estimate and its time are also passed to
     * settings.inset_iod_2_hmm. The listeners pass false, so only scenes decided in onGpsLocation
     * reach it.
     */
    public final void setIod(int scene, int conf, long time, boolean eval){
        currentScene = scene;
        currentConfidence = conf;
        if (eval) {
            settings.inset_iod_2_hmm(time, scene, conf);
        }
    }
    
    /**
     * Returns true only when netLocation is non-null and at most 3000 ms old. Otherwise it logs a
     * stats event if the manager reports no provider, the provider is disabled, or ScanSupport is
     * not ready. If none of these applies, it starts locationRequest as a repeating 3000 ms
     * request, once per locating cycle. All these paths return false, so callers can only refine
     * on a later fix.
     */
    public final boolean requestNetLocation(long now) {
        boolean available = false;
        if (now - netLocationTime <= 3000 && netLocation != null){
            return true;
        }
        if (!((LocationManager2) cacheStore.getManager()).isProviderReported()) {
            logEvent(100832);
        } else if (!((ProviderManager) cacheStore.getProviderManager()).isEnabled()) {
            logEvent(100830);
        } else if (!ScanSupport.ready) {
            logEvent(100830);
        } else{
            if(!locating && modelConfig != null) {
                BaseListener request = this.locationRequest;
                request.intervalMs = 3000;
                request.singleShot = false;
                requestManager.startRequest(this.locationRequest, false, modelConfig);
                locating = true;
            }
        }
        return available;
    }
    
    /**
     * Stops the request only while locating is set, so repeated calls do nothing extra.
     */
    public final void cancelLocationRequest() {
        if(locating) {
            requestManager.stopRequest(locationRequest);
            locating = false;
        }
    }
}

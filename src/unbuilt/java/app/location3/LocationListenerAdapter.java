/*
 * Routes location-provider callbacks to one of five owners, chosen by the constructor and stored
 * in kind: 0 WifiScanManager, 1 LocationService, 2 ProviderLocationManager, 3 NlpManager, and
 * anything else LocationRequest. Each callback switches on kind and casts target to that owner, so
 * the two must be set together, as the constructors do. Kind 0 turns gps fixes into scan
 * scheduling and a snapshot report, kind 1 records and uploads every fix, kind 2 passes events to
 * ProviderLocationManager and times fixes against a retry, kind 3 keeps a bounded history of gps
 * fixes, and kind 4 ranks fix sources, checks for position jumps and re-arms a timeout.
 */
package app.location3;

import android.os.SystemClock;

import config.AppConfig;
import device.DeviceInfo;
import app.location.ProgressDownloadTask;
import entries.HistoryEntry;
import format.PayloadFormatter;
import app.gateway.GnssLocationListener;
import app.gateway.GnssMonitorHolder;
import app.gateway.JumpDetector;
import geo.LocationUtils;
import app.gnss.AppUtils;
import history.HistoryStore;
import listener.BaseListener;
import location.GnssLoseRetry;
import location.ProviderLocationManager;
import locationdim.Holder;
import locationext.ExtendedLocation;
import logging.Logger2;
import nlp.location.NlpManager;
import app.player2.AudioPlayerHost;
import app.provider2.LocationDimProvider;
import app.provider2.SensorProvider;
import app.provider2.TelephonyProvider;
import location3.LocationRequest;
import scan.ScanSupport;
import app.location4.LocationService;
import session.Session;
import app.location.core.LocationSnapshot;
import upload.Uploader;
import app.util5.CommonUtils;

import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArraySet;

public final class LocationListenerAdapter extends BaseListener {
    /**
     * Selects the switch branch: 0 to 3 come from the first four constructors and 4 from the
     * LocationRequest one, which every switch handles in its default path.
     */
    public final int kind;
    public final Object target;

    private final void logDebug(String arg2) {
    }

    private final void logError(String arg2) {
    }

    private final void logInfo(String arg2) {
    }

    private final void logWarn(String arg2) {
    }

    private final void logCode(int arg2, String arg3) {
    }

    private final void logCodeWarn(int arg2, String arg3) {
    }

    public LocationListenerAdapter(WifiScanManager holder) {
        super("collection");
        this.kind = 0;
        this.target = holder;
    }

    public LocationListenerAdapter(LocationService service) {
        super("alocmain");
        this.kind = 1;
        this.target = service;
    }

    public LocationListenerAdapter(ProviderLocationManager manager) {
        super("GnssLocationManager");
        this.kind = 2;
        this.target = manager;
    }

    public LocationListenerAdapter(NlpManager manager) {
        super("nl-history");
        this.kind = 3;
        this.target = manager;
    }

    /**
     * Kind 4 has no case label, so it always reaches each method's default code.
     */
    public LocationListenerAdapter(LocationRequest request) {
        super();
        this.kind = 4;
        this.target = request;
    }

    @Override
    public final void onLocationChanged(AmapLocation arg24) {
        // Used only by kind 0, as the hasFix value of the snapshot.
        boolean v14 = true;
        switch(this.kind) {
            case 0: {
                // Kind 0 acts only on non-null gps fixes while the WifiScanManager is enabled; the
                // checks below also require d_2.l not to be 1, c not to be 768 and location dim to
                // be off.
                if(arg24 != null && "gps".equals(arg24.a_6) && ((WifiScanManager)this.target).enabled) {
                    int v2 = com.bumptech.glide.d_2.l == 1 ? 1 : 0;
                    ((Holder)AppUtils.cacheStore.getCache()).getClass();
                    boolean locationDim = ((LocationDimProvider)LocationDimProvider.INSTANCE).isLocationDim();

                    if(v2 == 0 && arg24.c != 768 && !locationDim) {
                        try {
                            // Fixes with f outside the open range -90..90 or g outside -180..180
                            // are ignored.
                            if("gps".equalsIgnoreCase(arg24.a_6) && arg24.f > -90 && arg24.f < 90 && arg24.g > -180 && arg24.g < 180) {
                                // Pushes retryTask back to 30000 ms after this fix, so it runs
                                // only once qualifying gps fixes stop arriving for that long.
                                if(((WifiScanManager)this.target).scanHelper != null) {
                                    ((WifiScanManager)this.target).scanHelper.removeCallbacks2(((WifiScanManager)this.target).retryTask);
                                    ((WifiScanManager)this.target).scanHelper.postRunnableDelayed(((WifiScanManager)this.target).retryTask, 30000L);
                                }

                                WifiScanManager.start(((WifiScanManager)this.target));

                                // The snapshot is built and reported only when a session exists;
                                // scanning above starts either way.
                                if(((WifiScanManager)this.target).session != null) {
                                    ProgressDownloadTask v4 = ((WifiScanManager)this.target).cache.getSnapshot();
                                    LocationSnapshot v5 = new LocationSnapshot();
                                    v5.location = arg24;
                                    v5.satellites = (ArrayList)v4.source;
                                    // startTime and satellites come from the same cache, and
                                    // lastUpdateTime takes the snapshot's remaining value.
                                    v5.startTime = ((WifiScanManager)this.target).cache.startTime;

                                    ((AudioPlayerHost)AppUtils.cacheStore.getHost()).getClass();
                                    SensorProvider sensors = SensorProvider.INSTANCE;
                                    // hasFix ends up as isOffline() || isOnline(): it is false
                                    // only when the sensor provider reports neither.
                                    if(!sensors.isOffline()) {
                                        ((AudioPlayerHost)AppUtils.cacheStore.getHost()).getClass();
                                        if(!sensors.isOnline()) {
                                            v14 = false;
                                        }
                                    }

                                    v5.hasFix = v14;
                                    v5.lastUpdateTime = v4.remaining;

                                    ((Session)AppUtils.cacheStore.get()).getClass();
                                    TelephonyProvider telephony = TelephonyProvider.INSTANCE;
                                    // The cast keeps only the low 8 bits of the telephony status.
                                    v5.status = ((byte)(telephony.getStatus()));
                                    ((Session)AppUtils.cacheStore.get()).getClass();
                                    v5.provider = telephony.getProvider();
                                    v5.events = ((WifiScanManager)this.target).components.getEvents();
                                    v5.complete = ((WifiScanManager)this.target).components.complete;
                                    ((WifiScanManager)this.target).session.report(arg24, v5);
                                }
                            }
                        }
                        catch(Throwable v6_1) {
                            // Any Throwable from scheduling or reporting is logged and swallowed,
                            // so this branch never throws.
                            Logger2.error("SignalWrapper", v6_1);
                        }
                    }
                }

                return;
            }
            case 1: {
                // Kind 1 ignores null fixes; otherwise it records the fix as the latest location,
                // and as the latest gps location when its provider is gps, before forwarding it to
                // the cache.
                if(arg24 != null) {
                    ((LocationService)this.target).getClass();
                    ScanSupport.lastLocation = arg24;

                    if("gps".equals(arg24.a_6)) {
                        ScanSupport.lastGpsLocation = arg24;
                    }

                    if(((LocationService)this.target).cache != null) {
                        ((LocationService)this.target).cache.onLocationChanged(arg24);
                    }

                    CommonUtils.logEvent(100767);
                    // The record is uploaded under 110123 only when CommonUtils.instance exists,
                    // but the info log below is written every time.
                    String v17 = LocationUtils.toRecord(arg24, "");
                    byte[] bytes = ("get main-loc callback:" + v17).getBytes();

                    if(CommonUtils.instance != null) {
                        ((Uploader)CommonUtils.instance.sink).upload(110123, 60000, bytes);
                        Logger2.debug("upwrap", PayloadFormatter.format(110123, bytes));
                    }

                    Logger2.info("alocmain", "get main-loc callback:" + LocationService.describeLocation(((LocationService)this.target), arg24));

                    return;
                }

                return;
            }
            case 2: {
                ((ProviderLocationManager)this.target).notifyEvent(1, arg24);

                // After forwarding the fix as event 1, stamps the retry listener's startTime with
                // the current time; a fix within 2000 ms of lastRetryTime, such as 1500 ms after a
                // retry at 8000, logs event 100770.
                GnssLoseRetry retry = ((ProviderLocationManager)this.target).retryListener;

                if(retry != null) {
                    retry.getClass();
                    AppUtils.timeSource.getClass();
                    retry.startTime = SystemClock.elapsedRealtime();

                    if(retry.startTime - retry.lastRetryTime < 2000) {
                        CommonUtils.logEvent(100770);
                    }
                }

                return;
            }
            case 3: {
                // Kind 3 keeps history only for gps fixes with c not 768 while d_2.l is 2 and
                // location dim is off; lastLocation is updated only under the same conditions,
                // even when the fix is not stored.
                if(arg24 != null && "gps".equals(arg24.a_6) && arg24.c != 768 && com.bumptech.glide.d_2.l == 2) {
                    ((Holder)AppUtils.cacheStore.getCache()).getClass();

                    if(!(((LocationDimProvider)LocationDimProvider.INSTANCE).isLocationDim())) {
                        HistoryStore historyStore = ((NlpManager)this.target).historyBuffer;
                        historyStore.getClass();

                        HistoryEntry entry = new HistoryEntry();
                        entry.time = arg24.d;
                        // Coordinates are stored as rounded integers in 1e-7 units: an f of
                        // 39.9123456 becomes 399123456, and even 180 fits an int as 1800000000.
                        entry.longitude = ((int)Math.round(arg24.g * 10000000));
                        entry.latitude = ((int)Math.round(arg24.f * 10000000));
                        // Accuracy k is rounded; source 1 marks gps entries, which the pass below
                        // counts.
                        entry.accuracy = Math.round(arg24.k);
                        entry.source = 1;
                        entry.flags = 63;
                        entry.status = 0;

                        // One pass finds the oldest and newest source-1 entries and counts them;
                        // the fix is stored when no such entry exists, when the time gap is at
                        // least historyMaxAge times 1000, or when the distance is not below
                        // historyMinDistance, which a NaN distance also satisfies.
                        LinkedList list = historyStore.history;
                        Iterator it = list.iterator();
                        int count = 0;
                        HistoryEntry firstMatch = null;
                        HistoryEntry lastMatch = null;

                        while(it.hasNext()) {
                            HistoryEntry item = (HistoryEntry)it.next();

                            if(item.source == 1) {

                                if(firstMatch == null) {
                                    firstMatch = item;
                                }

                                ++count;
                                lastMatch = item;
                            }
                        }

                        // store the fix only if it is old enough or far enough from the previous gps entry
                        if(lastMatch == null || entry.time - lastMatch.time >= AppConfig.historyMaxAge * 1000L
                                || !(LocationUtils.distanceMeters(((double)entry.latitude) / 10000000, ((double)entry.longitude) / 10000000, ((double)lastMatch.latitude) / 10000000, ((double)lastMatch.longitude) / 10000000) < AppConfig.historyMinDistance)) {
                            // Before adding, the oldest source-1 entry is dropped once
                            // gpsHistoryLimit is reached, then the head of the list if it is still
                            // at historyCapacity; with a limit of 3 and three gps entries, the
                            // oldest goes and the list size is unchanged after the add.
                            if(count >= AppConfig.gpsHistoryLimit) {
                                list.remove(firstMatch);
                            }

                            if(list.size() >= AppConfig.historyCapacity) {
                                list.removeFirst();
                            }

                            list.add(entry);
                            historyStore.dirty = true;
                        }

                        ((NlpManager)this.target).lastLocation = arg24;
                    }
                }

                return;
            }
            default: {
                // Kind 4: fixes rejected by AmapLocation.h are logged and dropped before any
                // forwarding.
                if(!(AmapLocation.h(arg24))) {
                    Logger2.warn("locprovider", "outdoor loc is null");
                    return;
                }

                // The gnss listener and, when indoor mode is on, the network locator see every fix
                // that passes h, whatever its provider.
                GnssLocationListener gnssListener = (GnssLocationListener)GnssMonitorHolder.getInstance().contents;

                if(gnssListener != null) {
                    gnssListener.onGpsLocation(arg24);
                }

                CopyOnWriteArraySet listeners = ScanSupport.listeners;

                if((((LocationRequest)this.target).indoorEnabled)) {
                    ((LocationRequest)this.target).networkLocator.onLocationChanged(arg24);
                }

                // Counts gps fixes with b_3 of 0 in indoor mode, and separately those arriving
                // while ScanSupport.state is 5.
                if(arg24 != null && "gps".equals(arg24.a_6) && arg24.b_3 == 0 && ((LocationRequest)this.target).indoorEnabled) {
                    CommonUtils.logEvent(102209);

                    if(ScanSupport.state == 5) {
                        CommonUtils.logEvent(102309);
                    }
                }

                // Only gps, network and indoor fixes go on to ranking, jump checks and the timeout
                // reset.
                if(!"gps".equals(arg24.a_6) && !"network".equals(arg24.a_6) && !"indoor".equals(arg24.a_6)) {
                    return;
                }

                // status keeps the best source rank seen: indoor 0x7FFFFFFF, gps 5,
                // ExtendedLocation source types 1 to 4 map to 4, 1, 2 and 3, anything else 0. Once
                // it holds 0x7FFFFFFF no further ranking is done; a status of 2 followed by a gps
                // fix becomes 5.
                if(((LocationRequest)this.target).status != 0x7FFFFFFF) {
                    String v5_1 = arg24.a_6;
                    int v2_1;

                    if("indoor".equals(v5_1)) {
                        v2_1 = 0x7FFFFFFF;
                    }
                    else if("gps".equals(v5_1)) {
                        v2_1 = 5;
                    }
                    else if(arg24 instanceof ExtendedLocation) {
                        switch(((ExtendedLocation)arg24).getSourceType()) {
                            case 1: {
                                v2_1 = 4;
                                break;
                            }
                            case 2: {
                                v2_1 = 1;
                                break;
                            }
                            case 3: {
                                v2_1 = 2;
                                break;
                            }
                            case 4: {
                                v2_1 = 3;
                                break;
                            }
                            default: {
                                v2_1 = 0;
                                break;
                            }
                        }
                    }
                    else {
                        // Reached by any network fix that is not an ExtendedLocation; it ranks 0.
                        Logger2.warn("locprovider", "unknow provider " + v5_1);
                        v2_1 = 0;
                    }

                    // keep the highest rank seen so far
                    if(((LocationRequest)this.target).status < v2_1) {
                        ((LocationRequest)this.target).status = v2_1;
                    }
                }

                // Creates the shared JumpDetector once, with an empty history list, checking again
                // under JumpDetector.LOCK so concurrent callers build only one.
                if(JumpDetector.instance == null) {
                    synchronized(JumpDetector.LOCK) {
                        if(JumpDetector.instance == null) {
                            JumpDetector created = new JumpDetector();
                            GnssMonitorHolder jumpHistory = new GnssMonitorHolder();
                            jumpHistory.contents = new LinkedList<>();
                            created.history = jumpHistory;
                            JumpDetector.instance = created;
                        }
                    }
                }

                JumpDetector detector = JumpDetector.instance;

                // The detector tracks an anchor and at most one candidate; locking it keeps
                // concurrent callers from interleaving their updates.
                synchronized(detector) {
                    checkJump: {
                        // An Exception anywhere in the check is dropped; anchor and candidate keep
                        // whatever was set before it, and the timeout handling below still runs.
                        try {
                            // Every fix is tagged with its d value under jumpTime; the first fix
                            // seen simply becomes the anchor.
                            arg24.i("jumpTime", arg24.d);
                            AmapLocation anchor = detector.anchor;

                            if(anchor == null) {
                                detector.anchor = arg24;
                            }
                            else {
                                AmapLocation candidate = detector.candidate;
                                AmapLocation location;

                                if(candidate != null) {
                                    location = candidate;
                                }
                                else {
                                    location = anchor;
                                }

                                // Positions are compared after truncating to 1e-7 units, against
                                // the candidate if one is pending, else the anchor; an identical
                                // position only refreshes that reference's jumpTime.
                                int lastLat = (int)(location.f * 1E07);
                                int lastLng = (int)(location.g * 1E07);
                                int lat = (int)(arg24.f * 1E07);
                                int lng = (int)(arg24.g * 1E07);

                                if(lastLat == lat && lastLng == lng) {
                                    location.i("jumpTime", arg24.d);
                                }
                                else {
                                    if(candidate != null) {
                                        // A pending candidate confirmed by this fix is logged by
                                        // its jumpType, 1 to 6 giving events 100200 to 100205,
                                        // recorded with this fix, and replaced by this fix as the
                                        // anchor.
                                        if(JumpDetector.isConfirmedJump(anchor, candidate, arg24)) {
                                            switch(JumpDetector.jumpType(detector.candidate)) {
                                                case 1:
                                                    CommonUtils.logEvent(100200);
                                                    break;
                                                case 2:
                                                    CommonUtils.logEvent(100201);
                                                    break;
                                                case 3:
                                                    CommonUtils.logEvent(100202);
                                                    break;
                                                case 4:
                                                    CommonUtils.logEvent(100203);
                                                    break;
                                                case 5:
                                                    CommonUtils.logEvent(100204);
                                                    break;
                                                case 6:
                                                    CommonUtils.logEvent(100205);
                                                    break;
                                                default:
                                                    break;
                                            }

                                            detector.recordJump(detector.candidate, arg24);
                                            detector.anchor = arg24;
                                            detector.candidate = null;
                                            break checkJump;
                                        }

                                        // An unconfirmed candidate becomes the anchor, and this
                                        // fix is then tested against it like any other.
                                        detector.anchor = detector.candidate;
                                        detector.candidate = null;
                                    }

                                    // A fix that jumps from the anchor becomes the pending
                                    // candidate and is recorded; otherwise it becomes the new
                                    // anchor.
                                    if(JumpDetector.isJump(detector.anchor, arg24)) {
                                        detector.candidate = arg24;
                                        detector.recordJump(detector.anchor, arg24);
                                    }
                                    else {
                                        detector.anchor = arg24;
                                    }
                                }
                            }
                        }
                        catch(Exception ignored) {
                        }
                    }
                }

                // While paused, each qualifying fix pushes timeoutTask back to 20000 ms from now.
                if((((LocationRequest)this.target).paused)) {
                    ((LocationRequest)this.target).scheduler.removeCallbacks2(((LocationRequest)this.target).timeoutTask);
                    ((LocationRequest)this.target).scheduler.postRunnableDelayed(((LocationRequest)this.target).timeoutTask, 20000L);
                    return;
                }

                return;
            }
        }
    }

    /**
     * Kinds 0 and 3 ignore this; kind 1 forwards to the cache if present, kind 2 sends event 4,
     * and kind 4 forwards in indoor mode and always logs record 110146.
     */
    @Override
    public final void onProviderDisabled(String arg2) {
        switch(this.kind) {
            case 0: {
                return;
            }
            case 1: {
                if(((LocationService)this.target).cache != null) {
                    ((LocationService)this.target).cache.onProviderDisabled(arg2);
                    return;
                }

                return;
            }
            case 2: {
                ((ProviderLocationManager)this.target).notifyEvent(4, arg2);
                return;
            }
            case 3: {
                return;
            }
        }

        if((((LocationRequest)this.target).indoorEnabled)) {
            ((LocationRequest)this.target).networkLocator.onProviderDisabled(arg2);
        }

        CommonUtils.logWrap(110146, ("provider disable:" + arg2).getBytes());
    }

    /**
     * Mirrors onProviderDisabled, with event 3 for kind 2 and record 110145 for kind 4.
     */
    @Override
    public final void onProviderEnabled(String arg2) {
        switch(this.kind) {
            case 0: {
                return;
            }
            case 1: {
                if(((LocationService)this.target).cache != null) {
                    ((LocationService)this.target).cache.onProviderEnabled(arg2);
                    return;
                }

                return;
            }
            case 2: {
                ((ProviderLocationManager)this.target).notifyEvent(3, arg2);
                return;
            }
            case 3: {
                return;
            }
        }

        if((((LocationRequest)this.target).indoorEnabled)) {
            ((LocationRequest)this.target).networkLocator.onProviderEnabled(arg2);
        }

        CommonUtils.logWrap(110145, ("provider enable:" + arg2).getBytes());
    }

    /**
     * Kind 2 passes the status code as notifyStatus's second argument; kind 4 forwards it only in
     * indoor mode and logs nothing.
     */
    @Override
    public final void onStatusChanged(String arg2, int arg3) {
        switch(this.kind) {
            case 0: {
                return;
            }
            case 1: {
                if(((LocationService)this.target).cache != null) {
                    ((LocationService)this.target).cache.onStatusChanged(arg2, arg3);
                    return;
                }

                return;
            }
            case 2: {
                ((ProviderLocationManager)this.target).notifyStatus(2, arg3, 0, arg2);
                return;
            }
            case 3: {
                return;
            }
        }

        if((((LocationRequest)this.target).indoorEnabled)) {
            ((LocationRequest)this.target).networkLocator.onStatusChanged(arg2, arg3);
        }
    }

    /**
     * Kind 1 treats a sub-location as a main location when DeviceInfo.reportMode is 0; kind 4
     * forwards it only in indoor mode, and kinds 0, 2 and 3 go to the base class implementation.
     */
    @Override
    public void onSubLocationReport(AmapLocation arg3) {
        switch(this.kind) {
            case 1: {
                if(arg3 == null) {
                    return;
                }

                if(((LocationService)this.target).cache != null) {
                    if(DeviceInfo.reportMode == 0) {
                        ((LocationService)this.target).cache.onLocationChanged(arg3);
                    }
                    else {
                        ((LocationService)this.target).cache.onSubLocationReport(arg3);
                    }
                }

                Logger2.info("alocmain", "get sub-loc callback:" + LocationService.describeLocation(((LocationService)this.target), arg3));

                return;
            }
            case 4: {
                if((((LocationRequest)this.target).indoorEnabled)) {
                    ((LocationRequest)this.target).networkLocator.onSubLocationReport(arg3);
                }

                return;
            }
        }

        super.onSubLocationReport(arg3);
    }
}

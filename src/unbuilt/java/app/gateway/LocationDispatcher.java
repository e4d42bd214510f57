/*
 * Routes each location delivered through BaseListener to one of six targets chosen by the
 * constructor. The kind field selects the branch in onLocation, and target holds the object that
 * branch updates. IodDiscern receives network fixes for scene refinement, and a GPS controller
 * adapts its cache interval to the distance moved. A WindowManager keeps the latest location, and
 * fence clients take it as their reference. A NetLocProvider has each network fix passed through
 * its LocationFilter before the fix is queued and published. Each constructor also passes its own
 * flag value to BaseListener.
 */
package app.gateway;

import static app.stats.StatsReporter.logBytes;
import static app.stats.StatsReporter.logEvent;
import static app.stats.StatsReporter.reportBytes;
import static app.util3.AppUtils.distanceMeters;
import static app.util3.AppUtils.isEmpty;
import static app.util3.AppUtils.locationToString;

import android.os.SystemClock;

import com.amap.location.support.bean.location.AmapLocation;

import app.animation2.GpsLocationController;
import app.animation2.WindowManager;
import app.executor.TaskExecutor;
import app.listener.BaseListener;
import app.location.ExtendedLocation;
import logging.Logger2;
import app.netloc.NetLocProvider;
import app.location2.LocationQueue;
import app.scan.ScanSupport;
import app.strategy.StrategyConfig;
import gnss.algo.CloudFenceConfig;
import gnss.algo.GnssAlgoManager;
import gnss.algo.GnssFenceClient;
import gnss.algo.ThreeDmaDetector;

public final class LocationDispatcher extends BaseListener {
    /**
     * Selects the branch in onLocation. Values 0 to 5 are set only by the constructors, and 5
     * falls to the default branch.
     */
    public final int kind;
    /**
     * Object updated by the selected branch, cast back to the type its constructor accepted.
     */
    public final Object target;

    public LocationDispatcher(NetLocProvider provider) {
        super(1);
        this.kind = 3;
        this.target = provider;
    }

    public LocationDispatcher(GpsLocationController controller) {
        super(2);
        this.kind = 1;
        this.target = controller;
    }

    public LocationDispatcher(WindowManager supplier) {
        super(256);
        this.kind = 2;
        this.target = supplier;
    }

    public LocationDispatcher(GnssFenceClient client) {
        super(64);
        this.kind = 4;
        this.target = client;
    }

    public LocationDispatcher(IodDiscern locator) {
        super(32);
        this.kind = 0;
        this.target = locator;
    }

    public LocationDispatcher(CloudFenceConfig config) {
        super(8);
        this.kind = 5;
        this.target = config;
    }

    @Override
    public final void onLocation(ExtendedLocation location) {
        switch (this.kind) {
            // Counts received fixes, and separately those with j() equal to 1. The fix is then
            // handed over without triggerFix, so the repeating request keeps running.
            case 0:
                if (location != null) {
                    logEvent(100824);
                    if (location.j() == 1) {
                        logEvent(100825);
                    }
                }
                ((IodDiscern) this.target).handleLocation(location, false);
                return;
            case 1:
                // Forwards the fix to the globally held locator with triggerFix set, then compares
                // it with ScanSupport.lastLocation. A move of at least softDistanceM switches the
                // controller to softIntervalMs. A shorter move restores defaultCacheInterval and
                // zeroes the stored distance. Example: with softDistanceM 50, an 80 m move selects
                // softIntervalMs.
                GnssLocationListener locator = (GnssLocationListener) BrowserPagerAdapter.getInstance().locator;
                if (locator != null) {
                    locator.handleLocation(location, true);
                }
                AmapLocation last = ScanSupport.lastLocation;
                if (last != null && location != null) {
                    int distance = (int) distanceMeters(last.f, last.g, location.f, location.g);
                    GpsLocationController controller = (GpsLocationController) this.target;
                    controller.lastCacheDistance = distance;
                    if (distance >= controller.softDistanceM) {
                        controller.cacheInterval = controller.softIntervalMs;
                        return;
                    } else {
                        controller.cacheInterval = controller.defaultCacheInterval;
                        controller.lastCacheDistance = 0;
                        return;
                    }
                }
                return;
            case 2:
                // Keeps the latest non-null location on the target and logs the bytes of its Y
                // string.
                if (location != null) {
                    ((WindowManager) this.target).id = location;
                    logBytes(102138, location.Y.getBytes());
                    return;
                }
                return;
            case 4:
                // Only locations passing m() become the fence reference. Field d is overwritten
                // with wall-clock time before the location is posted to the fence state's
                // executor; without a manager, state or executor, nothing is posted.
                var client = (GnssFenceClient) this.target;
                if (location != null && location.m()) {
                    GnssAlgoManager gnssman = client.gnssManager;
                    if (gnssman != null) {
                        gnssman.referenceLocation = location;
                        location.d = System.currentTimeMillis();
                        ThreeDmaDetector state = gnssman.fenceState;
                        if (state != null) {
                            TaskExecutor service = state.service;
                            if (service != null) {
                                service.postRunnable(new com.google.common.util.concurrent.t_2(24, state, location, false));
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Kind 5 caches a location that passes m(), together with its elapsedRealtime
                // arrival time.
                var config = (CloudFenceConfig) this.target;
                if (location != null && location.m()) {
                    config.cache = location;
                    config.lastFetchTime = SystemClock.elapsedRealtime();
                    return;
                }
                return;
            case 3: {
                // dedup starts as the incoming fix and is replaced by the filter's kept fix
                // whenever the new one is rejected. locDesc is captured first, so reports always
                // describe the incoming fix.
                var dedup = location;
                String locDesc = locationToString(location);
                if (location != null && location.m()) {
                    var provider = (NetLocProvider) this.target;
                    // The filter runs only while the provider's enabled flag is false. Otherwise
                    // the incoming fix only replaces a kept fix that already exists.
                    if (!provider.enabled) {
                        long fixTime = location.d;
                        LocationFilter filter = provider.filter;
                        // Rejects jittery or implausible network fixes and keeps the previous one instead.
                        filtering:
                        {
                            // All filter state is read and written under the filter's lock.
                            synchronized (filter) {
                                if (filter.enabled) {
                                    // -1 marks an accepted fix. The code is reset only when the
                                    // filter is enabled, so a disabled filter leaves the previous
                                    // code for the report below.
                                    filter.filterCode = -1;
                                    // The first fix only starts the warm-up clock. During the
                                    // first 10 s fixes pass through without being stored, and
                                    // after that the first one is stored without checks.
                                    if (filter.startTime == 0L) {
                                        filter.startTime = SystemClock.elapsedRealtime();
                                    } else {
                                        if (filter.lastLocation == null
                                                && SystemClock.elapsedRealtime() - filter.startTime < 10000L) {
                                            break filtering;
                                        }
                                        ExtendedLocation previous = filter.lastLocation;
                                        if (previous != null && AmapLocation.h(previous) && AmapLocation.h(location)) {
                                            // A fix with the kept timestamp and accuracy under 300
                                            // passes through unchanged, without updating the
                                            // filter. GPS fixes, a changed R and a changed
                                            // non-empty o are accepted at once.
                                            if (location.d != filter.lastLocation.d || !(location.k < 300.0F)) {
                                                if (location.a_6.equals("gps")) {
                                                    filter.lastUpdateTime = SystemClock.elapsedRealtime();
                                                    filter.lastLocation = location;
                                                } else if (location.R != filter.lastLocation.R) {
                                                    filter.lastUpdateTime = SystemClock.elapsedRealtime();
                                                    filter.lastLocation = location;
                                                } else if (!isEmpty(location.o) && !location.o.equals(filter.lastLocation.o)) {
                                                    filter.lastUpdateTime = SystemClock.elapsedRealtime();
                                                    filter.lastLocation = location;
                                                } else {
                                                    // distance comes from the kept fix's a(), and
                                                    // elapsed counts from the last accepted fix. k
                                                    // values of 300 or more count as low accuracy, as
                                                    // the log messages below name them.
                                                    double distance = filter.lastLocation.a(location);
                                                    float oldAccuracy = filter.lastLocation.k;
                                                    float newAccuracy = location.k;
                                                    float accuracyDelta = newAccuracy - oldAccuracy;
                                                    long now = SystemClock.elapsedRealtime();
                                                    long elapsed = now - filter.lastUpdateTime;
                                                    // Low-accuracy case: k jumps from 100 or less to 300
                                                    // or more, or stays at 300 or more. The first such
                                                    // fix starts lowAccuracySince. Once accuracy has
                                                    // been low for over 30 s, the new fix is accepted.
                                                    // Otherwise it is accepted only if 30 s have passed
                                                    // since the last accepted fix, and if not, code 1
                                                    // keeps the old fix.
                                                    if (oldAccuracy <= 100.0F && newAccuracy >= 300.0F
                                                            || oldAccuracy >= 300.0F && newAccuracy >= 300.0F) {
                                                        long lowSince = filter.lowAccuracySince;
                                                        if (lowSince == 0L) {
                                                            Logger2.info("locfilter",
                                                                    "acc become low or continue low" + filter.lastLocation.s()
                                                                    + ",new:" + location.s());
                                                            filter.lowAccuracySince = now;
                                                        } else if (now - lowSince > 30000L) {
                                                            Logger2.info("locfilter", "delay report new loc" + location.s());
                                                            filter.lastUpdateTime = now;
                                                            filter.lastLocation = location;
                                                            filter.lowAccuracySince = 0L;
                                                            break filtering;
                                                        }
                                                        if (elapsed >= 30000L) {
                                                            filter.lastUpdateTime = now;
                                                            filter.lastLocation = location;
                                                            filter.lowAccuracySince = 0L;
                                                        } else {
                                                            Logger2.info("locfilter", "time invaild:" + elapsed);
                                                            filter.filterCode = 1;
                                                        }
                                                        // Holds the new fix if it was just accepted, and the
                                                        // kept one otherwise.
                                                        dedup = filter.lastLocation;
                                                    } else if (newAccuracy < 150.0F && oldAccuracy >= 300.0F) {
                                                        filter.lastUpdateTime = now;
                                                        filter.lastLocation = location;
                                                        filter.lowAccuracySince = 0L;
                                                    } else {
                                                        if (newAccuracy < 300.0F) {
                                                            filter.lowAccuracySince = 0L;
                                                        }
                                                        // A move between 0.1 and 10 m is treated as jitter.
                                                        // With accuracyDelta at least -300, the old fix is
                                                        // kept with code 2; for example, old 40, new 35 and
                                                        // a 5 m move keep the old fix. Otherwise a new fix
                                                        // with at most half the old k is accepted, and any
                                                        // other fix is rejected with code 3.
                                                        if (distance < 10.0 && distance > 0.1) {
                                                            Logger2.info("locfilter", "little shake:" + distance + "m");
                                                            if (accuracyDelta >= -300.0F) {
                                                                filter.filterCode = 2;
                                                                dedup = filter.lastLocation;
                                                            } else if (newAccuracy != 0.0F && oldAccuracy / newAccuracy >= 2.0F) {
                                                                filter.lastUpdateTime = now;
                                                                filter.lastLocation = location;
                                                            } else {
                                                                filter.filterCode = 3;
                                                                dedup = filter.lastLocation;
                                                            }
                                                        } else if (distance >= 300.0) {
                                                            if (elapsed >= 30000L) {
                                                                filter.lastUpdateTime = now;
                                                                filter.lastLocation = location;
                                                            } else {
                                                                Logger2.info("locfilter",
                                                                        "big shake in short time" + distance + ",old:"
                                                                        + filter.lastLocation.s() + ",new:" + location.s());
                                                                filter.filterCode = 4;
                                                                dedup = filter.lastLocation;
                                                            }
                                                        } else {
                                                            // Remaining moves are checked by speed in km/h, with
                                                            // elapsed truncated to whole seconds. 100 m over
                                                            // 5000 ms gives 72 and is accepted, while 100 m over
                                                            // 2000 ms gives 180 and is rejected with code 5.
                                                            // Under 1000 ms the divisor is 0, so any positive
                                                            // distance yields infinity, which casts to
                                                            // Integer.MAX_VALUE and is rejected.
                                                            int speed;
                                                            if (elapsed > 0L) {
                                                                speed = (int) (distance * 3.6 / (elapsed / 1000L));
                                                            } else {
                                                                speed = Integer.MAX_VALUE;
                                                            }
                                                            if (speed >= 130) {
                                                                Logger2.info("locfilter",
                                                                        "fast move speed:" + speed + ",dt:" + elapsed
                                                                        + ",old:" + filter.lastLocation.s() + ",new:" + location.s());
                                                                filter.filterCode = 5;
                                                                dedup = filter.lastLocation;
                                                            } else {
                                                                filter.lastUpdateTime = now;
                                                                filter.lastLocation = location;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // Reached when no fix is kept yet or either fix fails
                                            // AmapLocation.h, so the new fix is accepted without
                                            // checks.
                                            filter.lastUpdateTime = SystemClock.elapsedRealtime();
                                            filter.lastLocation = location;
                                        }
                                    }
                                }
                            }
                        }
                        // The code is read again under the lock. A kept fix whose timestamp
                        // differs from the incoming one is flagged in X and Z and logged. The
                        // detailed report is sent only when the code differs from the previous
                        // fix's, so a run of identical rejections is reported once.
                        LocationFilter currentFilter = provider.filter;
                        int code;
                        synchronized (currentFilter) {
                            code = currentFilter.filterCode;
                        }
                        if (dedup != null && dedup.d != fixTime) {
                            dedup.X = true;
                            dedup.Z = true;
                            logEvent(100231);
                            Logger2.info("netloc", "net loc filter shake:" + locDesc);
                            if (code != provider.lastFilterCode) {
                                reportBytes(110113,
                                        new StringBuffer("code:").append(code).append("|").append(locDesc).append("|")
                                        .append(locationToString(dedup)).toString().getBytes());
                            }
                        }
                        provider.lastFilterCode = code;
                    } else {
                        // With the filter bypassed, this only refreshes a kept fix and never
                        // creates one.
                        LocationFilter filter = provider.filter;
                        synchronized (filter) {
                            if (filter.lastLocation != null) {
                                filter.lastLocation = location;
                            }
                        }
                    }
                    // Whichever fix survived is queued, tagged "amapnl" in r, and published.
                    LocationQueue.getInstance().addLocation(dedup);
                    dedup.r = "amapnl";
                    provider.publish(dedup);
                    // The fix counts as indoor when B is "-1" and W is "3". The strategy config
                    // changes only when that status flips.
                    boolean indoor = "-1".equals(dedup.B) && "3".equals(dedup.W);
                    if (indoor != provider.indoor) {
                        ((StrategyConfig) provider.strategy.config).indoor = indoor;
                        Logger2.info("SdkLocationStrategy", "updateIndoorStatus:" + indoor);
                        provider.indoor = indoor;
                    }
                    // Logs stats events by the fix type from j(). Types 1 to 4 each have their own
                    // event, types 2 and 3 also share one more, and other types log nothing.
                    int fixType = dedup.j();
                    if (fixType != 1) {
                        if (fixType != 2) {
                            if (fixType != 3) {
                                if (fixType == 4) {
                                    logEvent(100044);
                                }
                            } else {
                                logEvent(100048);
                                logEvent(107);
                            }
                        } else {
                            logEvent(100042);
                            logEvent(107);
                        }
                    } else {
                        logEvent(108);
                    }
                } else {
                    // Null fixes, and fixes that fail m(), are counted and dropped without being
                    // published.
                    logEvent(112);
                    Logger2.info("netloc", "receive wrong net loc:" + locDesc);
                }
                return;
            }
        }
    }
}

/*
 * Screens each location for drift. When a drift is suspected, or keepAlgoDrift is on, it signals
 * the controller through dispatchData(2, 2, callbackHolder) and re-arms timeoutTask for 3000 ms.
 * onLocation compares the new fix with lastLocation, with a window of recent fixes and with
 * referenceLocation, and speedKmh gives the speed implied by two fixes. recentLocations is written
 * under the write lock and scanned under the read lock, while the other fields are plain. Every
 * call that passes the early returns ends with the fix stored as lastLocation and added to the
 * window.
 */
package location.filter;

import com.amap.location.support.bean.location.AmapLocation;
import com.bumptech.glide.e_2;

import app.looper.LooperHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import gnss.GnssConfig;
import gnss.GnssSession;
import app.animation2.GpsLocationListener;
import app.gnss.AppUtils;
import app.settings.CloudConstants;
import device.DeviceInfo;
import location.gnss.DispatchWrapper;
import selector.LocationSelector;
import sensor.AmpereSensorHub;
import task.DispatchRunnable;

public final class DriftFilter {
    public final AmpereSensorHub controller;
    public final GpsLocationListener settings;
    public final LocationSelector listener;
    public final GnssSession callbackHolder = new GnssSession();
    public boolean running = false;
    public AmapLocation lastLocation;
    public AmapLocation referenceLocation;
    public boolean requested;
    public final ReentrantReadWriteLock lock
            = new ReentrantReadWriteLock();
    /**
     * Holds at most four fixes: each add is followed by removing index 0 once the size passes 4,
     * so index 0 is the oldest and index 3 the newest.
     */
    public final ArrayList recentLocations = new ArrayList();
    public static boolean keepAlgoDrift;
    public final DispatchRunnable timeoutTask;

    /**
     * The DispatchWrapper becomes callbackHolder's listener, so the holder later passed to
     * dispatchData carries it. keepAlgoDrift is static and shared by all instances, and the cloud
     * setting overrides it only when deviceType is 8, with the current value as the default.
     */
    public DriftFilter(AmpereSensorHub controller, GpsLocationListener settings, LooperHandler handler) {
        DispatchWrapper filterWrapper = new DispatchWrapper(this, 10);
        this.timeoutTask = new DispatchRunnable(this, 10);
        this.settings = settings;
        this.controller = controller;
        this.callbackHolder.listener = filterWrapper;
        this.listener = AppUtils.cellInfoProvider.create(handler, null);
        if (DeviceInfo.deviceType == 8) {
            keepAlgoDrift = CloudConstants.basicCloud.getBooleanValue("KeepAlgoDrift", keepAlgoDrift);
        }

    }

    public final void onLocation(AmapLocation location) {
        if (!GnssConfig.driftEnabled) {
            return;
        } else {
            AmpereSensorHub c = this.controller;
            if (c == null) {
                return;
            } else {
                // true while the new location is not considered a drift
                boolean accepted = true;
                if (c.started)
                    c.dispatchData(0, 0, (GnssSession) null);

                // In this mode no checks run and each fix is handled like a rejected one.
                if (keepAlgoDrift) {
                    if (c.started)
                        c.dispatchData(2, 2, this.callbackHolder);

                    if (listener != null) {
                        listener.removeCallbacks2(timeoutTask);
                        listener.postRunnableDelayed(timeoutTask, 3000L);
                        requested = true;
                    }
                    this.lastLocation = location;
                    lock.writeLock().lock();
                    try {
                        recentLocations.add(location);
                        if (recentLocations.size() > 4)
                            recentLocations.remove(0);
                    } finally {
                        lock.writeLock().unlock();
                    }

                } else {
                    if (AmapLocation.h(location) && AmapLocation.h(this.lastLocation)) {
                        float speed = location.i * 3.6F;
                        float lastSpeed = this.lastLocation.i * 3.6F;
                        // both speeds low: nothing to check
                        if (!(-1.0F <= speed && speed <= 10.0 && -1.0F <= lastSpeed && lastSpeed <= 10.0)) {
                            // Any one of these rejects the fix: a d gap larger than gltLimit times
                            // 1000; speed below -1; speed above dmsThreshold while the speedKmh
                            // result differs from the mean of speed and lastSpeed by more than
                            // dmosThreshold; or a change between lastSpeed and speed above
                            // ljsThreshold.
                            if (location.d - this.lastLocation.d > GnssConfig.gltLimit * 1000
                                    || speed < -1.0F
                                    || speed > GnssConfig.dmsThreshold && Math.abs(DriftFilter.speedKmh(location, this.lastLocation) - (speed + lastSpeed) / 2.0) > GnssConfig.dmosThreshold
                                    || Math.abs(speed - lastSpeed) > GnssConfig.ljsThreshold) {
                                accepted = false;
                            } else if (Math.abs(DriftFilter.speedKmh(location, this.lastLocation) - (speed + lastSpeed) / 2.0) > GnssConfig.cjsThreshold && this.recentLocations.size() >= 4) {
                                this.lock.readLock().lock();
                                try {
                                    // These are the speeds between neighbouring window entries,
                                    // newest pair first. With 50, 52 and 48 the average is 50 and
                                    // each is within 20 of it, so the track is steady and the fix
                                    // is rejected. With 50, 90 and 10, 90 is 40 away from the
                                    // average, so the fix stands.
                                    double speed1 = DriftFilter.speedKmh((AmapLocation) this.recentLocations.get(3), (AmapLocation) this.recentLocations.get(2));
                                    double speed2 = DriftFilter.speedKmh((AmapLocation) this.recentLocations.get(2), (AmapLocation) this.recentLocations.get(1));
                                    double speed3 = DriftFilter.speedKmh((AmapLocation) this.recentLocations.get(1), (AmapLocation) this.recentLocations.get(0));
                                    double avgSpeed = (speed1 + speed2 + speed3) / 3.0;
                                    // recent track is consistent, so the new location is the outlier
                                    if (!(Math.abs(speed1 - avgSpeed) > 20.0 || Math.abs(speed2 - avgSpeed) > 20.0 || Math.abs(speed3 - avgSpeed) > 20.0))
                                        accepted = false;
                                } finally {
                                    this.lock.readLock().unlock();
                                }
                            }

                            if (accepted && AmapLocation.h(this.referenceLocation)) {
                                AmapLocation closest = location;
                                this.lock.readLock().lock();

                                long minDelta;
                                try {
                                    minDelta = 3000L;
                                    // This picks the window entry whose d is nearest to
                                    // referenceLocation's and within 2000. minDelta starts at
                                    // 3000, so when no entry is that close the test below fails
                                    // and the verdict is unchanged.
                                    for (Iterator iterator = this.recentLocations.iterator(); iterator.hasNext(); ) {
                                        AmapLocation recent = (AmapLocation) iterator.next();
                                        long abs = Math.abs(recent.d - this.referenceLocation.d);
                                        if (abs <= 2000L && abs < minDelta) {
                                            minDelta = abs;
                                            closest = recent;
                                        }
                                    }
                                } finally {
                                    this.lock.readLock().unlock();
                                }

                                // If the matched entry's speed and the reference's differ by more
                                // than 20 after scaling by 3.6, the fix is rejected in one of two
                                // cases. The first is a chipSpeed under 20 with satUsedInFix at or
                                // above satThreshold. Otherwise it is rejected when a non-negative
                                // confidence is more than four times a non-zero chipSpeed; for
                                // example, chipSpeed 10 with confidence 50 gives 5 and rejects.
                                if (minDelta <= 2000L && !(Math.abs(closest.i * 3.6F - this.referenceLocation.i * 3.6F) <= 20.0)) {
                                    int satUsedInFix = this.referenceLocation.d("satunms", -1);
                                    double chipSpeed = this.referenceLocation.m * 3.6F;
                                    if (chipSpeed < 20.0 && satUsedInFix >= GnssConfig.satThreshold) {
                                        accepted = false;
                                    } else {
                                        double speedConfidence = this.referenceLocation.c("chipSpeedConfidence", -1.0) * 3.5999999046325684;
                                        if (!(speedConfidence < 0.0) && chipSpeed != 0.0 && speedConfidence / chipSpeed > 4.0)
                                            accepted = false;
                                    }
                                }
                            }
                        }
                    }

                    if (accepted) {
                        // requested, set on the rejection paths, decides whether an accepted fix
                        // also signals the controller.
                        if (this.requested && c.started)
                            c.dispatchData(2, 2, this.callbackHolder);

                        this.lastLocation = location;
                        this.lock.writeLock().lock();

                        try {
                            this.recentLocations.add(location);
                            if (this.recentLocations.size() > 4)
                                this.recentLocations.remove(0);
                        } finally {
                            this.lock.writeLock().unlock();
                        }

                    } else {
                        // A rejected fix still becomes lastLocation and joins the window, so the
                        // next fix is compared against it.
                        if (c.started)
                            c.dispatchData(2, 2, this.callbackHolder);

                        if (listener != null) {
                            listener.removeCallbacks2(timeoutTask);
                            listener.postRunnableDelayed(timeoutTask, 3000L);
                            requested = true;
                        }
                        this.lastLocation = location;
                        lock.writeLock().lock();

                        try {
                            this.recentLocations.add(location);
                            if (this.recentLocations.size() > 4)
                                this.recentLocations.remove(0);
                        } finally {
                            this.lock.writeLock().unlock();
                        }

                    }
                }
            }
        }
    }

    /**
     * Divides e_2.a of the two fixes' g and f values by the whole seconds between their d values,
     * then multiplies by 3.6. The gap is truncated, so 2500 ms counts as 2 s, and any gap under
     * 1000 ms returns Float.MAX_VALUE instead of dividing by zero.
     */
    public static double speedKmh(AmapLocation first, AmapLocation second) {
        long deltaMillis = Math.abs(first.d - second.d);
        long deltaSeconds = deltaMillis / 1000;
        double zero = 0.0;
        boolean sameSecond = deltaSeconds == zero;
        if (sameSecond)
            return Float.MAX_VALUE;

        return e_2.a(first.g, first.f, second.g, second.f) / deltaSeconds * 3.6;
    }
}

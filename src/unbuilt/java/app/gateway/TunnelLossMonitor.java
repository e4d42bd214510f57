/*
 * Holds the state shared with the periodic GnssResetTask: a session id and run counter, a
 * satellite snapshot, and a handler created on the given looper. The constructor wires a new
 * SatelliteSnapshot and reset task to this monitor. stop cancels the queued task, removes the
 * snapshot's request from the location manager and clears running, which also keeps the task from
 * rescheduling itself. computeStatus rates GNSS readiness for the task's record header.
 */
package app.gateway;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.common.TaggedHolder;
import app.device.DeviceState;
import app.gnss.AppUtils;
import app.location5.LocationManager2;
import logging.Logger2;
import app.looper.LooperHandler;
import app.provider2.DimLocatorProvider;
import app.provider2.LocationDimProvider;

public final class TunnelLossMonitor {
    public long sessionId;
    public int sequence;
    public boolean running = false;
    public final SatelliteSnapshot snapshot;
    public final GnssResetTask resetTask;
    public final TaggedHolder handler;

    public TunnelLossMonitor(LooperHandler looperHandler) {
        new ArrayList<>();
        new ArrayList<>();
        new ReentrantReadWriteLock();
        SatelliteSnapshot satelliteSnapshot = new SatelliteSnapshot();
        // With updateTime at 0 and no list, computeStats returns all zeros until the first
        // satellite callback arrives.
        satelliteSnapshot.updateTime = 0L;
        this.snapshot = satelliteSnapshot;
        this.resetTask = new GnssResetTask(this);
        this.handler = AppUtils.cellInfoProvider.createHandler(looperHandler, null);
    }

    /**
     * running ends up false even if it already was; only a running monitor cancels the task and
     * removes the snapshot's request.
     */
    public final void stop() {
        if (this.running) {
            this.handler.removeCallbacks2(this.resetTask);
            ((LocationManager2) AppUtils.cacheStore.getLocationManager()).removeNetworkRequest(this.snapshot);
            Logger2.logInfo("gnssloss", "gnss gpsloss stop: " + this.sessionId);
        }
        this.running = false;
    }

    /**
     * Checks run in order: no GPS support gives -1, GPS not available gives -2, and a disabled GPS
     * provider gives -3; otherwise the result is 0 when t() returns -1, or that value plus 10, so
     * 2 becomes 12.
     */
    public static int computeStatus() {
        LocationManager2 locationManager2 = (LocationManager2) AppUtils.cacheStore.getLocationManager();
        locationManager2.getClass();
        if (!DimLocatorProvider.INSTANCE.isGpsSupported()) {
            return -1;
        }
        ((DeviceState) AppUtils.cacheStore.getDeviceState()).getClass();
        if (!LocationDimProvider.INSTANCE.isGpsAvailable()) {
            return -2;
        }
        if (!((LocationManager2) AppUtils.cacheStore.getLocationManager()).gpsProvider.enabled) {
            return -3;
        }
        if (com.bumptech.glide.d_2.t() == -1) {
            return 0;
        }
        return com.bumptech.glide.d_2.t() + 10;
    }
}

/*
 * Implements the location-manager interface by sending each request/remove pair for GPS, passive,
 * network, sensor, wifi and beacon listeners to its own provider object. Availability is taken
 * from the DimLocatorProvider singleton. Two reads use the network cache's timestamp to decide
 * whether its satellite list is still fresh: a 5-second limit for the whole list and a 1.5-second
 * limit for counting strong entries. stopAll stops every provider, while stopGps only resets the
 * GPS provider.
 */
package app.location5;

import android.os.SystemClock;

import app.util3.AppUtils;
import app.gnss2.GnssRawSet;
import app.looper.LooperHandler;
import app.provider2.DimLocatorProvider;
import app.session2.ActivityTracker;
import positioning.GnssListener;
import positioning.GnssStatusListener;
import positioning.LocationManager;
import positioning.LocationRequest;
import positioning.NmeaMessageListener;
import location.ProviderLocationManager;
import wifi.WifiProvider;
import sensor.SensorProvider;
import network.NetworkCache;
import logging.Logger2;

import java.util.List;

public final class LocationManager2 implements LocationManager {

    public final ProviderLocationManager gpsProvider = new ProviderLocationManager("gps");
    public final NetworkCache networkCache;
    public final SensorProvider sensorProvider;
    public final WifiProvider wifiProvider;
    public final ProviderLocationManager passiveProvider = new ProviderLocationManager("passive");
    public final ActivityTracker beaconProvider;


    /**
     * Starts the network cache's timestamp at 0, gives the wifi provider two slots and a 500 ms
     * interval.
     */
    public LocationManager2() {
        networkCache = new NetworkCache();
        networkCache.lastUpdateMillis = 0L;
        sensorProvider = new SensorProvider();
        wifiProvider = new WifiProvider();
        wifiProvider.slots = new Object[2];
        wifiProvider.intervalMillis = 500L;
        beaconProvider = new ActivityTracker();
    }

    @Override
    public final boolean isAvailable() {
        return DimLocatorProvider.INSTANCE.isAvailable();
    }


    @Override
    public final boolean requestNetwork(final GnssListener listener, final LooperHandler handler) {
        return this.networkCache.register(listener, handler);
    }


    @Override
    public final boolean requestGps(final LocationRequest request, final LooperHandler handler) {
        // A GPS request with an empty name is only logged; it is still registered.
        if (request != null && AppUtils.isEmpty(request.getName())) {
            Logger2.log("gnsslocmgr", "request gps but not set name");
        }
        return this.gpsProvider.register(request, handler);
    }


    @Override
    public final boolean removeGpsRequest(final LocationRequest request) {
        return this.gpsProvider.unregister(request);
    }


    @Override
    public final boolean requestPassive(final LocationRequest request, final LooperHandler handler) {
        if (request != null && AppUtils.isEmpty(request.getName())) {
            Logger2.log("gnsslocmgr", "request passive but not set name");
        }
        return this.passiveProvider.register(request, handler);
    }


    @Override
    public final boolean removePassiveRequest(final LocationRequest request) {
        return this.passiveProvider.unregister(request);
    }


    @Override
    public final boolean removeNetworkRequest(final GnssListener listener) {
        return this.networkCache.unregister(listener);
    }


    @Override
    public final boolean requestSensor(final NmeaMessageListener listener, final LooperHandler handler) {
        return this.sensorProvider.register(listener, handler);
    }


    @Override
    public final boolean removeSensorRequest(final NmeaMessageListener listener) {
        return this.sensorProvider.unregister(listener);
    }

    @Override
    public final boolean requestWifi(final GnssStatusListener listener, final LooperHandler handler) {
        return this.wifiProvider.register(listener, handler);
    }


    @Override
    public final boolean removeWifiRequest(final GnssStatusListener listener) {
        return this.wifiProvider.unregister(listener);
    }


    @Override
    public final boolean requestBeacon(final ActivityTracker request, final LooperHandler handler) {
        return this.beaconProvider.register(request, handler);
    }


    @Override
    public final boolean removeBeaconRequest(final ActivityTracker request) {
        return this.beaconProvider.unregister(request);
    }

    // 超过5秒未更新则视为过期
    public final List getCachedList() {
        final NetworkCache networkCache = this.networkCache;
        // While lastUpdateMillis is still its initial 0, this compares against time since boot.
        boolean isTimeout = SystemClock.elapsedRealtime() - networkCache.lastUpdateMillis > 5000L;
        if (isTimeout) {
            return null;
        }
        return networkCache.satellites;
    }


    /**
     * Counts cached entries whose strength is strictly above the threshold; strengths [30, 25, 40]
     * with threshold 30 give 1.
     */
    public final int countAbove(int strengthThreshold) {
        final NetworkCache networkCache = this.networkCache;
        // Math.abs also treats a timestamp more than 1.5 s ahead of the clock as stale, and
        // returns 0.
        if (Math.abs(SystemClock.elapsedRealtime() - networkCache.lastUpdateMillis) > 1500L) {
            return 0;
        }
        final List cachedList = networkCache.satellites;
        if (cachedList == null) {
            return 0;
        }
        int n = 0;
        for (Object next : cachedList) {
            // Every element is cast to GnssRawSet, so the list must hold only that type.
            if (((GnssRawSet) next).strength > strengthThreshold) {
                ++n;
            }
        }

        return n;
    }


    @Override
    public final void stopAll() {
        // Stops all six providers.
        gpsProvider.stop();
        passiveProvider.stop();
        networkCache.stop();
        sensorProvider.stop();
        wifiProvider.stop();
        beaconProvider.stop();
    }


    @Override
    public final void stopGps() {
        // Only the GPS provider is reset here, and the other providers keep running.
        gpsProvider.resetGnss();
    }
}

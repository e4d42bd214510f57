/*
 * Receives satellite-status updates for IodDiscern, throttled against its lastFixTime, and writes
 * the computed scene without evaluation. After each estimate, it starts or stops the network
 * request depending on the scene. It also releases the measurement listener, since satellite
 * estimates take over from it.
 */
package app.gateway;

import static app.core.Platform.cacheStore;
import static app.core.Platform.settings;

import android.os.SystemClock;

import app.gnss.GnssListener;
import app.location5.LocationManager2;

import java.util.List;

/**
 * Satellite status callback: at most once per fix interval, computes an IoD scene and
 * confidence from the satellite list and hands them to {@link IodDiscern}.
 */
public final class SatelliteListener implements GnssListener {
    public final IodDiscern locator;

    public SatelliteListener(IodDiscern locator) {
        this.locator = locator;
    }

    @Override
    public final void onStarted() {}

    @Override
    public final void onFirstFix(int p0) {}

    @Override
    public final void onStopped() {}

    @Override
    public final void onSatelliteChanged(int svCount, float topSatFactor, List measLocations) {
        if (measLocations == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long lastMeasTime = locator.lastFixTime;
        // lastFixTime is the same field that IodDiscern checks for freshness. Updating it below
        // keeps this estimate current for fixInterval + 3000 ms.
        if (now - lastMeasTime < locator.fixInterval - 200) {
            return;
        }
        int[] results = {-1, -1};

        settings.computeIod(measLocations, now, results);
        locator.setIod(results[0], results[1], now, false);
        locator.lastFixTime = now;
        int scene = locator.currentScene;
        if (scene == 1 || scene == 0) {
            locator.requestNetLocation(now);
        } else {
            locator.cancelLocationRequest();
        }
        // Measurement callbacks that were registered for a stale non-GPS fix are dropped once
        // satellite estimates resume.
        if (locator.gnssRequested) {
            ((LocationManager2) cacheStore.getManager()).removeWifiRequest(
                    locator.gnssListener);
            locator.gnssRequested = false;
        }
    }

}

/*
 * Turns raw GNSS measurements into an IoD scene estimate for IodDiscern. Each callback is
 * throttled against lastGnssTime and needs the last fix for its position. The result is written
 * with setIod without evaluation. Scenes 0 and 1 then ask for a network fix, and any other scene
 * stops that request.
 */
package app.gateway;

import static app.core.Platform.settings;

import android.os.SystemClock;

import com.amap.location.support.bean.gnss.AmapGnssClock;

import app.gnss.GnssStatusListener;

import java.util.List;

/**
 * GNSS measurement callback: at most once per fix interval, computes an IoD scene and
 * confidence from the measurements and the last location.
 */
public final class GnssMeasureListener implements GnssStatusListener {
    public final IodDiscern locator;
    public GnssMeasureListener(IodDiscern locator) {
        this.locator = locator;
    }

    @Override
    public final void onStatusChanged(int status) {
    }

    @Override
    public final void onMeasurements(List measLocations, AmapGnssClock gnssClock) {
        if (measLocations == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Throttle example: with fixInterval 1000, a callback 900 ms after the last estimate runs,
        // while one after 700 ms is skipped.
        if (now - locator.lastGnssTime < locator.fixInterval - 200) {
            return;
        }
        if (locator.lastLocation == null) {
            return;
        }
        int[] results = {-1, -1};
        settings.computeIodByRgm(measLocations, gnssClock, now,
                locator.lastLocation.f,
                locator.lastLocation.g,
                locator.lastLocation.h,
                results);
        locator.setIod(results[0], results[1], now, false);
        locator.lastGnssTime = now;
        int scene = locator.currentScene;
        if (scene == 1 || scene == 0) {
            // Passes lastFixTime rather than now, so the 3000 ms freshness window in
            // requestNetLocation is measured from the last satellite estimate.
            locator.requestNetLocation(locator.lastFixTime);
        } else {
            locator.cancelLocationRequest();
        }
    }
}

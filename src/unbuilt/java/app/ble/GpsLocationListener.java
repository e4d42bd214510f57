/*
 * Receives fixes from the platform "gps" provider on behalf of a LocationProvider, which registers
 * it in requestGnssUpdates. Each accepted fix is converted by LocationProvider.buildLocation and
 * forwarded to the provider's gpsCallback. When the provider's filterTag matches the current scan
 * state, the fix is also recorded as a '#'-separated line, and each accepted fix is followed by an
 * upload request. Provider enable, disable and status events go to the same callback.
 */
package app.ble;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.SystemClock;

import com.amap.location.support.bean.location.AmapLocation;

import app.misc.Delegate;
import app.signal.SignalCollector;
import app.util3.AppUtils;
import app.util5.CommonUtils;
import logging.Logger2;
import scanning.ScanSupport;
import upload.UploadMonitor;

import java.util.concurrent.CopyOnWriteArraySet;

public final class GpsLocationListener implements LocationListener {
    public final LocationProvider provider;
    /**
     * Elapsed-realtime milliseconds of the last throttled info log, or 0 before the first one.
     */
    public long lastLogTime;
    /**
     * One buffer serves every record; it is cleared with setLength(0) before each fix is written.
     */
    public final StringBuilder logBuilder = new StringBuilder();

    public GpsLocationListener(LocationProvider provider) {
        this.provider = provider;
        this.lastLogTime = 0L;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null locations and fixes whose provider string is not "gps" are dropped before anything
        // is counted or forwarded.
        if (location != null && "gps".equals(location.getProvider())) {
            CopyOnWriteArraySet listeners = ScanSupport.scanListeners;
            CommonUtils.logEvent(102206);
            if (ScanSupport.scanState == 5) {
                CommonUtils.logEvent(102306);
            }

            // amap stays null when no gpsCallback is set, and the record below then omits its last
            // three fields.
            AmapLocation amap = null;
            if (this.provider.gpsCallback != null) {
                amap = LocationProvider.buildLocation(this.provider, location);
                this.provider.gpsCallback.onLocationChanged(amap);
                SignalCollector.reportSignals();
            }

            if (!AppUtils.isEmpty(this.provider.filterTag)) {
                // "#" matches every scan state, otherwise the tag lists the states to record
                if (this.provider.filterTag.equals("#") || this.provider.filterTag.contains("#" + ScanSupport.scanState + "#")) {
                    this.logBuilder.setLength(0);
                    this.logBuilder.append(SystemClock.elapsedRealtime()).append("#");
                    this.logBuilder.append(System.currentTimeMillis()).append("#");
                    this.logBuilder.append(location.getTime()).append("#");
                    // Coordinates are scaled by one million and truncated to int, so a longitude
                    // of 116.397128 is written as 116397128.
                    this.logBuilder.append((int)(location.getLongitude() * 1000000.0D)).append("#");
                    this.logBuilder.append((int)(location.getLatitude() * 1000000.0D)).append("#");
                    this.logBuilder.append(location.getAccuracy()).append("#");
                    this.logBuilder.append(location.getSpeed()).append("#");
                    this.logBuilder.append(location.getBearing()).append("#");
                    if (amap != null) {
                        this.logBuilder.append(amap.b_3).append("#");
                        this.logBuilder.append(amap.c).append("#");
                        this.logBuilder.append(amap.b("satelliteCount")).append("#");
                    }

                    CommonUtils.logWrap(110169, this.logBuilder.toString().getBytes());
                }
            } else if (SystemClock.elapsedRealtime() - this.lastLogTime >= 10000L) {
                Logger2.info("sysgnssprd", "rec gps:" + location.getLatitude() + "," + location.getLongitude() + "," + location.getTime());
                this.lastLogTime = SystemClock.elapsedRealtime();
            }

            // The upload request runs for every accepted fix, whether or not a callback was set or
            // the filter matched, as long as CommonUtils.instance exists.
            if (CommonUtils.instance != null) {
                ((UploadMonitor) CommonUtils.instance.uploader).requestUpload(110122, 20000, null);
                Logger2.trace("upwrap", Delegate.formatBytes(110122, (byte[])null));
            }

        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (this.provider.gpsCallback != null) {
            this.provider.gpsCallback.onProviderDisabled(provider);
        }

    }

    @Override
    public void onProviderEnabled(String provider) {
        if (this.provider.gpsCallback != null) {
            this.provider.gpsCallback.onProviderEnabled(provider);
        }

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (this.provider.gpsCallback != null) {
            this.provider.gpsCallback.onStatusChanged(provider, status);
        }

    }
}

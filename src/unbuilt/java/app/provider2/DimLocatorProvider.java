/*
 * Lazily builds one LocationProvider that serves every GnssSource call, wiring its measurement,
 * navigation-message, status and NMEA callbacks and a Handler on the shared looper. During
 * construction it probes vendor ROMs in a fixed order (Xiaomi, Vivo, Huawei, then the fake-Huawei
 * check) and posts the first matching task to that handler, then applies cloud config overrides.
 * All interface methods forward through getInstance, so the first call of any of them runs this
 * setup once.
 */
package app.provider2;

import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.x_2;

import app.ble.GnssMeasurementCallback;
import app.ble.GnssNavMessageCallback;
import app.ble.GnssStatusCallback;
import app.ble.GpsLocationListener;
import app.ble.LocationProvider;
import app.ble.NmeaListener;
import app.ble.PassiveLocationListener;
import app.gnss.AppUtils;
import app.looper.LooperHandler;
import app.session2.ActivityTracker;
import app.settings.CachedJsonStore;
import app.settings.CloudConstants;
import gnss.GnssListener;
import gnss.GnssRequest;
import gnss.GnssSource;
import gnss.GnssStatusListener;
import gnss.NmeaMessageListener;
import location.dim.FakeHuaweiDimLocator;
import location.dim.HuaweiDimLocator;
import location.dim.VivoDimLocator;
import location.dim.XiaomiDimLocator;
import logging.Logger2;
import rom.RomUtils;

public final class DimLocatorProvider extends LazyProvider implements GnssSource {

    public static final DimLocatorProvider INSTANCE = new DimLocatorProvider();

    @Override
    public Object createInstance() {
        LocationProvider locationProvider = new LocationProvider();
        // Set true here, but replaced further down by the "locExtras" config check.
        locationProvider.locExtrasEnabled = true;
        locationProvider.measurementCallback = new GnssMeasurementCallback(locationProvider);
        locationProvider.navMessageCallback = new GnssNavMessageCallback(locationProvider);
        LooperHandler looperHandler = AppUtils.looperHandler;
        // If the shared LooperHandler or its looper is null, the main looper is used, so the
        // Handler always has a looper.
        Looper looper = looperHandler != null ? looperHandler.looper : null;
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        Handler handler = new Handler(looper);
        locationProvider.handler = handler;
        // Start the dim locator of the first vendor whose check passes.
        if (RomUtils.isXiaomi() && XiaomiDimLocator.isAvailable()) {
            // Posting defers the vendor task to the handler's looper instead of running it inside
            // createInstance, which is still holding the LazyProvider lock.
            handler.post(new x_2(8));
        } else if (RomUtils.isVivo() && VivoDimLocator.isAvailable()) {
            handler.post(new x_2(13));
        } else {
            // Huawei is checked only when neither Xiaomi nor Vivo matched; any Exception while
            // reading its availability flag is logged and counted as unavailable, so construction
            // continues.
            boolean huaweiAvailable = false;
            if (RomUtils.isHuawei()) {
                try {
                    huaweiAvailable = HuaweiDimLocator.available;
                } catch (Exception e) {
                    Logger2.error("HuaweiDimLocator", e);
                    huaweiAvailable = false;
                }
            }
            if (huaweiAvailable) {
                handler.post(new x_2(6));
            } else if (FakeHuaweiDimLocator.isSupported() && FakeHuaweiDimLocator.isAvailable()) {
                handler.post(new x_2(7));
            }
        }
        // Each listener is constructed with the provider it belongs to.
        locationProvider.gpsListener = new GpsLocationListener(locationProvider);
        locationProvider.passiveListener = new PassiveLocationListener(locationProvider);
        locationProvider.statusCallback = new GnssStatusCallback(locationProvider);
        locationProvider.nmeaListener = new NmeaListener(locationProvider);
        CachedJsonStore config = CloudConstants.config;
        // The "timeAlign" lookup is given the field's current value together with the key, and its
        // result replaces the field.
        locationProvider.timeAlign = config.getLong(locationProvider.timeAlign, "timeAlign");
        // An empty string is supplied as the fallback for the "sysrecscene" entry.
        locationProvider.sysRecScene = config.getString("sysrecscene", "");
        // Extras stay enabled only when the config int for "locExtras" equals 1; any other value
        // turns them off.
        locationProvider.locExtrasEnabled = config.getInt(1, "locExtras") == 1;
        return locationProvider;
    }

    @Override
    public boolean addNmeaListener(final NmeaMessageListener listener, LooperHandler handler) {
        // Each forwarding method casts the lazily built LocationProvider to GnssSource and passes
        // the listener and handler through unchanged.
        return ((GnssSource) getInstance()).addNmeaListener(listener, handler);
    }

    @Override
    public boolean removeNmeaListener(NmeaMessageListener listener) {
        return ((GnssSource) getInstance()).removeNmeaListener(listener);
    }

    @Override
    public boolean addListener(final GnssListener listener, LooperHandler handler) {
        return ((GnssSource) getInstance()).addListener(listener, handler);
    }

    @Override
    public boolean removeListener(GnssListener listener) {
        return ((GnssSource) getInstance()).removeListener(listener);
    }

    @Override
    public boolean addStatusListener(final GnssStatusListener listener, LooperHandler handler) {
        return ((GnssSource) getInstance()).addStatusListener(listener, handler);
    }

    @Override
    public boolean removeStatusListener(GnssStatusListener listener) {
        return ((GnssSource) getInstance()).removeStatusListener(listener);
    }

    @Override
    public boolean addActivityListener(ActivityTracker tracker, LooperHandler handler) {
        return ((GnssSource) getInstance()).addActivityListener(tracker, handler);
    }

    @Override
    public boolean removeActivityListener(ActivityTracker tracker) {
        return ((GnssSource) getInstance()).removeActivityListener(tracker);
    }

    /**
     * start and stop return nothing, so this wrapper gives callers no success indication.
     */
    @Override
    public void start() {
        ((GnssSource) getInstance()).start();
    }

    @Override
    public void stop() {
        ((GnssSource) getInstance()).stop();
    }

    @Override
    public boolean isActive() {
        return ((GnssSource) getInstance()).isActive();
    }

    @Override
    public boolean register(final GnssRequest subscription, LooperHandler handler) {
        return ((GnssSource) getInstance()).register(subscription, handler);
    }

    @Override
    public boolean unregister(GnssRequest subscription) {
        return ((GnssSource) getInstance()).unregister(subscription);
    }

    /**
     * register2 forwards separately from register, with the same subscription and handler
     * arguments.
     */
    @Override
    public boolean register2(GnssRequest subscription, LooperHandler handler) {
        return ((GnssSource) getInstance()).register2(subscription, handler);
    }

    @Override
    public boolean isRequested(GnssRequest subscription) {
        return ((GnssSource) getInstance()).isRequested(subscription);
    }
}

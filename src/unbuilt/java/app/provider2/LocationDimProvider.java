/*
 * Lazily builds one DeviceStateMonitor and answers every GnssCapabilities query by forwarding to
 * it. The monitor starts unregistered and unstarted, with a SettingsObserver bound to a Handler on
 * the shared looper and a SystemEventReceiver in mode 1; listener registration and all status
 * queries go through getInstance, so the first call constructs it.
 */
package app.provider2;

import android.os.Handler;
import android.os.Looper;

import app.ble.DeviceStateMonitor;
import app.ble.SettingsObserver;
import app.ble.SystemEventReceiver;
import app.gnss.AppUtils;
import app.listener.GnssCapabilities;
import app.listener.ModeListener;
import app.looper.LooperHandler;

public final class LocationDimProvider extends LazyProvider implements GnssCapabilities {

    public static final LocationDimProvider INSTANCE = new LocationDimProvider();

    @Override
    public Object createInstance() {
        DeviceStateMonitor monitor = new DeviceStateMonitor();
        // Both flags start false; createInstance itself registers neither the observer nor the
        // receiver.
        monitor.registered = false;
        monitor.started = false;
        // When the shared LooperHandler is null, the main looper backs the observer's Handler.
        monitor.settingsObserver = new SettingsObserver(monitor, new Handler(AppUtils.looperHandler != null ? AppUtils.looperHandler.looper : Looper.getMainLooper()));
        // Mode 1 here; the BLE and Wi-Fi providers build the same receiver type with 0 and 2.
        monitor.stateReceiver = new SystemEventReceiver(monitor, 1);
        return monitor;
    }

    @Override
    public boolean requestUpdates(ModeListener listener, LooperHandler handler) {
        return ((GnssCapabilities) getInstance()).requestUpdates(listener, handler);
    }

    @Override
    public boolean removeUpdates(ModeListener listener) {
        return ((GnssCapabilities) getInstance()).removeUpdates(listener);
    }

    @Override
    public boolean isGnssSupported() {
        return ((GnssCapabilities) getInstance()).isGnssSupported();
    }

    @Override
    public boolean isPassiveEnabled() {
        return ((GnssCapabilities) getInstance()).isPassiveEnabled();
    }

    @Override
    public boolean isLocationDim() {
        return ((GnssCapabilities) getInstance()).isLocationDim();
    }

    @Override
    public boolean isSatelliteEnabled() {
        return ((GnssCapabilities) getInstance()).isSatelliteEnabled();
    }

    @Override
    public boolean isSleeping() {
        return ((GnssCapabilities) getInstance()).isSleeping();
    }

    @Override
    public boolean isConnected() {
        return ((GnssCapabilities) getInstance()).isConnected();
    }

    @Override
    public boolean isNavigating() {
        return ((GnssCapabilities) getInstance()).isNavigating();
    }

    @Override
    public boolean isCacheValid() {
        return ((GnssCapabilities) getInstance()).isCacheValid();
    }

    @Override
    public int getStatus() {
        // The monitor's int status is returned unchanged.
        return ((GnssCapabilities) getInstance()).getStatus();
    }

    @Override
    public boolean isRunning() {
        return ((GnssCapabilities) getInstance()).isRunning();
    }

    @Override
    public boolean isBatchingEnabled() {
        return ((GnssCapabilities) getInstance()).isBatchingEnabled();
    }
}

/*
 * Watches device state for a location component and answers capability queries from permissions,
 * system settings and services. requestUpdates turns the listener's bit mask into broadcast
 * actions, plus one content observer, and reattaches the shared stateReceiver and
 * settingsObserver; removeUpdates detaches them again. The two registered flags record what is
 * attached, so a later requestUpdates or removeUpdates unregisters only what was registered. Both,
 * like most queries, reach the Android context through AppUtils.lock, and almost every failure is
 * logged and turned into false rather than thrown. requestUpdate posts delayed messages through a
 * lazily created holder shared by all calls.
 */
package app.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import app.common.TaggedHolder;
import app.gnss.AppUtils;
import app.listener.GnssCapabilities;
import app.listener.ModeListener;
import app.looper.LooperHandler;
import device.info.SystemServices;
import location.dim.FakeHuaweiDimLocator;
import location.dim.HuaweiDimLocator;
import location.dim.VivoDimLocator;
import location.dim.XiaomiDimLocator;
import location.gnss.DispatchWrapper;
import logging.Logger2;

public final class DeviceStateMonitor implements GnssCapabilities {
    /**
     * Set when settingsObserver is attached to the global setting in requestUpdates; it tells
     * requestUpdates and removeUpdates to unregister it first.
     */
    public boolean observerRegistered;
    /**
     * Set once stateReceiver has been registered with a non-empty filter.
     */
    public boolean receiverRegistered;
    public SettingsObserver settingsObserver;
    /**
     * Volatile so the double-checked creation in requestUpdate publishes a fully built holder to
     * other threads.
     */
    public volatile TaggedHolder locator;
    public ModeListener callback;
    public SystemEventReceiver stateReceiver;

    // Lazily creates the shared holder, then re-posts the message with a one second delay.
    public static void requestUpdate(DeviceStateMonitor monitor, final int msg) {
        // Double-checked locking on the class: the first check skips the lock once the holder
        // exists, and the second stops two racing threads from each creating one.
        if (monitor.locator == null) {
            synchronized (DeviceStateMonitor.class) {
                if (monitor.locator == null) {
                    monitor.locator = AppUtils.cellInfoProvider
                            .createHolder(AppUtils.threadPool, new DispatchWrapper(monitor, 8));
                }
            }
        }
        // msg is removed from the holder before it is sent again with a 1000 ms delay, so each
        // call starts the one second wait over.
        monitor.locator.removeMessages2(msg);
        monitor.locator.sendLocationDelayed(msg, 0, null, 1000L);
    }

    public DeviceStateMonitor() {
    }

    @Override
    public boolean isGnssSupported() {
        // True if either location permission is held.
        return SystemServices.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
                SystemServices.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public boolean isPassiveEnabled() {
        return SystemServices.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public boolean isBatchingEnabled() {
        return SystemServices.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public boolean isNavigating() {
        // Answers from whether the active network is metered, not from any location state.
        ConnectivityManager ch = SystemServices.getConnectivityManager();
        return ch.isActiveNetworkMetered();
    }

    @Override
    public boolean isSatelliteEnabled() {
        // Answers from the storage write permission.
        return SystemServices.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public boolean requestUpdates(ModeListener callback, LooperHandler scheduler) {
        // The mask is read once per call; changing it later has no effect until requestUpdates
        // runs again.
        this.callback = callback;
        long flags = callback.getMask();
        IntentFilter filter = new IntentFilter();
        // Each mask bit adds its own group of actions. For example, a mask of 33 (1 + 32) listens
        // for provider and mode changes plus screen on and off. Bit 128 selects the settings
        // observer instead of an action, and bits above 256 are ignored.
        if ((flags & 1L) == 1L) {
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            filter.addAction(LocationManager.MODE_CHANGED_ACTION);
        }
        if ((flags & 2L) == 2L) {
            filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        }
        if ((flags & 4L) == 4L) {
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        if ((flags & 8L) == 8L) {
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.ACTION_REQUEST_SCAN_ALWAYS_AVAILABLE);
        }
        if ((flags & 16L) == 16L) {
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        }
        if ((flags & 32L) == 32L) {
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
        }
        if ((flags & 64L) == 64L) {
            filter.addAction(Intent.ACTION_SHUTDOWN);
        }
        if ((flags & 256L) == 256L) {
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        }
        // Any earlier registration is removed first, so calling this again replaces the old action
        // set instead of adding to it. The flags are not cleared here, only set again below.
        if (receiverRegistered) {
            try {
                ((Context)AppUtils.lock).unregisterReceiver(stateReceiver);
            } catch (Exception e) {
                Logger2.error("systemphnprd", "", e);
            }
        }
        if (observerRegistered) {
            try {
                ContentResolver resolver = ((Context)AppUtils.lock).getContentResolver();
                resolver.unregisterContentObserver(settingsObserver);
            } catch (Exception e) {
                Logger2.error("systemphnprd", "", e);
            }
        }
        boolean captureOnShutdown = false;
        // Bit 128 watches the global wifi_scan_always_enabled setting; when it registers, the
        // method still returns true even if the filter ends up with no actions.
        if ((flags & 128L) == 128L) {
            try {
                ContentResolver resolver = ((Context)AppUtils.lock).getContentResolver();
                Uri uri = Settings.Global.getUriFor("wifi_scan_always_enabled");
                resolver.registerContentObserver(uri, false, settingsObserver);
                observerRegistered = true;
                captureOnShutdown = true;
            } catch (Exception e) {
                Logger2.error("systemphnprd", "", e);
            }
        }
        // With no matching bits the receiver is not registered at all. When the receiver
        // registers, the method returns true at once; when it fails, the result falls back to
        // whether the observer registered.
        if (filter.countActions() > 0) {
            try {
                int Version = android.os.Build.VERSION.SDK_INT;
                // From API 34 a context-registered receiver must pass an exported flag, so
                // RECEIVER_EXPORTED is given there and the older two-argument call is used below
                // that level.
                if (Version >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ((Context)AppUtils.lock).registerReceiver(stateReceiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    ((Context)AppUtils.lock).registerReceiver(stateReceiver, filter);
                }
                receiverRegistered = true;
                return true;
            } catch (Exception e) {
                Logger2.error("systemphnprd", "", e);
            }
        }
        return captureOnShutdown;
    }

    @Override
    public boolean isCacheValid() {
        return SystemServices.hasPermission(Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public int getStatus() {
        // A fixed -1, whatever the device state.
        return -1;
    }

    @Override
    public boolean isRunning() {
        // Any exception from the location service counts as location being off.
        try {
            LocationManager locationManager = SystemServices.getLocationManager();
            return locationManager.isLocationEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isSleeping() {
        // Fetches the power service once from the application context and caches it on
        // SystemServices, using the same double-checked pattern as requestUpdate.
        if (SystemServices.powerManager == null) {
            synchronized (SystemServices.class) {
                if (SystemServices.powerManager == null) {
                    SystemServices.powerManager = (PowerManager) ((Context) AppUtils.lock)
                            .getApplicationContext().getSystemService(Context.POWER_SERVICE);
                }
            }
        }
        if (SystemServices.powerManager == null) {
            Logger2.warn("SystemServerHelper", "get null power manager");
        }
        // The result is the screen's interactive state.
        return SystemServices.powerManager.isInteractive();
    }

    @Override
    public boolean isConnected() {
        ContentResolver cr = ((Context)AppUtils.lock).getContentResolver();
        try {
            // Reports whether airplane mode is on; the setting defaults to 0 (off) when missing,
            // and any error gives false.
            return Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        } catch (SecurityException e) {
            Logger2.error("systemphnprd", "", e);
        } catch (Throwable t) {
            Logger2.error("systemphnprd", "", t);
        }

        return false;
    }

    @Override
    public boolean isLocationDim() {
        // At most one vendor branch runs, in the order Xiaomi, Vivo, Huawei, then the look-alike
        // Huawei check, and each branch reads that vendor's cached flag.
        boolean dim = false;
        if (app.util3.AppUtils.isXiaomi()) {
            if (XiaomiDimLocator.isDimAllowed()) {
                dim = XiaomiDimLocator.dimActive;
            }
        } else if (app.util3.AppUtils.isVivo()) {
            if (VivoDimLocator.isDimCapable()) {
                dim = VivoDimLocator.fuzzyAllowed;
            }
        } else if (app.util3.AppUtils.isHuawei()) {
            boolean dimCapable;
            try {
                dimCapable = HuaweiDimLocator.dimCapable;
            } catch (Exception e) {
                Logger2.exception("HuaweiDimLocator", e);
                dimCapable = false;
            }
            // For Huawei, when getDimSupported is set, the enabled flag is first refreshed from
            // the vendor's approximate-location permission and then read.
            if (dimCapable) {
                if (HuaweiDimLocator.getDimSupported) {
                    boolean dimCapable2;
                    try {
                        dimCapable2 = HuaweiDimLocator.dimCapable;
                    } catch (Exception e) {
                        Logger2.exception("HuaweiDimLocator", e);
                        dimCapable2 = false;
                    }
                    if (dimCapable2) {
                        HuaweiDimLocator.enabled = SystemServices.hasPermission("com.huawei.permission.ACCESS_APPROXIMATELY_LOCATION");
                    }
                }
                dim = HuaweiDimLocator.enabled;
            }
        } else if (FakeHuaweiDimLocator.detectFakeHuawei()) {
            if (FakeHuaweiDimLocator.isDimCapable()) {
                if (FakeHuaweiDimLocator.getDimSupported && FakeHuaweiDimLocator.isDimCapable()) {
                    FakeHuaweiDimLocator.enabled = SystemServices.hasPermission("com.huawei.permission.ACCESS_APPROXIMATELY_LOCATION");
                }
                dim = FakeHuaweiDimLocator.enabled;
            }
        }

        int version = android.os.Build.VERSION.SDK_INT;
        // From API 31, holding coarse without fine location forces true on any vendor. For
        // example, on Android 12 with only coarse permission the result is true even if every
        // vendor branch gave false.
        if (version >= Build.VERSION_CODES.S &&
                !SystemServices.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (SystemServices.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                dim = true;
            }
        }

        return dim;
    }

    @Override
    public boolean removeUpdates(ModeListener callback) {
        // The broadcast receiver and the settings observer are detached. The flags are cleared
        // even if unregistering threw, and the result is always true.
        if (receiverRegistered) {
            try {
                ((Context) AppUtils.lock).unregisterReceiver(stateReceiver);
            } catch (Exception e) {
                Logger2.error("systemphnprd", "", e);
            }
            receiverRegistered = false;
        }
        if (observerRegistered) {
            try {
                ContentResolver resolver = ((Context) AppUtils.lock).getContentResolver();
                resolver.unregisterContentObserver(settingsObserver);
            } catch (Exception e) {
                Logger2.error("systemphnprd", "", e);
            }
            observerRegistered = false;
        }
        return true;
    }
}

/*
 * Adapts the Android LocationManager to the GnssLocationSource interface. Each request or register
 * method checks location permission, stores the caller's callback in a field and registers one of
 * the provider's own platform listeners, which read that field and forward events. Those listener
 * fields and handler are assigned outside this class, so they must be set before the matching
 * request; an unset status, measurement, navigation or NMEA listener makes registration return
 * false. buildLocation converts platform fixes for both location listeners. Platform exceptions
 * are logged and reported as false instead of being thrown.
 */
package app.ble;

import android.location.GnssMeasurementRequest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.location.support.bean.location.AmapLocation;
import com.google.common.util.concurrent.x_2;

import java.lang.reflect.Method;
import java.util.Iterator;

import app.looper.LooperHandler;
import app.session2.ActivityTracker;
import app.settings.CloudConstants;
import app.util3.AppUtils;
import app.util5.CommonUtils;
import device.info.SystemServices;
import gnssapi.GnssListener;
import gnssapi.GnssLocationSource;
import gnssapi.GnssStatusListener;
import gnssapi.LocationUpdateListener;
import gnssapi.NmeaMessageListener;
import location.dim.FakeHuaweiDimLocator;
import location.dim.HuaweiDimLocator;
import location.dim.VivoDimLocator;
import location.dim.XiaomiDimLocator;
import logging.Logger2;

public final class LocationProvider implements GnssLocationSource {
    /**
     * Passed to requestLocationUpdates for the "gps" provider; it forwards to gpsCallback.
     */
    public GpsLocationListener gpsUpdateListener;
    /**
     * Passed to requestLocationUpdates for the "passive" provider; it forwards to passiveCallback.
     */
    public PassiveLocationListener passiveUpdateListener;
    /**
     * Delivers NMEA, navigation-message and pre-API-31 measurement callbacks, and runs the vendor
     * tasks posted by startDimLocators.
     */
    public Handler handler;
    /**
     * When true, buildLocation adds the keys of each fix's extras Bundle to the result.
     */
    public boolean verboseExtras;
    /**
     * A non-empty value makes GpsLocationListener record fixes: "#" records every scan state, and
     * a string containing "#<state>#" records only the listed states.
     */
    public String filterTag;
    /**
     * Age limit, in seconds, for a fix's elapsed timestamp in buildLocation. Values above zero or
     * exactly -1 enable the check, and 0 or any other negative value disables it.
     */
    public long timeThreshold;
    /**
     * Caller callbacks set by the request and register methods and read by the platform listeners;
     * the remove and unregister methods leave them in place.
     */
    public LocationUpdateListener gpsCallback;
    public LocationUpdateListener passiveCallback;
    public GnssListener gnssStatusCallback;
    public GnssStatusListener measurementCallback;
    public ActivityTracker navMessageCallback;
    public NmeaMessageListener nmeaCallback;
    public GnssStatusCallback gnssStatusListener;
    public GnssMeasurementCallback measurementListener;
    /**
     * Set by registerGnssMeasurementsCallback when a measurement listener exists, and cleared by
     * unregisterGnssMeasurementsCallback; restartGnssUpdates reads it to decide whether to
     * register again.
     */
    public boolean measurementsActive;
    public GnssNavMessageCallback navListener;
    public NmeaListener nmeaListener;

    /**
     * Fills a new "gps" AmapLocation field by field from the platform fix. Any throwable stops the
     * copying and is logged, and the partly filled object is still returned, so callers always get
     * a non-null result.
     */
    public static AmapLocation buildLocation(LocationProvider provider, Location location) {
        AmapLocation amapLocation = new AmapLocation("gps", 0, -999);

        try {
            amapLocation.f = location.getLatitude();
            amapLocation.g = location.getLongitude();
            amapLocation.d = location.getTime();
            amapLocation.e = location.getElapsedRealtimeNanos();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long threshold = provider.timeThreshold;
            // A fix older than the threshold (in seconds) gets the current elapsed time
            if ((threshold > 0L || threshold == -1L) && Math.abs(elapsedRealtime - location.getElapsedRealtimeNanos() / 1000000L) / 1000L >= provider.timeThreshold) {
                // The age is elapsedRealtime minus the fix's elapsed time in ms, in whole seconds.
                // For example, 100000 ms now and a fix at 90000000000 ns give (100000 - 90000) /
                // 1000 = 10 s, and with a threshold of 5 e becomes 100000000000 ns. With -1 every
                // fix is restamped, since the absolute age is never below -1.
                amapLocation.e = elapsedRealtime * 1000000L;
            }

            // Uses the same elapsedRealtime value in milliseconds that the age check used.
            amapLocation.i("gnss_first_rec_time", elapsedRealtime);
            amapLocation.h = location.getAltitude();
            amapLocation.k = location.getAccuracy();
            // On Xiaomi, while dim location is allowed and active, the platform accuracy is
            // replaced by XiaomiDimLocator.maxDistance.
            if (AppUtils.isXiaomi()) {
                boolean dimActive = XiaomiDimLocator.isDimAllowed() && XiaomiDimLocator.dimActive;
                if (dimActive) {
                    if (XiaomiDimLocator.isDimAllowed()) {
                        amapLocation.k = (float)XiaomiDimLocator.maxDistance;
                    } else {
                        amapLocation.k = 10000.0F;
                    }
                }
            }

            if (AppUtils.isVivo()) {
                boolean fuzzyActive = VivoDimLocator.isDimCapable() && VivoDimLocator.fuzzyAllowed;
                if (fuzzyActive) {
                    Bundle accuracyExtras = location.getExtras();
                    // On Vivo with fuzzy location active, accuracy comes from the "flAcc" extra. A
                    // missing Bundle, a missing key (parsing null throws) or an unparseable value
                    // all give 2000.
                    float accuracy = 2000.0F;
                    if (accuracyExtras != null) {
                        try {
                            accuracy = Float.parseFloat(accuracyExtras.getString("flAcc"));
                        } catch (Exception e) {
                            accuracy = 2000.0F;
                        }
                    }

                    amapLocation.k = accuracy;
                }
            }

            amapLocation.j = location.getBearing();
            amapLocation.i = location.getSpeed();
            amapLocation.n = location.getBearingAccuracyDegrees();
            amapLocation.m = location.getSpeedAccuracyMetersPerSecond();
            amapLocation.l = location.getVerticalAccuracyMeters();
            Bundle extras = location.getExtras();
            if (extras != null) {
                try {
                    // The satellite count defaults to 0 when the extra is absent and is narrowed
                    // to a byte before being stored.
                    amapLocation.i("satelliteCount", (byte)extras.getInt("satellites", 0));
                    int sourceType;
                    // Huawei and Honor only. SourceType 128 sets c to 768. Otherwise a value with
                    // bit 1 set and bit 0 clear, such as 2 or 6, sets 770, while 3 or the -1
                    // default leaves c unchanged.
                    if (AppUtils.isHuawei() || AppUtils.isHonor()) {
                        sourceType = extras.getInt("SourceType", -1);
                        if (sourceType == 128) {
                            amapLocation.c = 768;
                        } else if ((sourceType & 2) == 2 && (sourceType & 1) != 1) {
                            amapLocation.c = 770;
                        }
                    }

                    if (provider.verboseExtras) {
                        // Keys are joined as "oe_<key>#" entries and cut to the first 1000
                        // characters; a Bundle with no keys adds nothing.
                        StringBuilder keysBuilder = new StringBuilder();
                        Iterator keys = extras.keySet().iterator();

                        while(keys.hasNext()) {
                            String key = (String)keys.next();
                            keysBuilder.append("oe_").append(key).append("#");
                        }

                        String extrasKeys = keysBuilder.toString();
                        if (!AppUtils.isEmpty(extrasKeys)) {
                            if (extrasKeys.length() > 1000) {
                                extrasKeys = extrasKeys.substring(0, 1000);
                            }

                            amapLocation.i("extrasKeys", extrasKeys);
                        }
                    }
                } catch (Exception e) {
                    // An error inside the extras block is logged, but the mock flag below is still
                    // filled in.
                    Logger2.error("sysgnssprd", "", e);
                }
            }

            boolean fromMockProvider = false;

            try {
                // isFromMockProvider is looked up by reflection once and cached in the shared
                // SystemServices.elapsedMethod. If the lookup or the call fails, the location is
                // reported as not mocked (s = 0).
                Method cachedMethod = SystemServices.elapsedMethod;
                if (cachedMethod == null) {
                    SystemServices.elapsedMethod = Location.class.getMethod("isFromMockProvider");
                }

                Method mockMethod = SystemServices.elapsedMethod;
                if (mockMethod != null) {
                    fromMockProvider = (Boolean)mockMethod.invoke(location);
                }
            } catch (Exception ignored) {
            }

            amapLocation.s = fromMockProvider ? 1 : 0;
        } catch (Throwable e) {
            Logger2.error("sysgnssprd", "", e);
        }

        return amapLocation;
    }

    /**
     * Removes the provider's own passive listener whatever listener is passed. Returns false only
     * when the platform call or the log step throws.
     */
    @Override
    public boolean removePassiveUpdates(LocationUpdateListener listener) {
        try {
            SystemServices.getLocationManager().removeUpdates(this.passiveUpdateListener);
            CommonUtils.logWrap(110144, "2".getBytes());
            return true;
        } catch (Exception e) {
            Logger2.error("sysgnssprd", "", e);
            return false;
        }
    }

    /**
     * Requires fine location. Callbacks run on the looper of app.gnss.AppUtils.threadPool, or on
     * the main looper when that pool or its looper is missing; the looper argument is not used.
     * Returns the platform result, or false when gnssStatusListener is unset or registration
     * throws.
     */
    @Override
    public boolean registerGnssStatusCallback(GnssListener listener, LooperHandler looper) {
        if (!SystemServices.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            Logger2.warn("sysgnssprd", "registerSatelliteStatusCallback: no loc permission");
            return false;
        }
        this.gnssStatusCallback = listener;
        boolean registered = false;

        try {
            if (this.gnssStatusListener != null) {
                LocationManager manager = SystemServices.getLocationManager();
                LooperHandler threadPool = app.gnss.AppUtils.threadPool;
                Looper threadLooper = threadPool == null ? null : threadPool.looper;
                Looper callbackLooper = threadLooper == null ? Looper.getMainLooper() : threadLooper;
                registered = manager.registerGnssStatusCallback(this.gnssStatusListener, new Handler(callbackLooper));
            }
        } catch (Exception e) {
            Logger2.error("sysgnssprd", "", e);
        }

        return registered;
    }

    /**
     * Re-issues GPS updates on the shared thread pool, and re-registers measurements only if they
     * were active before the restart.
     */
    @Override
    public void restartGnssUpdates() {
        this.removeGnssUpdates(this.gpsCallback);
        // Must be read before unregistering, because unregisterGnssMeasurementsCallback sets
        // measurementsActive to false.
        boolean wasMeasuring = this.measurementsActive;
        this.unregisterGnssMeasurementsCallback(this.measurementCallback);// GnssStatusListener
        if (this.gpsCallback != null) {
            this.requestGnssUpdates(this.gpsCallback, app.gnss.AppUtils.threadPool);
        }

        if (wasMeasuring && this.measurementCallback != null) {
            this.registerGnssMeasurementsCallback(this.measurementCallback, app.gnss.AppUtils.threadPool);// GnssStatusListener
        }

    }

    /**
     * Either fine or coarse permission is enough. minTime and minDistance come from the listener.
     * Callbacks arrive on the given LooperHandler's looper, or on the main looper when it or its
     * looper is null. Returns true once the platform accepts the request without throwing.
     */
    @Override
    public boolean requestPassiveUpdates(LocationUpdateListener listener, LooperHandler looper) {
        if (!SystemServices.hasPermission("android.permission.ACCESS_FINE_LOCATION") && !SystemServices.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
            Logger2.warn("sysgnssprd", "requestPassiveUpdates: no loc permission");
            return false;
        } else {
            this.passiveCallback = listener;

            try {
                LocationManager manager = SystemServices.getLocationManager();
                long minTime = listener.getMinTime();
                float minDistance = (float)listener.getMinDistance();
                PassiveLocationListener updateListener = this.passiveUpdateListener;
                Looper updateLooper = looper == null ? null : looper.looper;

                updateLooper = updateLooper == null ? Looper.getMainLooper() : updateLooper;
                manager.requestLocationUpdates("passive", minTime, minDistance, updateListener, updateLooper);
                CommonUtils.logWrap(110144, "1".getBytes());
                return true;
            } catch (Exception e) {
                Logger2.error("sysgnssprd", "", e);
                return false;
            }
        }
    }

    /**
     * Requires fine location. Registers nmeaListener on handler and returns the platform result,
     * or false if nmeaListener is unset or the call throws. The callback is stored even when false
     * is returned.
     */
    @Override
    public boolean addNmeaListener(NmeaMessageListener listener, LooperHandler looper) {
        if (!SystemServices.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            Logger2.warn("sysgnssprd", "addNmeaListener: no loc permission");
            return false;
        } else {
            this.nmeaCallback = listener;
            if (this.nmeaListener != null) {
                try {
                    return SystemServices.getLocationManager().addNmeaListener(this.nmeaListener, this.handler);
                } catch (Exception e) {
                    Logger2.error("sysgnssprd", "", e);
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Requires fine location. Returns the platform result, or false when measurementListener is
     * unset or registration throws.
     */
    @Override
    public boolean registerGnssMeasurementsCallback(GnssStatusListener listener, LooperHandler looper) {
        if (!SystemServices.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            Logger2.warn("sysgnssprd", "registerGnssMeasurementsCallback: no loc permission");
            return false;
        } else {
            this.measurementCallback = listener;
            int sdkInt = Build.VERSION.SDK_INT;
            if (this.measurementListener != null) {
                try {
                    boolean registered;
                    // Full tracking is requested only on API 31 and above when the cloud flag
                    // "gnss_full_tracking" is true. That path delivers on the SystemServices
                    // executor, and the other path delivers on handler.
                    if (sdkInt >= 31 && CloudConstants.basicCloud.getBoolean("gnss_full_tracking", false)) {
                        GnssMeasurementRequest request = (new GnssMeasurementRequest.Builder()).setFullTracking(true).build();
                        registered = SystemServices.getLocationManager().registerGnssMeasurementsCallback(request, SystemServices.getExecutor(), this.measurementListener);
                        this.measurementsActive = true;
                        Logger2.info("sysgnssprd", "request rgm full");
                        return registered;
                    } else {
                        // Set on both paths whatever the platform returns, so restartGnssUpdates
                        // will try to register again.
                        this.measurementsActive = true;
                        registered = SystemServices.getLocationManager().registerGnssMeasurementsCallback(this.measurementListener, this.handler);
                        Logger2.info("sysgnssprd", "request rgm");
                        return registered;
                    }
                } catch (Exception e) {
                    Logger2.error("sysgnssprd", "", e);
                }
            }
        }

        return false;
    }

    /**
     * Unregisters the provider's own status listener whatever the argument is. Always returns
     * true, and any platform error is only logged.
     */
    @Override
    public boolean unregisterGnssStatusCallback(GnssListener listener) {
        if (this.gnssStatusListener != null) {
            try {
                SystemServices.getLocationManager().unregisterGnssStatusCallback(this.gnssStatusListener);
            } catch (Exception e) {
                Logger2.error("sysgnssprd", "", e);
            }
        }

        return true;
    }

    /**
     * Requires fine location. Registers navListener on handler and returns the platform result, or
     * false if navListener is unset or the call throws.
     */
    @Override
    public boolean registerGnssNavigationMessageCallback(ActivityTracker tracker, LooperHandler looper) {
        if (!SystemServices.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            Logger2.warn("sysgnssprd", "registerGnssNavigationMessageCallback: no loc permission");
            return false;
        } else {
            this.navMessageCallback = tracker;
            if (this.navListener != null) {
                try {
                    return SystemServices.getLocationManager().registerGnssNavigationMessageCallback(this.navListener, this.handler);
                } catch (Exception e) {
                    Logger2.error("sysgnssprd", "", e);
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Clears measurementsActive before anything else, even when no measurement listener is set.
     * Always returns true, and any platform error is only logged.
     */
    @Override
    public boolean unregisterGnssMeasurementsCallback(GnssStatusListener listener) {
        this.measurementsActive = false;
        if (this.measurementListener != null) {
            try {
                SystemServices.getLocationManager().unregisterGnssMeasurementsCallback(this.measurementListener);
                Logger2.info("sysgnssprd", "remove rgm");
            } catch (Exception e) {
                Logger2.error("sysgnssprd", "", e);
            }
        }

        return true;
    }

    @Override
    public boolean isGpsProviderEnabled() {
        try {
            return SystemServices.getLocationManager().isProviderEnabled("gps");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same flow as requestPassiveUpdates, but for the "gps" provider and gpsUpdateListener; the
     * log record also includes the listener's minTime and minDistance.
     */
    @Override
    public boolean requestGnssUpdates(LocationUpdateListener listener, LooperHandler looper) {
        if (!SystemServices.hasPermission("android.permission.ACCESS_FINE_LOCATION") && !SystemServices.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
            Logger2.warn("sysgnssprd", "requestGnssUpdates: no loc permission");
            return false;
        } else {
            this.gpsCallback = listener;

            try {
                LocationManager manager = SystemServices.getLocationManager();
                long minTime = listener.getMinTime();
                float minDistance = (float)listener.getMinDistance();
                GpsLocationListener updateListener = this.gpsUpdateListener;
                Looper updateLooper = looper == null ? null : looper.looper;

                updateLooper = updateLooper == null ? Looper.getMainLooper() : updateLooper;
                manager.requestLocationUpdates("gps", minTime, minDistance, updateListener, updateLooper);
                CommonUtils.logWrap(110143, ("system gps request:" + listener.getMinTime() + "," + listener.getMinDistance()).getBytes());
                return true;
            } catch (Exception e) {
                Logger2.error("sysgnssprd", "system gps request error", e);
                return false;
            }
        }
    }

    /**
     * Removes the provider's own NMEA listener whatever the argument is, and always returns true.
     */
    @Override
    public boolean removeNmeaListener(NmeaMessageListener listener) {
        if (this.nmeaListener != null) {
            try {
                SystemServices.getLocationManager().removeNmeaListener(this.nmeaListener);
            } catch (Exception e) {
                Logger2.error("sysgnssprd", "", e);
            }
        }

        return true;
    }

    /**
     * Removes gpsUpdateListener whatever listener is passed. Returns false if either the removal
     * or the log step, which reads the listener's minTime and minDistance, throws.
     */
    @Override
    public boolean removeGnssUpdates(LocationUpdateListener listener) {
        try {
            SystemServices.getLocationManager().removeUpdates(this.gpsUpdateListener);
            CommonUtils.logWrap(110143, ("system gps remove:" + listener.getMinTime() + "," + listener.getMinDistance()).getBytes());
            return true;
        } catch (Exception e) {
            Logger2.error("sysgnssprd", "system gps remove error", e);
            return false;
        }
    }

    /**
     * Posts at most one task to handler, which must already be set. The checks run in this order:
     * Xiaomi with dim allowed, Vivo with dim capability, Huawei with dimFlag set, then any device
     * that FakeHuaweiDimLocator detects and finds dim capable. If none matches, nothing is posted.
     */
    @Override
    public void startDimLocators() {
        if (AppUtils.isXiaomi() && XiaomiDimLocator.isDimAllowed()) {
            this.handler.post(new x_2(9));
        } else if (AppUtils.isVivo() && VivoDimLocator.isDimCapable()) {
            this.handler.post(new x_2(10));
        } else {
            if (AppUtils.isHuawei()) {
                boolean dimFlag;
                try {
                    dimFlag = HuaweiDimLocator.dimFlag;
                } catch (Exception e) {
                    Logger2.exception("HuaweiDimLocator", e);
                    dimFlag = false;
                }

                if (dimFlag) {
                    this.handler.post(new x_2(11));
                    return;
                }
            }

            boolean fakeHuawei = FakeHuaweiDimLocator.detectFakeHuawei();
            if (fakeHuawei && FakeHuaweiDimLocator.isDimCapable()) {
                this.handler.post(new x_2(12));
            }

        }
    }

    /**
     * Unregisters the provider's own navigation listener whatever the tracker is, and always
     * returns true.
     */
    @Override
    public boolean unregisterGnssNavigationMessageCallback(ActivityTracker tracker) {
        if (this.navListener != null) {
            try {
                SystemServices.getLocationManager().unregisterGnssNavigationMessageCallback(this.navListener);
            } catch (Exception e) {
                Logger2.error("sysgnssprd", "", e);
            }
        }

        return true;
    }
}

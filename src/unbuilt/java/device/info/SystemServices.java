package device.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.gnss.AppUtils;
import logging.LogUtils;
import threading.WorkerThreadFactory;
import util.ParseUtils;
import wifi.WifiScanResult;

/**
 * Helper class for system service management and hardware queries.
 * 
 * This class provides:
 * - System service singletons (WifiManager, LocationManager, etc.)
 * - Timestamp conversion to the elapsed-realtime clock
 * - Scan result transformations
 * - Permission checks
 */
public abstract class SystemServices {
    
    // ==================== Synchronization Lock ====================
    
    /** Lock guarding the lazy creation of the executor */
    public static final Object lock = new Object();
    
    // ==================== Singleton Caches ====================
    
    /** Thread pool executor (lazy-initialized) */
    public static volatile ThreadPoolExecutor executor;
    
    public static volatile TelephonyManager telephonyManager;
    
    /** Location manager instance (lazy-initialized) */
    public static volatile LocationManager locationManager;
    
    public static Method elapsedMethod;
    
    /** Connectivity manager instance (lazy-initialized) */
    public static volatile ConnectivityManager connectivityManager;
    
    /** Package manager instance (lazy-initialized) */
    public static volatile PackageManager packageManager;
    
    /** WiFi manager instance (lazy-initialized) */
    public static volatile WifiManager wifiManager;
    
    /** Sensor manager instance (lazy-initialized) */
    public static volatile SensorManager sensorManager;
    
    public static volatile PowerManager powerManager;

    public static final String[] unknownCellIds = new String[]{"65535", "65535"};

    // ==================== Utility Methods ====================

    /**
     * Converts a timestamp of unknown unit (milliseconds, microseconds, nanoseconds
     * or System.nanoTime() based) to the elapsed-realtime clock in milliseconds,
     * using ratio heuristics that differ between Android versions.
     * 
     * @param defaultValue timestamp to convert; 0 or a max value yields the current elapsed realtime
     * @return Timestamp on the elapsed-realtime clock in milliseconds
     */
    public static long getElapsedRealtime(long defaultValue) {
        // This holds the age of the timestamp. It stays 0 when no branch applies, so the current
        // elapsed realtime is returned.
        long corrected = 0;
        long actualValue = SystemClock.elapsedRealtime();
        long nanoTime = System.nanoTime();
        
        // 0, Integer.MAX_VALUE and Long.MAX_VALUE are treated as "no timestamp" and skip every
        // unit test.
        if (defaultValue == 0L || defaultValue == Integer.MAX_VALUE || defaultValue == Long.MAX_VALUE) {
            // Invalid default values, skip correction
        } else if (Build.VERSION.SDK_INT >= 30 && Math.abs((actualValue / defaultValue) - 1L) < 0.01) {
            // API 30+: same scale as elapsed realtime
            corrected = actualValue - defaultValue;
        } else if (Build.VERSION.SDK_INT == 29 && Math.abs((double) actualValue / defaultValue * 1000000.0 - 1.0) < 0.01) {
            // API 29: value in nanoseconds
            corrected = (long) (actualValue - defaultValue / 1000000.0);
        } else if (Math.abs((double) actualValue / defaultValue * 1000000.0 - 1.0) < 0.01) {
            // Value in nanoseconds
            corrected = (long) (actualValue - defaultValue / 1000000.0);
        } else if (Math.abs((double) actualValue / defaultValue * 1000.0 - 1.0) < 0.01) {
            // Value in microseconds
            corrected = (long) (actualValue - defaultValue / 1000.0);
        } else if (Math.abs(actualValue / defaultValue - 1L) < 0.01) {
            // Value in milliseconds
            corrected = actualValue - defaultValue;
        } else if (Math.abs(nanoTime / defaultValue - 1L) < 0.01) {
            // Value on the System.nanoTime() clock
            corrected = (long) ((nanoTime - defaultValue) / 1000000.0);
        } else if (Build.VERSION.SDK_INT >= 30) {
            // When no ratio matches on API 30+, the value is taken as milliseconds.
            corrected = actualValue - defaultValue;
        } else if (Build.VERSION.SDK_INT == 29) {
            // When no ratio matches on API 29, the value is taken as nanoseconds. Below API 29
            // without a match, corrected stays 0.
            corrected = (long) (actualValue - defaultValue / 1000000.0);
        }
        // else: no correction
        
        // Negative ages are clamped to zero
        if (corrected < 0) {
            // A timestamp later than now would give a negative age. Clamping means the result
            // never exceeds the current elapsed realtime.
            corrected = 0;
        }
        // For example, now 100000 ms and an input of 98000 ms give an age of 2000, so 98000 is
        // returned.
        return actualValue - corrected;
    }

    // ==================== System Service Managers ====================

    /**
     * Gets the LocationManager singleton instance (thread-safe lazy initialization).
     * 
     * @return LocationManager instance, or null if unavailable
     */
    public static LocationManager getLocationManager() {
        if (locationManager == null) {
            // Double-checked locking. The field is volatile, so other threads see a fully assigned
            // instance. A null result is not cached, so a later call queries again.
            synchronized (SystemServices.class) {
                if (locationManager == null) {
                    // AppUtils.lock must already hold a Context. A null value throws
                    // NullPointerException, and any other type throws ClassCastException.
                    locationManager = (LocationManager) ((Context) AppUtils.lock)
                            .getApplicationContext()
                            .getSystemService("location");
                }
            }
        }
        if (locationManager == null) {
            LogUtils.warn("SystemServerHelper", "get null location manager");
        }
        return locationManager;
    }

    /**
     * Gets the ThreadPoolExecutor singleton instance (thread-safe lazy initialization).
     * Configured with: 1 core thread, 1 max thread, 2048 queue size, DISCARD_OLDEST policy.
     * 
     * @return Executor instance
     */
    public static Executor getExecutor() {
        if (executor == null) {
            // This uses a different monitor from the service getters, which synchronize on
            // SystemServices.class.
            synchronized (lock) {
                if (executor == null) {
                    // A single worker runs tasks one at a time in submission order. When 2048
                    // tasks are waiting, the oldest queued one is dropped silently to admit the
                    // new one.
                    executor = new ThreadPoolExecutor(
                            1, 1, 0L,
                            TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(2048),
                            new WorkerThreadFactory(3),
                            new ThreadPoolExecutor.DiscardOldestPolicy()
                    );
                }
            }
        }
        return executor;
    }

    /**
     * Converts WifiInfo to WifiScanResult format.
     * 
     * @param wifiInfo WifiInfo object from WifiManager
     * @return WifiScanResult with connected network details, or null if invalid
     */
    public static WifiScanResult wifiInfoToRecord(WifiInfo wifiInfo) {
        if (wifiInfo != null) {
            // A BSSID that parses to 0 means no usable connected network, so null is returned.
            long bssid = ParseUtils.parseHex(wifiInfo.getBSSID());
            if (0L != bssid) {
                WifiScanResult result = new WifiScanResult(true);
                result.frequency = wifiInfo.getFrequency();
                result.bssid = ParseUtils.parseHex(wifiInfo.getBSSID());
                result.rssi = wifiInfo.getRssi();
                result.ssid = wifiInfo.getSSID();
                // The connected network is observed now, so the age is 0 unless more than a second
                // passes before the next clock read.
                result.timestamp = SystemClock.elapsedRealtime();
                result.ageSeconds = (short) ((SystemClock.elapsedRealtime() - result.timestamp) / 1000L);
                if (result.ageSeconds < 0L) {
                    result.ageSeconds = 0;
                }
                return result;
            }
        }
        return null;
    }

    /**
     * Converts a list of ScanResult objects to WifiScanResult format.
     * ScanResult timestamps (microseconds) are converted to milliseconds.
     * 
     * @param scanResults List of ScanResult objects from WifiManager
     * @return List of converted WifiScanResult objects
     */
    public static ArrayList scanResultsToRecords(List scanResults) {
        // A null input list yields an empty list, and null entries are skipped.
        ArrayList results = new ArrayList();
        if (scanResults != null) {
            Iterator iterator = scanResults.iterator();
            while (iterator.hasNext()) {
                ScanResult scanResult = (ScanResult) iterator.next();
                WifiScanResult result = null;
                if (scanResult != null) {
                    result = new WifiScanResult(false);
                    result.bssid = ParseUtils.parseHex(scanResult.BSSID);
                    result.rssi = (short) scanResult.level;
                    result.ssid = scanResult.SSID;
                    result.frequency = scanResult.frequency;
                    // ScanResult.timestamp is in microseconds since boot. Dividing by 1000 puts it
                    // on the elapsed-realtime millisecond clock used for the age.
                    result.timestamp = scanResult.timestamp / 1000L;
                    result.ageSeconds = (short) ((SystemClock.elapsedRealtime() - result.timestamp) / 1000L);
                    // The result is clamped so that a scan stamped slightly ahead of the clock
                    // read counts as age 0.
                    if (result.ageSeconds < 0L) {
                        result.ageSeconds = 0;
                    }
                }
                if (result != null) {
                    results.add(result);
                }
            }
        }
        return results;
    }

    /**
     * Checks if a permission is granted at runtime.
     * 
     * @param permission Permission string to check
     * @return true if permission is granted, false otherwise
     */
    public static boolean hasPermission(String permission) {
        try {
            // Any exception, including AppUtils.lock not holding a Context, is logged and reported
            // as not granted.
            return PackageManager.PERMISSION_GRANTED == ((Context) AppUtils.lock).checkSelfPermission(permission);
        } catch (Exception ex) {
            LogUtils.logException("permission", ex);
        }
        return false;
    }

    /**
     * Gets the ConnectivityManager singleton instance (thread-safe lazy initialization).
     * 
     * @return ConnectivityManager instance, or null if unavailable
     */
    public static ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            synchronized (SystemServices.class) {
                if (connectivityManager == null) {
                    connectivityManager = (ConnectivityManager) ((Context) AppUtils.lock)
                            .getApplicationContext()
                            .getSystemService("connectivity");
                }
            }
        }
        if (connectivityManager == null) {
            LogUtils.warn("SystemServerHelper", "get null connectivity manager");
        }
        return connectivityManager;
    }

    /**
     * Gets the WifiManager singleton instance (thread-safe lazy initialization).
     * 
     * @return WifiManager instance, or null if unavailable
     */
    public static WifiManager getWifiManager() {
        if (wifiManager == null) {
            synchronized (SystemServices.class) {
                if (wifiManager == null) {
                    wifiManager = (WifiManager) ((Context) AppUtils.lock)
                            .getApplicationContext()
                            .getSystemService("wifi");
                }
            }
        }
        if (wifiManager == null) {
            LogUtils.warn("SystemServerHelper", "get null wifi manager");
        }
        return wifiManager;
    }

    /**
     * Gets the SensorManager singleton instance (thread-safe lazy initialization).
     * 
     * @return SensorManager instance, or null if unavailable
     */
    public static SensorManager getSensorManager() {
        if (sensorManager == null) {
            synchronized (SystemServices.class) {
                if (sensorManager == null) {
                    sensorManager = (SensorManager) ((Context) AppUtils.lock)
                            .getApplicationContext()
                            .getSystemService("sensor");
                }
            }
        }
        if (sensorManager == null) {
            LogUtils.warn("SystemServerHelper", "get null sensor manager");
        }
        return sensorManager;
    }

    /**
     * Gets the PackageManager singleton instance (thread-safe lazy initialization).
     * 
     * @return PackageManager instance, or null if unavailable
     */
    public static PackageManager getPackageManager2() {
        if (packageManager == null) {
            synchronized (SystemServices.class) {
                if (packageManager == null) {
                    // This comes from Context.getPackageManager rather than getSystemService, but
                    // is otherwise cached the same way.
                    packageManager = ((Context) AppUtils.lock)
                            .getApplicationContext()
                            .getPackageManager();
                }
            }
        }
        if (packageManager == null) {
            LogUtils.warn("SystemServerHelper", "get null package manager");
        }
        return packageManager;
    }
}

/*
 * Wraps WifiManager for scanning: it checks permissions, starts scans, reads connection details
 * and scan results, and registers scanReceiver for the scan-results broadcast.
 * registerScanReceiver stores the callback and attaches the receiver; unregister detaches it. Each
 * call catches its own exceptions and returns false, 0, null or an empty list.
 */
package app.ble;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import app.gnss.AppUtils;
import app.looper.LooperHandler;
import device.info.SystemServices;
import wifidata.WifiScanResult;
import wifiapi.ScanCallback;
import wifiapi.WifiScanApi;
import app.util5.CommonUtils;
import logging.Logger2;

public final class WifiScanner implements WifiScanApi {
    public ScanCallback scanCallback;
    public SystemEventReceiver scanReceiver;

    public WifiScanner() {

    }

    @Override
    public boolean startScan2() {
        // Without the wifi-change permission no scan is started; the refusal is logged only when a
        // logging delegate is set.
        if (!SystemServices.hasPermission(Manifest.permission.CHANGE_WIFI_STATE)) {
            if (Logger2.delegate != null) {
                Logger2.delegate.write("syswifiprd", "startScan: no loc permission", "");
            }
            return false;
        }
        try {
            WifiManager wifiManager = SystemServices.getWifiManager();
            return wifiManager.startScan();
        } catch (Exception e) {
            Logger2.error("syswifiprd", "", e);
            return false;
        }
    }

    @Override
    public boolean unregister(ScanCallback callback) {
        try {
            ((Context)AppUtils.lock).unregisterReceiver(scanReceiver);
        } catch (Throwable th) {
            Logger2.error("syswifiprd", "", th);
        }
        // Returns true even when unregistering threw, for example because the receiver was never
        // registered.
        return true;
    }

    @Override
    public boolean isWifiEnabled2() {
        try {
            WifiManager w = (WifiManager) SystemServices.getWifiManager();
            return w.isWifiEnabled();
        } catch (Exception e) {
            Logger2.error("syswifiprd", "", e);
            return false;
        }
    }

    @Override
    public int getWifiStandard() {
        // 0 is returned below API 30, where WifiInfo has no standard, and also when there is no
        // connection info or the call fails.
        int std = 0;
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WifiManager w = SystemServices.getWifiManager();
                WifiInfo wifiInfo = w.getConnectionInfo();
                if (wifiInfo != null) {
                    std = wifiInfo.getWifiStandard();
                }
            }
        } catch (Exception e) {
            Logger2.error("syswifiprd", "", e);
        }
        return std;
    }

    @Override
    public WifiScanResult getWifiConnection() {
        try {
            WifiManager w = SystemServices.getWifiManager();
            WifiInfo wifiInfo = w.getConnectionInfo();
            return SystemServices.wifiInfoToRecord(wifiInfo);
        } catch (Exception e) {
            Logger2.error("syswifiprd", "", e);
        }
        return null;
    }

    @Override
    public boolean registerScanReceiver(ScanCallback callback, LooperHandler scheduler) {
        // The callback is stored before registration, so it stays set even if registering throws.
        scanCallback = callback;
        boolean result = false;
        try {
            int version = android.os.Build.VERSION.SDK_INT;
            // As in DeviceStateMonitor, API 34 and later need the explicit exported flag.
            if (version >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ((Context)AppUtils.lock).registerReceiver(scanReceiver,
                        new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION),
                        Context.RECEIVER_EXPORTED);
            } else {
                ((Context)AppUtils.lock).registerReceiver(scanReceiver,
                        new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            }
            result = true;
        } catch (Throwable th) {
            Logger2.error("syswifiprd", "", th);
        }
        return result;
    }

    @Override
    public boolean isScanAlwaysAvailable2() {
        try {
            WifiManager w = (WifiManager) SystemServices.getWifiManager();
            return w.isScanAlwaysAvailable();
        } catch (Exception e) {
            Logger2.error("syswifiprd", "", e);
            return false;
        }
    }

    @Override
    public List getScanResults2() {
        if (!SystemServices.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (Logger2.delegate != null) {
                Logger2.delegate.write("syswifiprd", "getScanResults: no loc permission", "");
            }
            // A missing fine location permission gives an empty list, while an exception below
            // gives null, so callers must handle both.
            return new ArrayList();
        }
        try {
            long start = java.lang.System.currentTimeMillis();
            WifiManager w = SystemServices.getWifiManager();
            List<ScanResult> resultList = w.getScanResults();
            long end = java.lang.System.currentTimeMillis();
            ArrayList list = SystemServices.scanResultsToRecords(resultList);
            long end1 = java.lang.System.currentTimeMillis();
            // Fetch and conversion are timed apart. For example, a 350 ms fetch logs 110161, since
            // it is over the 300 ms limit, and a 40 ms conversion logs 110164, since it is within
            // the 100 ms limit.
            CommonUtils.logEvent(end - start > 300L ? 110161 : 110162);
            CommonUtils.logEvent(end1 - end > 100L ? 110163 : 110164);
            return list;
        } catch (Exception e) {
            Logger2.error("syswifiprd", "", e);
            return null;
        }
    }
}

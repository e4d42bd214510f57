/*
 * Lazily builds one WifiScanner with a SystemEventReceiver in mode 2 and forwards every WifiSource
 * call to it: scan receiver registration, connection info, Wi-Fi and always-scan state, scan
 * start, results and the Wi-Fi standard.
 */
package app.provider2;

import java.util.List;

import app.ble.SystemEventReceiver;
import app.ble.WifiScanner;
import app.looper.LooperHandler;
import wifi.ScanCallback;
import wifi.WifiSource;
import wifidata.WifiScanResult;

public final class SensorProvider extends LazyProvider implements WifiSource {

    public static final SensorProvider INSTANCE = new SensorProvider();

    @Override
    public Object createInstance() {
        WifiScanner wifiScanner = new WifiScanner();
        // The receiver is constructed with the scanner it serves; mode 2 differs from the 0 and 1
        // used by the BLE and device-state providers.
        wifiScanner.scanReceiver = new SystemEventReceiver(wifiScanner, 2);
        return wifiScanner;
    }

    @Override
    public boolean registerScanReceiver(final ScanCallback cb, LooperHandler looper) {
        return ((WifiSource) getInstance()).registerScanReceiver(cb, looper);
    }

    @Override
    public boolean unregisterScanReceiver(ScanCallback cb) {
        return ((WifiSource) getInstance()).unregisterScanReceiver(cb);
    }

    @Override
    public WifiScanResult getWifiConnection() {
        return ((WifiSource) getInstance()).getWifiConnection();
    }

    @Override
    public boolean isWifiEnabled2() {
        return ((WifiSource) getInstance()).isWifiEnabled2();
    }

    @Override
    public boolean isScanAlwaysAvailable2() {
        return ((WifiSource) getInstance()).isScanAlwaysAvailable2();
    }

    @Override
    public boolean startScan2() {
        return ((WifiSource) getInstance()).startScan2();
    }

    @Override
    public List getScanResults2() {
        // The scanner's raw List is returned as is.
        return ((WifiSource) getInstance()).getScanResults2();
    }

    @Override
    public int getWifiStandard() {
        return ((WifiSource) getInstance()).getWifiStandard();
    }
}

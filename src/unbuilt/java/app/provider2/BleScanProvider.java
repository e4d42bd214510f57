/*
 * Lazily builds one process-wide BeaconScanner and forwards every BeaconSource call to it.
 * INSTANCE is the shared entry point, and each method calls getInstance, so whichever call comes
 * first constructs the scanner under the LazyProvider lock and later calls reuse it. The
 * forwarding methods cast the scanner to BeaconSource, so that type must implement the interface
 * or every call throws ClassCastException.
 */
package app.provider2;

import android.content.IntentFilter;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import app.ble.BeaconScanCallback;
import app.ble.BeaconScanner;
import app.ble.SystemEventReceiver;
import app.bluetooth2.BluetoothManager;
import app.bluetooth2.ScanListenerAdapter;
import app.gnss.AppUtils;
import app.looper.LooperHandler;
import app.settings.CloudConstants;
import beacon.BeaconRequest;
import beacon.BeaconSource;

public final class BleScanProvider extends LazyProvider implements BeaconSource {

    public static final BleScanProvider INSTANCE = new BleScanProvider();

    @Override
    public Object createInstance() {
        BeaconScanner scanner = new BeaconScanner();
        scanner.bleStrategy = "mix";
        scanner.callbacks = new ConcurrentHashMap<>();
        scanner.results = new CopyOnWriteArrayList<>();
        IntentFilter filter = new IntentFilter();
        // The scan callback and the receiver are both constructed with the scanner being built;
        // receiver mode 0 is used here, while the Wi-Fi and device-state providers build the same
        // receiver type with 2 and 1.
        scanner.scanCallback = new BeaconScanCallback(scanner);
        scanner.receiver = new SystemEventReceiver(scanner, 0);
        // The config value replaces the "mix" set above: if "indoorconfig" is absent an empty
        // JSONObject is used, and a missing "ble_str" key also falls back to "mix".
        scanner.bleStrategy = CloudConstants.config.getJson("indoorconfig", new JSONObject()).optString("ble_str", "mix");
        filter.addAction("android.bluetooth.device.action.FOUND");
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        // The handler is obtained from the shared pool for the app-wide LooperHandler rather than
        // created fresh.
        scanner.handler = AppUtils.handlerPool.obtain(AppUtils.looperHandler, null);
        return scanner;
    }

    @Override
    public boolean startScan(final ScanListenerAdapter cb, LooperHandler looper) {
        // Any of these forwarding calls may be the one that triggers construction, so the first
        // call pays the setup cost.
        return ((BeaconSource) getInstance()).startScan(cb, looper);
    }

    @Override
    public boolean stopScan(BeaconRequest cb) {
        return ((BeaconSource) getInstance()).stopScan(cb);
    }

    @Override
    public boolean unregister(BluetoothManager cb) {
        return ((BeaconSource) getInstance()).unregister(cb);
    }

    @Override
    public boolean isBluetoothEnabled() {
        return ((BeaconSource) getInstance()).isBluetoothEnabled();
    }

    @Override
    public boolean isSupported() {
        return ((BeaconSource) getInstance()).isSupported();
    }

    @Override
    public boolean hasPermissions() {
        return ((BeaconSource) getInstance()).hasPermissions();
    }

    @Override
    public boolean validate(BluetoothManager c, LooperHandler l) {
        return ((BeaconSource) getInstance()).validate(c, l);
    }
}

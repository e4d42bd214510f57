/*
 * Asks its DeviceStateMonitor for an update with code 7 on every observed content change, ignoring
 * the selfChange flag.
 */
package app.ble;

import android.database.ContentObserver;
import android.os.Handler;

public final class SettingsObserver extends ContentObserver {
    public final DeviceStateMonitor monitor;

    public SettingsObserver(DeviceStateMonitor monitor, Handler handler) {
        super(handler);
        this.monitor = monitor;
    }

    @Override
    public void onChange(boolean selfChange) {
        DeviceStateMonitor.requestUpdate(this.monitor, 7);
    }
}

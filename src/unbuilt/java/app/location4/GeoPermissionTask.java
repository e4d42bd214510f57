/*
 * Runnable that, when run, logs the given flag and stores it in the static
 * DeviceInfo.geoPermission field, on whichever thread runs it.
 */
package app.location4;

import app.device.DeviceInfo;
import logging.Logger2;

/**
 * 设置是否允许使用地理信息
 */
public final class GeoPermissionTask implements Runnable {

    public final boolean enabled;

    public GeoPermissionTask(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        Logger2.debug("alocmain", "设置允许使用地理信息：" + enabled);
        DeviceInfo.geoPermission = enabled;
    }
}

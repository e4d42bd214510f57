/*
 * Timeout callbacks for a BrowserPagerAdapter's network-location scans, chosen by mode. Mode 0
 * starts a scan on SDK 29 and later when NlConfig.showHints is set. Mode 1 ends the cell scan. Any
 * other mode ends a pending Wi-Fi scan: it removes the scheduled Wi-Fi timeout callback, then
 * either clears the cache or finishes the scan, and finally requests a location update.
 */
package nlp.location;

import android.os.SystemClock;

import cache.LocationCache;
import logging.Logger2;
import config.NlConfig;
import app.gnss.AppUtils;
import device.DeviceInfo;
import location.filter.DriftFlags;
import app.common.TaggedHolder;
import scan.ScanSupport;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public final class NlScanTimeoutTask implements Runnable {
    public final int mode;
    public final BrowserPagerAdapter owner;

    public NlScanTimeoutTask(BrowserPagerAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                if (DeviceInfo.sdkVersion() >= 29) {
                    if (!NlConfig.showHints) {
                        CopyOnWriteArraySet listeners = ScanSupport.listeners;
                    } else {
                        owner.startScan();
                    }
                }
                return;
            case 1: {
                BrowserPagerAdapter adapter = this.owner;
                // The cell path clears its pending flag and finishes the scan without first
                // checking whether a scan was pending.
                adapter.cellScanPending = false;
                adapter.finishCellScan();
                Logger2.info("nlcontext", "cell scan timeout");
                return;
            }
            default: {
                BrowserPagerAdapter adapter = this.owner;
                Logger2.info("nlcontext", "nl wifi scan timeout:" + adapter.wifiScanPending);
                ((TaggedHolder) ((TaggedHolder) adapter.wifiTimeout.task).secondary).removeCallbacks2((Runnable) ((TaggedHolder) adapter.wifiTimeout.task).primary);
                // When no Wi-Fi scan is pending, the task stops after logging and removing the
                // callback.
                if (adapter.wifiScanPending) {
                    adapter.wifiScanPending = false;
                    AppUtils.timeSource.getClass();
                    long currentTimeMillis = SystemClock.elapsedRealtime() - adapter.wifiScanStartTime;
                    ((DriftFlags) adapter.settings.scanPolicy).getClass();
                    if (currentTimeMillis > Long.MAX_VALUE && adapter.wifiScanStartTime > 0) {
                        Logger2.info("nlcontext", "scan timeout and clear history");
                        LocationCache cache = adapter.cache;
                        cache.updateTime = -3600000L;
                        cache.entries = new ArrayList();
                    } else {
                        adapter.finishWifiScan();
                    }
                    // Both branches end with updateLocation(true).
                    adapter.updateLocation(true);
                }
                return;
            }
        }
    }
}

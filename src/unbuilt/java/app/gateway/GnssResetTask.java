/*
 * Runs once a minute on a TunnelLossMonitor's handler, building a '#'-separated GNSS status record
 * and logging it as event 110133. The record begins with v3, the readiness status from
 * computeStatus and a session_sequence id. Only when that status is not negative does it add
 * device and scan flags, tunnel details, a satellite level and counts, the time, the battery level
 * and fixed -1 fields. In that case it may also reset GNSS in certain scan modes, gated by cloud
 * flags. After logging, the task reposts itself with a 60000 ms delay while the monitor still has
 * a handler and is running.
 */
package app.gateway;

import android.os.BatteryManager;

import app.common.TaggedHolder;
import app.context.AppContextHolder;
import app.device.DeviceState;
import app.gnss.AppUtils;
import app.location5.LocationManager2;
import logging.Logger2;
import app.provider2.LocationDimProvider;
import app.scan.ScanSupport;
import app.settings.CachedJsonStore;
import app.settings.CloudConstants;
import app.tunnel.TunnelInfo;
import app.tunnel.TunnelManager;
import app.util5.CommonUtils;

import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArraySet;

public final class GnssResetTask implements Runnable {
    /**
     * A value of 2 selects the tunnel-exit reset; each run with a non-negative status sets it back
     * to -1.
     */
    public byte tunnelState;
    /**
     * Time of the last reset; it starts at 0, so the 300000 ms spacing does not hold back the
     * first periodic reset.
     */
    public long lastResetTime;
    public final TunnelLossMonitor monitor;

    public GnssResetTask(TunnelLossMonitor tunnelLossMonitor) {
        this.monitor = tunnelLossMonitor;
    }

    @Override
    public final void run() {
        AppUtils.timeSource.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        this.monitor.getClass();
        int computeStatus = TunnelLossMonitor.computeStatus();
        StringBuffer stringBuffer = new StringBuffer("v3#");
        stringBuffer.append(computeStatus);
        stringBuffer.append("#");
        stringBuffer.append(this.monitor.sessionId);
        stringBuffer.append("_");
        TunnelLossMonitor tunnelLossMonitor = this.monitor;
        int sequence = tunnelLossMonitor.sequence;
        // The sequence is read before it is incremented, so the first run records 0 and leaves the
        // monitor holding 1.
        tunnelLossMonitor.sequence = sequence + 1;
        stringBuffer.append(sequence);
        stringBuffer.append("#");
        // A negative status (GPS unsupported, unavailable or disabled) logs only this header.
        if (computeStatus >= 0) {
            int satelliteLevel;
            int[] computeStats = this.monitor.snapshot.computeStats();
            this.monitor.getClass();
            int fixFlag = computeStats[0];
            // Example: a fresh list of 8 satellites, none used in the fix, 5 with signal and 2
            // above 20, gives [-1, 8, 5, 2, 0]. That is neither 0 nor 1, satellites are present
            // and signal is present, but fewer than 3 are strong, so the level is 4.
            if (fixFlag != 0) {
                if (fixFlag == 1) {
                    satelliteLevel = 1;
                } else if (computeStats[1] == 0) {
                    satelliteLevel = 2;
                } else {
                    int withSignal = computeStats[2];
                    satelliteLevel = 3;
                    if (withSignal != 0) {
                        if (computeStats[3] < 3) {
                            satelliteLevel = 4;
                        } else {
                            satelliteLevel = 5;
                        }
                    }
                }
            } else {
                satelliteLevel = 0;
            }
            ((DeviceState) AppUtils.cacheStore.getDeviceState()).getClass();
            LocationDimProvider dimProvider = LocationDimProvider.INSTANCE;
            stringBuffer.append(dimProvider.getStateCode());
            stringBuffer.append(",");
            int mode = ScanSupport.mode;
            stringBuffer.append(mode);
            stringBuffer.append(",");
            stringBuffer.append(ScanSupport.foreground ? 1 : 0);
            stringBuffer.append(",");
            ((DeviceState) AppUtils.cacheStore.getDeviceState()).getClass();
            stringBuffer.append(dimProvider.isFeatureEnabled() ? 1 : 0);
            stringBuffer.append(",");
            ((DeviceState) AppUtils.cacheStore.getDeviceState()).getClass();
            stringBuffer.append(dimProvider.isLocationEnabled() ? 1 : 0);
            stringBuffer.append(",");
            TunnelInfo tunnelInfo = TunnelManager.getInstance().current;
            // Five tunnel fields are joined by '-', or 0 is written when no tunnel is current.
            stringBuffer.append(tunnelInfo != null
                    ? tunnelInfo.part1 + "-" + tunnelInfo.part2 + "-" + tunnelInfo.part3 + "-" + tunnelInfo.part4 + "-" + tunnelInfo.part5
                    : "0");
            stringBuffer.append(",");
            stringBuffer.append(satelliteLevel);
            stringBuffer.append(",");
            stringBuffer.append(ScanSupport.nearbyCount);
            stringBuffer.append(",");
            stringBuffer.append(ScanSupport.nearbyTotal);
            stringBuffer.append("#");
            // The snapshot is read a second time, and its five counts are written in order,
            // comma-separated, such as -1,8,5,2,0.
            int[] latestStats = this.monitor.snapshot.computeStats();
            StringBuilder stringBuilder = new StringBuilder();
            for (int index = 0; index < 5; index++) {
                stringBuilder.append(latestStats[index]);
                if (index < 4) {
                    stringBuilder.append(",");
                }
            }
            stringBuffer.append(stringBuilder.toString());
            stringBuffer.append("#-1#");
            CopyOnWriteArraySet listeners = ScanSupport.listeners;
            // The time is written in whole seconds.
            stringBuffer.append(currentTimeMillis / 1000L);
            stringBuffer.append("#");
            int networkTrace = TunnelManager.getInstance().monitor.isActive() ? 1 : 0;
            stringBuffer.append(networkTrace);
            stringBuffer.append("#");
            AppUtils.timeSource.getClass();
            // The battery value stays -1 if looking up the battery service or reading the property
            // throws.
            int battery = -1;
            try {
                battery = ((BatteryManager) AppContextHolder.appContext.getSystemService("batterymanager")).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            } catch (Throwable th) {
            }
            stringBuffer.append(battery);
            stringBuffer.append("#-1#-1#");
            listeners = ScanSupport.listeners;
            try {
                // Every pass through this block ends in a throw, so the handler below always runs,
                // writing -1 in this slot and then making the reset check.
                JSONObject object = new JSONObject();
                object.put("matchTunnel", false);
                object.put("networktrace", networkTrace != 0);
                object.put("satelliteinfo", satelliteLevel);
                object.put("foreground", ScanSupport.foreground);
                ((DeviceState) AppUtils.cacheStore.getDeviceState()).getClass();
                LocationDimProvider currentProvider = LocationDimProvider.INSTANCE;
                object.put("locationOn", currentProvider.isLocationEnabled());
                ((DeviceState) AppUtils.cacheStore.getDeviceState()).getClass();
                object.put("permissionOn", currentProvider.isPermissionGranted());
                throw new NullPointerException();
            } catch (Exception e) {
                stringBuffer.append(-1);
                stringBuffer.append("#");
                // Resets are considered only in scan modes 5, 6, 7 and 11.
                if (mode == 5 || mode == 6 || mode == 7 || mode == 11) {
                    // Any exception raised while resetting is swallowed, so the record is still
                    // logged and the task is rescheduled.
                    try {
                        // Tunnel-exit path, gated by engnssresetup; when engnssresetall is also 1,
                        // the gnssreset_all status change is raised instead of only stopping GPS.
                        if (this.tunnelState == 2) {
                            CachedJsonStore cloud = CloudConstants.basicCloud;
                            if (cloud.getIntValue(0, "engnssresetup") == 1) {
                                if (cloud.getIntValue(0, "engnssresetall") == 1) {
                                    com.bumptech.glide.d_2.j.onStatusChanged("gnssreset_all", 0L, 0L, null);
                                } else {
                                    ((LocationManager2) AppUtils.cacheStore.getLocationManager()).stopGps();
                                }
                                lastResetTime = currentTimeMillis;
                                Logger2.logWarning("gnssloss", "reset gps as come out from tunnel");
                            }
                        } else if (this.monitor.sequence > 1 && currentTimeMillis - lastResetTime > 300000L) {
                            CachedJsonStore cloud = CloudConstants.basicCloud;
                            if (cloud.getIntValue(0, "engnssresetcn") == 1) {
                                if (cloud.getIntValue(0, "engnssresetall") == 1) {
                                    com.bumptech.glide.d_2.j.onStatusChanged("gnssreset_all", 0L, 0L, null);
                                } else {
                                    ((LocationManager2) AppUtils.cacheStore.getLocationManager()).stopGps();
                                }
                                lastResetTime = currentTimeMillis;
                                Logger2.logWarning("gnssloss", "reset gps as iod 2");
                            }
                        }
                    } catch (Exception e2) {
                    }
                }
                // Cleared after every check, so a tunnel state of 2 triggers at most one reset.
                this.tunnelState = -1;
            }
        }
        CommonUtils.logWrap(110133, stringBuffer.toString().getBytes());
        tunnelLossMonitor = this.monitor;
        TaggedHolder handler = tunnelLossMonitor.handler;
        // stop clears running and removes the queued task, which ends this loop.
        if (handler != null && tunnelLossMonitor.running) {
            handler.postRunnableDelayed(tunnelLossMonitor.resetTask, 60000);
        }
    }
}

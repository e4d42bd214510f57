/*
 * Assembles an outgoing positioning request from device identity, network state and the latest
 * radio scans held in a LocationCache. buildRequest is the entry point. It sets fixed flags and
 * device strings, then calls the fill methods in a fixed order: GPS, current cells, Wi-Fi,
 * Bluetooth, track points, session and log context, raw GPS bytes, history cells and history
 * locations. Several steps consume shared static state as they copy it: the last GPS fix, queued
 * track points and the log buffer are removed, and cache lists are sorted in place. buildRequest
 * and every fill method except fillGpsFields catch and log their own exceptions, so a failure
 * leaves the request partly filled instead of reaching the caller.
 */
package app.aps;

import app.common.SortComparator;

import android.os.Build;
import android.os.SystemClock;

import com.amap.location.support.bean.location.AmapLocation;
import com.autonavi.aps.protocol.aps.request.model.fields.GpsMocking;
import com.autonavi.aps.protocol.aps.request.model.fields.GpsType;
import com.autonavi.aps.protocol.aps.request.model.fields.HisLocCtxs;
import com.autonavi.aps.protocol.aps.request.model.fields.InfType;
import com.autonavi.aps.protocol.aps.request.model.fields.bluetooth.Bluetooths;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.HistoryCells;
import com.autonavi.aps.protocol.aps.request.model.fields.cell.NewApiCells;
import com.autonavi.aps.protocol.aps.request.model.fields.context.TrackPoints;
import com.autonavi.aps.protocol.aps.request.model.fields.wifi.NbWifis;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Retype;
import com.bumptech.glide.d_2;

import cell.CdmaCellInfo;
import cell.CellInfo2;
import cell.CellInfoGsm2;
import cell.CellInfoLte2;
import cell.LteCellInfo;
import cell.NrCellInfo;

import app.bluetooth.BluetoothDevice2;
import app.bluetooth.IBeaconDevice;
import app.buffer.LogBuffer;
import app.cache.LocationCache;
import app.core.AppServices;
import app.device.DeviceInfo;
import app.location2.LocationQueue;
import app.history.HistoryEntry;
import app.holder.CacheHolder;
import app.location.ExtendedLocation;
import logging.Logger2;
import app.player2.AudioPlayerHost;
import app.provider.ProviderHolder;
import app.settings.CloudConstants;
import app.provider2.LocationDimProvider;
import app.provider2.SensorProvider;
import app.provider2.TelephonyProvider;
import app.util3.AppUtils;
import app.wifi.WifiScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 构建 NLP 定位请求数据
 */
public abstract class RequestDataBuilder {
    /**
     * Holds the cloud "newapicol" flag in three states: null until fillCells first meets a
     * CellInfoLte2 or NrCellInfo, then fixed for the rest of the process. It is unboxed in an if,
     * so each use is preceded by the null check that loads it.
     */
    public static Boolean newApiColEnabled;
    /**
     * Shared session payload copied into every request by buildRequest; while it is null the
     * request gets a null session field.
     */
    public static byte[] sessionBytes = null;

    /**
     * Used by fillWifis to sort the whole list when d_2.h is not "age", and to order an oversize
     * age group before it is thinned.
     */
    public static final SortComparator wifiAgeComparator = new SortComparator(11);

    /**
     * First sort in fillWifis when d_2.h equals "age"; the entry that ends up first sets the base
     * age for grouping.
     */
    public static final SortComparator wifiSignalComparator = new SortComparator(10);

    /**
     * Bluetooth ordering when d_2.g equals "mix".
     */
    public static final SortComparator bluetoothComparator = new SortComparator(8);

    /**
     * Used only by fillBluetooths, as the ordering when d_2.g is not "mix".
     */
    public static final SortComparator cellComparator = new SortComparator(9);

    /**
     * Returns the value as a byte, or the fallback when it lies outside the byte range.
     */
    public static byte toClampedByte(int value, int fallback) {
        // Example: toClampedByte(200, 127) yields 127 because 200 lies outside -128..127, while
        // -60 passes through unchanged. The fallback is cast as well, so it must itself fit in a
        // byte; callers pass 127, 99 and -113.
        return (byte) (value > 127 || value < -128 ? fallback : value);
    }

    /**
     * Copies the newest queued GPS fix into the request only if it is at most 3000 ms old by wall
     * clock, its i field times 3.6 does not exceed 50 and its k field does not exceed 20.
     * GpsType.None is passed before any check, and nothing else is passed when the fix is missing
     * or rejected.
     */
    public static void fillGpsFields(final com.autonavi.aps.protocol.aps.request.model.a.a_2 request) {
        request.a(GpsType.None);
        LocationQueue queue = LocationQueue.getInstance();
        AmapLocation gps = null;
        if (AmapLocation.h(queue.lastGpsLocation)) {
            AppServices.timeSource.getClass();
            long now = System.currentTimeMillis();
            AmapLocation last = queue.lastGpsLocation;
            // only a recent, slow and accurate fix is taken over
            if (now - last.d <= 3000
                    && !(last.i * 3.6F > 50.0F)
                    && !(last.k > 20.0F)) {
                // The copy is taken before the queue slot is cleared, so a fix is sent once and
                // later calls find no last fix until a new one is stored.
                gps = new AmapLocation(last);
                queue.lastGpsLocation = null;
            }
        }
        // A rejected fix leaves gps null and stays in the queue, so a later call can still test
        // it, and it will then be older.
        if (!AmapLocation.h(gps)) return;
        request.a(GpsMocking.fromByte((byte) gps.s));
        // g and f are rounded to five decimal places, e.g. 39.9087654 becomes 39.90877; k, i, j
        // and h are rounded to whole numbers and narrowed to short.
        request.a(Math.round(gps.g * 100000.0d) / 100000.0d);
        request.b(Math.round(gps.f * 100000.0d) / 100000.0d);
        request.a((short) Math.round(gps.k));
        request.b((short) Math.round(gps.i));
        short s = (short) Math.round(gps.j);
        request.c(s);
        request.d((short) Math.round(gps.h));
    }

    /**
     * Takes the first 50 devices after sorting and sends only the IBeaconDevice ones among them,
     * so other device types still use up slots in the 50. Nothing is sent when bluetoothTime is
     * not positive or the list is empty, and the sort reorders cache.bluetoothList itself.
     */
    public static void fillBluetooths(final com.autonavi.aps.protocol.aps.request.model.a.a_2 request, final LocationCache cache) {
        if (cache.bluetoothTime > 0 && cache.bluetoothList.size() > 0) {
            try {
                ArrayList<BluetoothDevice2> list = cache.bluetoothList;
                // The same d_2.g test later decides whether each entry gets a real age.
                if (d_2.g.equals("mix")) {
                    Collections.sort(list, bluetoothComparator);
                } else {
                    Collections.sort(list, cellComparator);
                }
                int size = Math.min(50, list.size());
                if (size > 0) {
                    // One elapsed-realtime reading serves all devices, so every age is measured
                    // from the same instant.
                    long updateTime = SystemClock.elapsedRealtime();
                    Bluetooths bluetooths = new Bluetooths();
                    for (int i = 0; i < size; i++) {
                        BluetoothDevice2 device = (BluetoothDevice2)list.get(i);
                        if (device instanceof IBeaconDevice) {
                            IBeaconDevice iBeacon = (IBeaconDevice)device;
                            Bluetooths.a_2 entity = new Bluetooths.a_2();
                            entity.a(iBeacon.uuid);
                            entity.a(iBeacon.major);
                            entity.b(iBeacon.minor);
                            // An RSSI outside the byte range is sent as 127.
                            entity.a((byte) toClampedByte(iBeacon.rssi, 127));
                            if (d_2.g.equals("mix")) {
                                // Whole seconds since the device was last seen, e.g. 4500 ms
                                // elapsed gives 4; outside "mix" mode the age is always 0.
                                entity.c((int) ((updateTime - iBeacon.systemTickTime) / 1000));
                            } else {
                                entity.c(0);
                            }
                            entity.b(iBeacon.name);
                            entity.d(iBeacon.type);
                            entity.e(iBeacon.connected ? 1 : 0);
                            entity.f(iBeacon.mainDeviceType);
                            entity.g(iBeacon.subDeviceType);
                            try {
                                // A MAC that fails to convert is dropped without logging, and the
                                // entity is still added without it.
                                entity.a(new com.autonavi.aps.protocol.aps.request.model.fields.wifi.a_2(WifiScanResult.toMacString(iBeacon.mac)));
                            } catch (Exception e2) {
                            }
                            bluetooths.add(entity);
                        }
                    }
                    // If none of the first 50 devices is an iBeacon, an empty Bluetooths is still
                    // passed.
                    request.a(bluetooths);
                }
            } catch (Exception e3) {
                Logger2.error("RequestDataBuilder", e3);
            }
        }
    }

    /**
     * Track points are taken from the head of LocationQueue, up to historyCount of them.
     * rawGpsData is used only when setRawGps is true, and history may be null. Any exception stops
     * the remaining steps and is logged, so later fields stay unset.
     */
    public static void buildRequest(final com.autonavi.aps.protocol.aps.request.model.a.a_2 request, final LocationCache cache, byte[] rawGpsData, ArrayList<HistoryEntry> history, final String netType, boolean isMix, boolean encrypt, boolean setRawGps, int historyCount) {
        try {
            // isMix and encrypt fill the first two flags; the other two are always false.
            com.autonavi.aps.protocol.aps.request.model.fields.b flags = new com.autonavi.aps.protocol.aps.request.model.fields.b();
            flags.a(isMix);
            flags.b(encrypt);
            flags.c(false);
            flags.d(false);
            request.a(flags);
            request.a(d_2.b_3);
            request.b(d_2.c_3);
            request.c(d_2.d);
            request.d(null);
            request.e(DeviceInfo.getBrand());

            // The release version is cached in DeviceInfo and refreshed from Build.VERSION.RELEASE
            // only when it is blank and versionInfo is non-null.
            if (DeviceInfo.isBlankValue(DeviceInfo.releaseVersion) && DeviceInfo.versionInfo != null) {
                DeviceInfo.releaseVersion = Build.VERSION.RELEASE;
            }
            String release = DeviceInfo.releaseVersion;
            // Example: release "13" gives "android13"; a null release gives just "android".
            request.f("android".concat(release == null ? "" : release));
            request.g(null);

            String operator = "";
            String[] operators = DeviceInfo.getOperatorParts();
            // Needs at least three parts. The result is part 2, then part 0, a comma and the
            // network code; with fewer parts an empty string is sent.
            if (operators.length >= 3) {
                operator = operators[2] + operators[0] + "," + DeviceInfo.getNetworkCode();
            }
            request.h(operator);
            request.i("");
            request.j("");

            try {
                String mac = AppUtils.isEmpty("") ? "00:00:00:00:00:00" : "";
                com.autonavi.aps.protocol.aps.request.model.fields.wifi.a_2 field = new com.autonavi.aps.protocol.aps.request.model.fields.wifi.a_2();
                field.a(mac);
                request.a(field);
            } catch (Exception e) {
                Logger2.error("RequestDataBuilder", e);
            }

            request.l(DeviceInfo.getDeviceSerial());
            request.m(DeviceInfo.deviceId);
            request.n(netType);
            request.k(DeviceInfo.getBuildId());

            // A cached value of 0 maps to slot 0 of NetStatusMap and 2 maps to an empty string.
            // Any other value uses the telephony index, accepted only in 0..20, with slot 0 as the
            // fallback.
            int netVal = AppUtils.getCachedValue();
            String netStatus = "";
            if (netVal == 0) {
                netStatus = AppUtils.NetStatusMap[0];
            } else if (netVal == 2) {
                netStatus = "";
            } else {
                ((CacheHolder) AppServices.cacheStore.getCacheHolder()).getClass();
                int index = TelephonyProvider.INSTANCE.getIndex();
                if (index >= 0 && index < 21) {
                    netStatus = AppUtils.NetStatusMap[index];
                } else {
                    netStatus = AppUtils.NetStatusMap[0];
                }
            }
            request.r(netStatus);
            // The cached value is read again here and narrowed to a byte for the InfType.
            request.a(InfType.fromByte((byte) AppUtils.getCachedValue()));
            // fillGpsFields has no try of its own, so an exception there skips every later step in
            // this method.
            fillGpsFields(request);
            fillCells(request, cache);
            fillWifis(request, cache);
            fillBluetooths(request, cache);

            ArrayList<AmapLocation> trackPoints;
            // LocationQueue also serves as the list of buffered points. It is drained from the
            // head inside its monitor, so the points move from the queue to trackPoints in one
            // block. A historyCount of 0 or less takes nothing.
            ArrayList<AmapLocation> gpsBackup = LocationQueue.getInstance();
            synchronized (gpsBackup) {
                trackPoints = new ArrayList<AmapLocation>();
                int count = 0;
                while (gpsBackup.size() > 0) {
                    AmapLocation point = gpsBackup.get(0);
                    if (count >= historyCount) {
                        break;
                    }
                    trackPoints.add(point);
                    count++;
                    // remove(Object) drops the first equal element, which is the head just read,
                    // so each pass moves one point forward.
                    gpsBackup.remove(point);
                }
            }
            fillTrackPoints(request, trackPoints);

            request.s(null);
            com.autonavi.aps.protocol.aps.request.model.fields.context.b field = new com.autonavi.aps.protocol.aps.request.model.fields.context.b();
            // Read once into a local so the null test and the copy see the same array even if
            // sessionBytes is reassigned meanwhile.
            byte[] session = sessionBytes;
            if (session != null) {
                field.a(session);
                request.a(field);
            } else {
                request.a((com.autonavi.aps.protocol.aps.request.model.fields.context.b) null);
            }

            com.autonavi.aps.protocol.aps.request.model.fields.context.c field2 = new com.autonavi.aps.protocol.aps.request.model.fields.context.c();
            String log = null;
            // Reading and clearing in one synchronized block makes the text sent exactly what was
            // removed, as long as writers also lock LogBuffer.INSTANCE. The log is sent once and
            // then discarded.
            synchronized (LogBuffer.INSTANCE) {
                log = LogBuffer.INSTANCE.toString();
                LogBuffer.INSTANCE.clear();
            }
            if (!AppUtils.isEmpty(log)) {
                // getBytes without a charset uses the platform default encoding.
                field2.a(log.getBytes());
                request.a(field2);
            } else {
                request.a((com.autonavi.aps.protocol.aps.request.model.fields.context.c) null);
            }

            if (setRawGps) {
                request.a(rawGpsData);
            } else {
                request.a((byte[]) null);
            }

            fillHistoryCells(request, cache);
            request.o("");
            // history may be null; fillHistoryLocations then adds nothing.
            fillHistoryLocations(request, history);

            request.p(DeviceInfo.getSdkLevel());
        } catch (Exception e4) {
            Logger2.error("RequestDataBuilder", e4);
        }
    }

    /**
     * Sends up to 127 points. Each carries g and f as stored, k rounded and clamped to 0..65535, a
     * Retype from retypeCode ("100" for plain AmapLocation objects) and its age in seconds,
     * clamped the same way. An empty list passes nothing.
     */
    public static void fillTrackPoints(final com.autonavi.aps.protocol.aps.request.model.a.a_2 request, final ArrayList<AmapLocation> locations) {
        try {
            AmapLocation point;
            AppServices.timeSource.getClass();
            long now = System.currentTimeMillis();
            int count = Math.min(127, locations.size());
            if (count > 0) {
                TrackPoints pointList = new TrackPoints();
                for (int i = 0; i < count; i++) {
                    point = locations.get(i);
                    TrackPoints.a_2 trackPoint = new TrackPoints.a_2();
                    trackPoint.a(point.g);
                    trackPoint.b(point.f);
                    int accuracy = Math.round(point.k);
                    if (accuracy < 0) {
                        accuracy = 0;
                    } else if (accuracy > 65535) {
                        accuracy = 65535;
                    }
                    // The cast keeps the low 16 bits, so values above 32767 arrive as negative
                    // shorts, e.g. 65535 becomes -1.
                    trackPoint.a((short) accuracy);
                    String retype = "100";
                    if (point instanceof ExtendedLocation) {
                        retype = ((ExtendedLocation)point).retypeCode;
                    }
                    trackPoint.a(Retype.fromString(retype));
                    // A timestamp in the future gives a negative age, which is clamped to 0; a
                    // point 90500 ms old gives 90.
                    int age = (int) ((now - point.d) / 1000);
                    if (age < 0) {
                        age = 0;
                    } else if (age > 65535) {
                        age = 65535;
                    }
                    trackPoint.b((short) age);
                    pointList.add(trackPoint);
                }
                request.a(pointList);
            }
        } catch (Exception e) {
            Logger2.error("RequestDataBuilder", e);
        }
    }

    /**
     * Adds the entry built from cache.primaryWifi when its MAC is non-zero, then up to selectCount
     * neighbour scans. selectCount is 50 when d_2.h is "age" and 25 otherwise. cache.wifiList is
     * sorted, and in the "age" case possibly trimmed, in place, so later readers of the cache see
     * the reduced list.
     */
    public static void fillWifis(final com.autonavi.aps.protocol.aps.request.model.a.a_2 request, final LocationCache cache) {
        SortComparator wifiComparator;

        boolean sortBySignal;
        int selectCount;

        try {
            sortBySignal = d_2.h.equals("age");
            selectCount = sortBySignal ? 50 : 25;
            AppServices.timeSource.getClass();
            long now = System.currentTimeMillis();

            WifiScanResult primaryWifi = cache.primaryWifi;
            long mac = 0L;
            if (primaryWifi != null) {
                mac = primaryWifi.macValue;
            }
            // A zero MAC skips this entry entirely, whether primaryWifi is missing or its value is
            // unset.
            if (mac != 0) {
                com.autonavi.aps.protocol.aps.request.model.fields.wifi.b wifi = new com.autonavi.aps.protocol.aps.request.model.fields.wifi.b();

                com.autonavi.aps.protocol.aps.request.model.fields.wifi.a_2 macField = new com.autonavi.aps.protocol.aps.request.model.fields.wifi.a_2();
                macField.a(WifiScanResult.toMacString(mac));
                wifi.a(macField);
                // An out-of-range RSSI falls back to -113; the age is whole wall-clock seconds
                // since the scan.
                wifi.a(toClampedByte(cache.primaryWifi.rssi, -113));
                wifi.a(cache.primaryWifi.ssid);
                wifi.a((int) ((now - cache.primaryWifi.timestamp) / 1000));
                ((ProviderHolder) AppServices.cacheStore.getProviderHolder()).getClass();
                // The getClass call just above throws if the holder is null; the value itself
                // comes from the provider singleton, and the same pattern repeats for the sensor
                // value.
                wifi.a(LocationDimProvider.INSTANCE.getDimValue());
                ((AudioPlayerHost) AppServices.cacheStore.getPlayer()).getClass();
                wifi.a((short) SensorProvider.INSTANCE.getValue());
                request.a(wifi);
            }

            // With no neighbour scans the method returns before any sorting, and the primary entry
            // already set stays.
            if (cache.wifiList.size() <= 0) {
                return;
            }

            wifiComparator = wifiAgeComparator;
            ArrayList<WifiScanResult> wifiList = cache.wifiList;
            try {
                if (sortBySignal) {
                    Collections.sort(wifiList, wifiSignalComparator);
                    // The base age comes from the first entry after the sort. For example, a first
                    // scan 12 s old keeps only scans at most 17 s old when trimming; younger scans
                    // are always kept.
                    int baseAge = (int) ((now - ((WifiScanResult)wifiList.get(0)).timestamp) / 1000);
                    // Trimming runs only when the list is longer than selectCount; otherwise the
                    // sorted list is used as is.
                    if (wifiList.size() > selectCount) {
                        // group the scans by age, keeping only those close to the first one
                        TreeMap<Integer, List<WifiScanResult>> treeMap = new TreeMap(new SortComparator(7));
                        for (WifiScanResult r : wifiList) {
                            int age = (int) ((now - r.timestamp) / 1000);
                            if (age - baseAge <= 5) {
                                List<WifiScanResult> subList = treeMap.get(age);
                                if (subList == null) {
                                    subList = new ArrayList<WifiScanResult>();
                                }
                                subList.add(r);
                                treeMap.put(age, subList);
                            }
                        }
                        ArrayList<WifiScanResult> resultList = new ArrayList<WifiScanResult>();
                        // Groups are taken in the TreeMap's key order and whole groups are added
                        // while they fit. The first group that does not fit is thinned, added, and
                        // ends the loop.
                        for (Map.Entry<Integer, List<WifiScanResult>> entry : treeMap.entrySet()) {
                            List<WifiScanResult> subList = entry.getValue();
                            if (subList.size() <= selectCount - resultList.size()) {
                                resultList.addAll(entry.getValue());
                            } else {
                                // the group does not fit: take evenly spaced entries from it
                                Collections.sort(subList, wifiComparator);
                                int needed = selectCount - resultList.size();
                                ArrayList<WifiScanResult> compactList = new ArrayList<WifiScanResult>();
                                try {
                                    int size = subList.size();
                                    if (size > needed) {
                                        // Picks evenly spaced entries: 30 entries with 20 needed
                                        // gives step 1.5 and indices 0, 1, 3, 4, 6 up to 28. When
                                        // needed is 0 the loop does not run and the group adds
                                        // nothing.
                                        double step = ((double)size * 1.0d) / (double)needed;
                                        for (int i = 0; i < needed; i++) {
                                            int idx = (int)((double)i * step);
                                            if (idx >= size) {
                                                break;
                                            }
                                            compactList.add(subList.get(idx));
                                        }
                                        subList = compactList;
                                    }
                                } catch (Exception ef) {
                                    Logger2.error("RequestDataBuilder", ef);
                                    // On failure, whatever was picked before the exception is
                                    // kept.
                                    subList = compactList;
                                }
                                if (subList.size() > 0) {
                                    resultList.addAll(subList);
                                }
                                break;
                            }
                        }
                        // The cache list itself is replaced by the selection. It can end shorter
                        // than selectCount when many scans fall outside the five-second window.
                        wifiList.clear();
                        wifiList.addAll(resultList);
                    }
                } else {
                    Collections.sort(wifiList, wifiComparator);
                }
                int count = Math.min(selectCount, wifiList.size());
                if (count > 0) {
                    NbWifis wifis = new NbWifis();
                    for (int i = 0; i < count; i++) {
                        WifiScanResult scan = wifiList.get(i);
                        if (scan != null) {
                            NbWifis.a_2 wifi = new NbWifis.a_2();
                            wifi.a(new com.autonavi.aps.protocol.aps.request.model.fields.wifi.a_2(WifiScanResult.toMacString(scan.macValue)));
                            wifi.a((int) ((now - scan.timestamp) / 1000));
                            wifi.a((short) scan.frequency);
                            wifi.a(toClampedByte(scan.rssi, -113));
                            // In "age" mode only the first 10 entries carry an SSID; in the other
                            // mode every entry does, and an empty SSID is sent as "".
                            if (!sortBySignal || i < 10) {
                                String ssid = "";
                                if (!AppUtils.isEmpty(scan.ssid)) {
                                    // '*' becomes '.'. An SSID of 32 or more UTF-8 bytes, or one
                                    // that fails to encode, is replaced by its index in the list,
                                    // e.g. "7".
                                    ssid = scan.ssid.replace("*", ".");
                                    try {
                                        if (ssid.getBytes("UTF-8").length >= 32) {
                                            ssid = String.valueOf(i);
                                        }
                                    } catch (Exception ef2) {
                                        ssid = String.valueOf(i);
                                    }
                                }
                                wifi.a(ssid);
                            }
                            wifis.add(wifi);
                        }
                    }
                    AppServices.timeSource.getClass();
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // This age uses the monotonic clock against scanElapsedMillis, whereas the
                    // per-entry ages above use wall-clock timestamps.
                    wifis.setMacsAge((int) ((elapsedRealtime - cache.scanElapsedMillis) / 1000));
                    request.a(wifis);
                }
            } catch (Exception e) {
                Logger2.error("RequestDataBuilder", e);
            }
        } catch (Exception e) {
            Logger2.error("RequestDataBuilder", e);
        }
    }

    /**
     * Sends up to 127 entries. Coordinates are stored as integers scaled by 1e7 and are rounded to
     * five decimals, e.g. 399087654 becomes 39.90877. The age is whole wall-clock seconds since
     * timestamp. A null or empty list passes nothing.
     */
    public static void fillHistoryLocations(final com.autonavi.aps.protocol.aps.request.model.a.a_2 request, final ArrayList<HistoryEntry> history) {
        HisLocCtxs historyLocs;
        HisLocCtxs.a_2 loc;
        HistoryEntry entry;
        try {
            if (history != null && history.size() > 0) {
                AppServices.timeSource.getClass();
                long now = System.currentTimeMillis();
                int count = Math.min(127, history.size());
                historyLocs = new HisLocCtxs();
                for (int i = 0; i < count; i++) {
                    loc = new HisLocCtxs.a_2();
                    entry = (HistoryEntry)history.get(i);
                    loc.a((int)((now - entry.timestamp) / 1000));
                    loc.a(Math.round(((double)entry.latitude / 1E7d) * 100000.0d) / 100000.0d);
                    loc.b(Math.round(((double)entry.longitude / 1E7d) * 100000.0d) / 100000.0d);
                    loc.b(entry.accuracy);
                    loc.a(new HisLocCtxs.a_2.a_3(entry.type, entry.source, entry.extra));
                    historyLocs.add(loc);
                }
                request.a(historyLocs);
            }
        } catch (Exception e2) {
            Logger2.error("RequestDataBuilder", e2);
        }
    }

    /**
     * Converts up to 127 cached cells. GSM and CDMA cells marked newApi, and all LTE and NR cells,
     * go into one NewApiCells that is passed at the end. GSM and CDMA cells without newApi are
     * each passed to the request as they are built. cellTag is passed only when non-empty.
     */
    public static void fillCells(final com.autonavi.aps.protocol.aps.request.model.a.a_2 request, final LocationCache cache) {
        try {
            AppServices.timeSource.getClass();
            long now = System.currentTimeMillis();
            if (!AppUtils.isEmpty(cache.cellTag)) {
                request.q(cache.cellTag);
            }
            int count = Math.min(127, cache.cellList.size());
            if (count > 0) {
                NewApiCells newCells = new NewApiCells();
                for (int i = 0; i < count; i++) {
                    CellInfo2 cell = (CellInfo2)cache.cellList.get(i);
                    // A negative lastUpdateUtcMills gives age 0; otherwise the age is whole
                    // wall-clock seconds since that time.
                    int age = cell.lastUpdateUtcMills >= 0 ? (int) ((now - cell.lastUpdateUtcMills) / 1000) : 0;
                    // Types are tested in this order and the first match wins. A cell of none of
                    // these types is skipped but still counts toward the 127.
                    if (cell instanceof CellInfoGsm2) {
                        CellInfoGsm2 gsm = (CellInfoGsm2)cell;
                        if (gsm.newApi) {
                            NewApiCells.c cNew = new NewApiCells.c();
                            cNew.a(gsm.main);
                            cNew.e(age);
                            cNew.d(gsm.cellId);
                            cNew.c(gsm.areaCode);
                            cNew.a(CellInfo2.parseIntSafe(gsm.mcc));
                            cNew.b(CellInfo2.parseIntSafe(gsm.mnc));
                            // An ASU outside the byte range is sent as 99, here and in every
                            // branch below.
                            cNew.a((byte) toClampedByte(gsm.asu, 99));
                            cNew.f(gsm.arfcn);
                            cNew.g(gsm.bsic);
                            cNew.h(gsm.timingAdvance);
                            newCells.add(cNew);
                        } else {
                            com.autonavi.aps.protocol.aps.request.model.fields.cell.b c = new com.autonavi.aps.protocol.aps.request.model.fields.cell.b();
                            c.a(CellInfo2.parseIntSafe(gsm.mcc));
                            c.b(CellInfo2.parseIntSafe(gsm.mnc));
                            c.c(gsm.areaCode);
                            c.d(gsm.cellId);
                            c.a((byte) toClampedByte(gsm.asu, 99));
                            c.e(age);
                            request.a(c);
                        }
                    } else if (cell instanceof CdmaCellInfo) {
                        CdmaCellInfo cdma = (CdmaCellInfo)cell;
                        if (cdma.newApi) {
                            NewApiCells.b bNew = new NewApiCells.b();
                            bNew.a(cdma.main);
                            bNew.a(CellInfo2.parseIntSafe(cdma.mcc));
                            bNew.b(cdma.areaCode);
                            bNew.c(cdma.cellId);
                            bNew.d(cdma.baseStationId);
                            bNew.g(age);
                            bNew.a((byte) toClampedByte(cdma.asu, 99));
                            bNew.f(cdma.latitude);
                            bNew.e(cdma.longitude);
                            newCells.add(bNew);
                        } else {
                            com.autonavi.aps.protocol.aps.request.model.fields.cell.a_2 c2 = new com.autonavi.aps.protocol.aps.request.model.fields.cell.a_2();
                            c2.d(cdma.baseStationId);
                            c2.f(cdma.latitude);
                            c2.e(cdma.longitude);
                            c2.a(CellInfo2.parseIntSafe(cdma.mcc));
                            c2.c(cdma.cellId);
                            c2.b(cdma.areaCode);
                            c2.a((byte) toClampedByte(cdma.asu, 99));
                            c2.g(age);
                            request.a(c2);
                        }
                    } else if (cell instanceof LteCellInfo) {
                        LteCellInfo lte = (LteCellInfo)cell;
                        NewApiCells.f_2 lteNew = new NewApiCells.f_2();
                        lteNew.a(lte.main);
                        lteNew.a(CellInfo2.parseIntSafe(lte.mcc));
                        lteNew.b(CellInfo2.parseIntSafe(lte.mnc));
                        lteNew.c(lte.areaCode);
                        lteNew.d(lte.cellId);
                        lteNew.e(age);
                        lteNew.a((byte) toClampedByte(lte.asu, 99));
                        lteNew.f(lte.physicalId);
                        lteNew.g(lte.channel);
                        newCells.add(lteNew);
                    } else if (cell instanceof CellInfoLte2) {
                        CellInfoLte2 lte2 = (CellInfoLte2)cell;
                        NewApiCells.d_2 lte2New = new NewApiCells.d_2();
                        lte2New.a(lte2.main);
                        lte2New.a(CellInfo2.parseIntSafe(lte2.mcc));
                        lte2New.b(CellInfo2.parseIntSafe(lte2.mnc));
                        lte2New.c(lte2.areaCode);
                        lte2New.d(lte2.cellId);
                        lte2New.e(age);
                        lte2New.a((byte) toClampedByte(lte2.asu, 99));
                        lte2New.f(lte2.physicalId);
                        lte2New.g(lte2.channel);
                        int rsrp = lte2.rsrp;
                        int rsrq = lte2.rsrq;
                        int rssnr = lte2.rssnr;
                        int rssi = lte2.rssi;
                        int valueAsu = lte2.signalLevel;
                        boolean expCell = false;
                        // The flag is fetched once, with false as its default, and cached in the
                        // static field for all later cells and calls, including the NR branch.
                        if (newApiColEnabled == null) {
                            newApiColEnabled = CloudConstants.basicCloud.getFlag("newapicol", expCell);
                        }
                        if (newApiColEnabled) {
                            // clamp each value, shift it to be non-negative and pack it into one byte
                            int i_rsrp;
                            int i_rsrq;
                            int i_rssnr;
                            // The resulting bytes lie in these ranges: RSRP 1..100, RSRQ 1..50,
                            // RSSNR 1..73, RSSI 1..102. Example: -95, -10, 12 and 25 become 47,
                            // 36, 44 and 27, packed as 0x2F242C1B. With the flag off, signalLevel
                            // is sent unchanged.
                            if (rsrp < -140) {
                                i_rsrp = -141;
                            } else if (rsrp > -43) {
                                i_rsrp = -42;
                            } else {
                                i_rsrp = rsrp;
                            }
                            i_rsrp += 142;
                            if (rsrq < -44) {
                                i_rsrq = -45;
                            } else if (rsrq > 3) {
                                i_rsrq = 4;
                            } else {
                                i_rsrq = rsrq;
                            }
                            i_rsrq += 46;
                            if (rssnr < -30) {
                                i_rssnr = -31;
                            } else if (rssnr > 40) {
                                i_rssnr = 41;
                            } else {
                                i_rssnr = rssnr;
                            }
                            i_rssnr += 32;
                            if (rssi < 0) {
                                rssi = -1;
                            } else if (rssi > 99) {
                                rssi = 100;
                            }
                            rssi += 2;
                            valueAsu = ((i_rsrp << 24) | (i_rsrq << 16)) | (i_rssnr << 8) | rssi;
                        }
                        lte2New.h(valueAsu);
                        newCells.add(lte2New);
                    } else if (cell instanceof NrCellInfo) {
                        NrCellInfo nr = (NrCellInfo)cell;
                        NewApiCells.e_2 nrNew = new NewApiCells.e_2();
                        nrNew.a(nr.main);
                        nrNew.a(CellInfo2.parseIntSafe(nr.mcc));
                        nrNew.b(CellInfo2.parseIntSafe(nr.mnc));
                        nrNew.d(age);
                        nrNew.c(nr.areaCode);
                        nrNew.a(nr.cellId);
                        nrNew.a((byte) toClampedByte(nr.asu, 99));
                        nrNew.e(nr.physicalId);
                        nrNew.f(nr.channel);
                        int csiRsrp = nr.csiRsrp;
                        int csiRsrq = nr.csiRsrq;
                        int ssRsrp = nr.rssi;
                        boolean expCell = false;
                        if (newApiColEnabled == null) {
                            newApiColEnabled = CloudConstants.basicCloud.getFlag("newapicol", expCell);
                        }
                        int valueAsu;
                        // Packs three bytes: the csiRsrp byte at bits 16..23, csiRsrq at bits
                        // 8..15 and the rssi field in the low byte. Example: -100, -12 and 40
                        // become 42, 13 and 42, packed as 0x2A0D2A. With the flag off the value is
                        // Integer.MAX_VALUE.
                        if (newApiColEnabled) {
                            int i_rsrp;
                            int i_rsrq;
                            if (csiRsrp < -140) {
                                i_rsrp = -141;
                            } else if (csiRsrp > 100) {
                                i_rsrp = -42;
                            } else {
                                i_rsrp = csiRsrp;
                            }
                            i_rsrp += 142;
                            if (csiRsrq < -23) {
                                i_rsrq = -24;
                            } else if (csiRsrq > 100) {
                                i_rsrq = 101;
                            } else {
                                i_rsrq = csiRsrq;
                            }
                            i_rsrq += 25;
                            if (ssRsrp < 0) {
                                ssRsrp = -1;
                            } else if (ssRsrp > 97) {
                                ssRsrp = 98;
                            }
                            ssRsrp += 2;
                            valueAsu = ((i_rsrp << 16) | (i_rsrq << 8)) | ssRsrp;
                        } else {
                            valueAsu = Integer.MAX_VALUE;
                        }
                        nrNew.g(valueAsu);
                        newCells.add(nrNew);
                    }
                }
                // Passed even when every cell took a non-newApi path, in which case the container
                // is empty.
                request.a(newCells);
            }
        } catch (Exception e) {
            Logger2.error("RequestDataBuilder", e);
        }
    }

    /**
     * Sends up to 127 cells carrying only area code, cell ID and age (CDMA also carries its base
     * station ID), each with false as its first value. Age here uses the monotonic clock against
     * lastUpdateSystemMills, so wall-clock changes do not affect it.
     */
    public static void fillHistoryCells(final com.autonavi.aps.protocol.aps.request.model.a.a_2 request, final LocationCache cache) {
        CellInfo2 cell;
        HistoryCells.b cNew;
        try {
            ArrayList<CellInfo2> cells = cache.historyCellList;
            int count = Math.min(127, cells.size());
            if (count > 0) {
                HistoryCells historyCells = new HistoryCells();
                for (int i = 0; i < count; i++) {
                    cell = (CellInfo2) cells.get(i);
                    AppServices.timeSource.getClass();
                    // The clock is read once per cell, so later entries are measured slightly
                    // later; 65000 ms elapsed gives age 65.
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    int age = (int) ((elapsedRealtime - cell.lastUpdateSystemMills) / 1000);
                    if (cell instanceof CellInfoGsm2) {
                        CellInfoGsm2 gsm = (CellInfoGsm2) cell;
                        cNew = new HistoryCells.b();
                        cNew.a(false);
                        cNew.a(gsm.areaCode);
                        cNew.b(gsm.cellId);
                        cNew.c(age);
                        historyCells.add(cNew);
                    } else if (cell instanceof CdmaCellInfo) {
                        CdmaCellInfo cdma = (CdmaCellInfo) cell;
                        HistoryCells.a_2 c2 = new HistoryCells.a_2();
                        c2.a(false);
                        c2.a(cdma.areaCode);
                        c2.b(cdma.cellId);
                        c2.c(cdma.baseStationId);
                        c2.d(age);
                        historyCells.add(c2);
                    } else if (cell instanceof LteCellInfo) {
                        LteCellInfo lte = (LteCellInfo) cell;
                        // LteCellInfo uses HistoryCells.e_2 and CellInfoLte2 uses HistoryCells.c,
                        // both handled through the HistoryCells.b type.
                        HistoryCells.b lte2 = new HistoryCells.e_2();
                        lte2.a(false);
                        lte2.a(lte.areaCode);
                        lte2.b(lte.cellId);
                        lte2.c(age);
                        historyCells.add(lte2);
                    } else if (cell instanceof CellInfoLte2) {
                        CellInfoLte2 lte = (CellInfoLte2) cell;
                        HistoryCells.b cNew2 = new HistoryCells.c();
                        cNew2.a(false);
                        cNew2.a(lte.areaCode);
                        cNew2.b(lte.cellId);
                        cNew2.c(age);
                        historyCells.add(cNew2);
                    } else if (cell instanceof NrCellInfo) {
                        NrCellInfo nr = (NrCellInfo) cell;
                        HistoryCells.d_2 nrNew = new HistoryCells.d_2();
                        nrNew.a(false);
                        nrNew.a(nr.areaCode);
                        nrNew.a(nr.cellId);
                        nrNew.b(age);
                        historyCells.add(nrNew);
                    }
                }
                request.a(historyCells);
            }
        } catch (Exception e) {
            Logger2.error("RequestDataBuilder", e);
        }
    }

}

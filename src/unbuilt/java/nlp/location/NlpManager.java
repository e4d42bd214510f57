/*
 * Holds the network-location components and state, and processes each location result.
 * onLocationResult builds a failure report for a nonzero status code, throttled per code, and
 * passes the location and cache to the ScanHelper. It also logs status, and when scanMode is 6 or
 * more it records the location into a bounded HistoryStore. reportStatus logs an event only when
 * bit 0 of the ScanHelper flags is set.
 */
package nlp.location;

import android.os.SystemClock;

import com.amap.location.support.bean.location.AmapLocation;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.adapters.TaggedAdapter;
import app.binding2.TaskHolder;
import app.binding2.TooltipBinding;
import cache.LocationCache;
import app.core.ComponentHolder;
import config.NlConfig;
import app.gnss.AppUtils;
import history.HistoryStore;
import app.common.TaggedHolder;
import app.codec.JsonCache;
import location.ExtendedLocation;
import app.location3.LocationListenerAdapter;
import prefs.TextUtil;
import record.HistoryEntry;
import app.response.ActivityBinding;
import app.response.ApsRequest;
import app.util5.CommonUtils;
import status.ScanStatus;
import support.SupportComponent;

/**
 * 网络定位管理器
 */
public final class NlpManager {

    public LocationCache cellCache;

    public LocationCache wifiHistory;

    public TooltipBinding wifiScanner;

    public TaggedAdapter wifiCache;

    public ApsRequest cellScanner;

    public TaggedAdapter cloudProvider;

    public JsonCache configCache;

    public LocationListenerAdapter cellListener;


    public ReentrantReadWriteLock cacheLock;

    public TaskHolder locationListener;

    public ActivityBinding sensorHelper;

    public SupportComponent supportComponent;

    public ScanHelper scanHelper;
    public ComponentHolder gpsHelper;
    public HistoryStore historyBuffer;
    public ExtendedLocation gnssResult;
    public ExtendedLocation lastWifi;
    public ExtendedLocation lastCell;
    public AmapLocation lastLocation;
    public long lastScanTime;
    public long scanElapsed;
    public long scanStartTime;
    public long lastLocTime;
    public int scanMode;
    public boolean active;
    public int scanRetries;
    public volatile TaggedHolder scanState;
    public boolean started;
    public long decelerateUntil;

    /**
     * A shared task with key "l" and mode 0, the mode that rebuilds the shared callback from the
     * "l" config.
     */
    public static final CloudConfigTask DEFAULT_CONFIG_TASK = new CloudConfigTask("l", 0);

    public final void reportStatus(int i) {
        // Only the low bit matters: flags 3 logs the event, while flags 2 does not.
        if (1 == (this.scanHelper.flags & 1)) {
            CommonUtils.logEvent(i);
        }
    }

    public final void onLocationResult(LocationCache cache, ExtendedLocation location) {
        ScanHelper helper = scanHelper;
        helper.getClass();
        ScanStatus status = cache.status;
        int code = status.code;
        String s = "";
        if (code != 0) {
            AppUtils.timeSource.getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int lastCode = status.lastCode;
            int currentCode = status.code;
            // 同一失败原因 10 秒内只上报一次
            if (lastCode != currentCode || elapsedRealtime - status.lastReportTime >= 10000L) {
                status.lastReportTime = elapsedRealtime;
                status.lastCode = currentCode;
                s = new StringBuffer("v1#").append(status.code).append("#").append(status.detail).toString();
            }
        }
        if (location != null) {
            // A result without a location leaves the helper's previous lastLocation in place.
            helper.lastLocation = location;
        }
        helper.dispatch(1, new Object[]{location, cache});
        helper.reporter.getClass();
        if (!TextUtil.isEmpty(s)) {
            // 110149 is used when the location is null and 110150 when it is present. Nothing is
            // logged when the throttle produced no string.
            CommonUtils.logData(location == null ? 110149 : 110150, s.getBytes());
        }
        if (cache.status.code != 0) {
            com.bumptech.glide.d_2.j.onStatusChanged("netloc_fail_cause", cache.status.code, 0L, null);
        }
        if (location != null && cache.status.code != 0) {
            CommonUtils.logEvent(100823);
        }
        if (location != null && scanMode >= 6) {
            HistoryStore store = this.historyBuffer;
            store.getClass();
            HistoryEntry entry = new HistoryEntry();
            entry.time = location.time;
            // Coordinates are scaled by 10^7 and rounded to ints, so 39.9087 becomes 399087000.
            // Accuracy is rounded to the nearest int.
            entry.lat = (int) Math.round(location.lat * 1E07);
            entry.lon = (int) Math.round(location.lon * 1E07);
            entry.accuracy = Math.round(location.accuracy);
            entry.type = location.getType() + 1;
            try {
                // Text that cannot be parsed gives a code of 63 or a level of 0, so the entry is
                // still recorded.
                entry.code = Integer.parseInt(location.codeText);
            } catch (Exception e1) {
                entry.code = 63;
            }
            try {
                entry.level = Integer.parseInt(location.levelText);
            } catch (Exception e1) {
                entry.level = 0;
            }
            LinkedList entries = store.entries;
            // An empty store takes the entry directly; otherwise it is compared with held entries.
            if (entries.isEmpty()) {
                entries.add(entry);
                store.dirty = true;
            } else {
                // A type 2 entry is compared only with the newest entry, by lat, lon and accuracy,
                // so a run of identical fixes adds one entry. Other types are skipped when any
                // held entry is equal by equals.
                if (entry.type == 2) {
                    HistoryEntry last = (HistoryEntry) entries.getLast();
                    if (last.lat != entry.lat || last.lon != entry.lon || last.accuracy != entry.accuracy) {
                        // Once the size reaches NlConfig.minCount, the oldest entry is dropped
                        // before appending. With minCount 10 and 10 entries held, the list stays
                        // at 10.
                        if (entries.size() >= NlConfig.minCount) {
                            entries.removeFirst();
                        }
                        entries.add(entry);
                        store.dirty = true;
                    }
                } else if (!entries.contains(entry)) {
                    if (entries.size() >= NlConfig.minCount) {
                        entries.removeFirst();
                    }
                    entries.add(entry);
                    store.dirty = true;
                }
            }
        }
    }
}

/*
 * Holds the mutable state of one location session that AgnssReporter.requestAgnss reads: the
 * buffered measurement events, the previous and current locations, the RTK flag, the start and end
 * times, and the listener that receives fixes.
 */
package gnss;

import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.location.gnss.GnssMeasurementsEvent2;

/**
 * 单次定位会话的状态
 */
public final class GnssSession {
    public long startTime;
    public long endTime;
    public ArrayList pending;
    public boolean rtkEnabled;
    // 定位结果监听器
    public LocationListener2 listener;

    // 软算法相关状态
    public double[] threshold;
    /**
     * When this is null or empty, requestAgnss returns without solving.
     */
    public CopyOnWriteArrayList<GnssMeasurementsEvent2> ephemerisList;
    public AmapLocation lastLocation;
    public AmapLocation currentLocation;

    public int stateCode;
    public long updateTime;
    public long fixTime;
    public String source;
    public List satellites;

    public GnssSession() {
        // Defaults set at construction; pending starts as an empty list, not null.
        this.threshold = new double[]{-0.75, 30.0};
        this.pending = new ArrayList<>();
    }
}

/*
 * Runs one software GNSS fix per requestAgnss call. The call throttles by time, picks an algorithm
 * type and passes the session's buffered measurement events to RtkPositioner.computeFix. It then
 * logs the status codes, may forward the solve for extended reporting, and hands any resulting
 * location to the session listener. The instance keeps the throttle state and a run counter of
 * strong measurement epochs, which only algoType 6 uses.
 */
package gnss;

import android.os.Build;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import algo.AlgoBridge;
import app.util5.CommonUtils;
import device.DeviceInfo;
import app.gnss2.GnssMeasurement2;
import app.gnss2.MergeSoftRgm;
import logging.Logger2;
import app.location.gnss.GnssMeasurementsEvent2;
import app.location.gnss.RtkPositioner;
import rtk.SolveResult;
import app.util3.AppUtils;
import app.util3.ModelCounter;

/**
 * AGNSS (辅助 GNSS) 服务上报器
 */
public final class AgnssReporter {

    /**
     * Number of consecutive updateConsecutiveCount calls whose latest epoch had at least 10 good
     * satellites; any weaker epoch resets it to 0.
     */
    public int consecutiveCount;
    /**
     * Set only when a location reaches a listener; while it is null, requestAgnss never throttles.
     */
    public AmapLocation lastReportedLocation;
    /**
     * Stamped before the solve, so failed or empty attempts also restart the interval.
     */
    public long lastReportTime;
    public boolean isRtk;

    /**
     * 上报软算法结果
     */
    public static void reportSoftRgm() {
        if (com.bumptech.glide.d_2.j == null) {
            return;
        }
        try {
            RtkSolM sol = RtkPositioner.lastSolution;
            MergeSoftRgm rgm = new MergeSoftRgm();
            rgm.rgmfSats = new ArrayList<>();
            if (sol != null) {
                rgm.tickTime = sol.b;
                rgm.satNum = (short) 0;
                try {
                    rgm.valid = true;
                } catch (Exception e) {
                    Logger2.error("SoftRgm", e);
                    rgm.valid = false;
                }
            }

            if (rgm.valid && rgm.satNum > 0) {
                byte[] data = AppUtils.serialize(rgm);
                if (data != null) {
                    // 508 × 1024 = 520,192 bytes; a larger payload is logged and dropped.
                    if (data.length < 508 * 1024) {
                        com.bumptech.glide.d_2.j.onDataReport("merge_soft_rgm", -1L, -1L, data);
                    } else {
                        Logger2.warn("gnssalgo", "onDataReport transfer too much data, size:" + data.length);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("gnssalgo", e);
        }
    }

    /**
     * 统计最新一组测量中已解码且信号较好的卫星数
     */
    public final void updateConsecutiveCount(CopyOnWriteArrayList<GnssMeasurementsEvent2> events) {
        // Precondition: events is non-empty, otherwise get(-1) throws; requestAgnss checks this
        // before calling.
        GnssMeasurementsEvent2 lastEvent = events.get(events.size() - 1);
        List<GnssMeasurement2> measurements = lastEvent.measurements;

        // -1 marks an unusable epoch (SDK below O, no measurements, or a failed clock check),
        // which also resets the run.
        int validCount = -1;
        if (DeviceInfo.getSdkInt() >= Build.VERSION_CODES.O && measurements != null) {
            AmapGnssClock clock = lastEvent.clock;
            if (clock != null && clock.a(4) && clock.a(8)) {
                validCount = 0;
                for (GnssMeasurement2 m : measurements) {
                    // A measurement counts only if state bit 0x08 or 0x80 is set.
                    if (((m.state & 0x08) > 0) || ((m.state & (1 << 7)) > 0)) {
                        double cn0 = m.cn0DbHz;
                        // Converts nanoseconds to metres with the speed of light: 100 ns gives
                        // 29.98 m and passes, while 200 ns gives 59.96 m and fails the 50 m limit.
                        double uncMeters = ((m.receivedSvTimeUncertaintyNanos * 2.99792458E8) * 1.0E-9);
                        if (cn0 > 20.0D && uncMeters < 50.0D) {
                            validCount++;
                        }
                    }
                }
            }
        }

        // Example: epochs with 12, 11, 9 and 14 good satellites give counts 1, 2, 0 and 1.
        if (validCount >= 10) {
            consecutiveCount++;
        } else {
            consecutiveCount = 0;
        }
    }

    /**
     * 核心逻辑：检查间隔，解算位置并回调结果
     */
    public final void requestAgnss(GnssSession session) {
        if (DeviceInfo.getSdkInt() < Build.VERSION_CODES.O) {
            return;
        }

        AlgoBridge.timeSource.getClass();
        long now = System.currentTimeMillis();
        // Example with the 5000 ms default: a previous attempt at 10,000 and now 13,000 gives 3000
        // < 5000, so the call returns without solving.
        if (lastReportedLocation != null && (now - lastReportTime < GnssConfig.minIntervalMillis)) {
            return;
        }
        lastReportTime = now;

        try {
            CopyOnWriteArrayList<GnssMeasurementsEvent2> rawData = session.ephemerisList;
            if (rawData == null || rawData.size() <= 0) {
                return;
            }

            ModelCounter.increment("request_agnss_soft_count");

            AmapLocation lastLoc = session.lastLocation;
            AmapLocation currLoc = session.currentLocation;
            isRtk = session.rtkEnabled;
            SolveResult solveResult;

            // Type 6 is solved only after five consecutive strong epochs; until then type 4 is
            // solved instead.
            if (GnssConfig.algoType == 6) {
                updateConsecutiveCount(rawData);
                if (consecutiveCount >= 5) {
                    solveResult = RtkPositioner.computeFix(GnssConfig.algoType, lastReportTime, rawData, lastLoc, currLoc, isRtk);
                } else {
                    solveResult = RtkPositioner.computeFix(4, lastReportTime, rawData, lastLoc, currLoc, isRtk);
                }
            } else {
                solveResult = RtkPositioner.computeFix(GnssConfig.algoType, lastReportTime, rawData, lastLoc, currLoc, isRtk);
            }

            if (solveResult == null) {
                return;
            }

            int[] statusCodes = solveResult.codes;
            int baseLogId = isRtk ? 100400 : 100300;
            // Example: codes [2, -3] without RTK log 100300 + 20 + 3 = 100323; the codes array
            // needs at least two entries.
            CommonUtils.logEvent(baseLogId + Math.abs(statusCodes[0]) * 10 + Math.abs(statusCodes[1]));

            boolean isRecoverable = RtkPositioner.isRecoverable(solveResult.codes);
            // slogl 0 forwards only recoverable solves; slogl 2 or a recoverable result also
            // attaches the raw events; other nonzero levels forward without events.
            if (GnssConfig.slogl != 0 || isRecoverable) {
                List<GnssMeasurementsEvent2> events = null;
                if (GnssConfig.slogl == 2 || isRecoverable) {
                    events = rawData;
                }
                AmapLocation reportLoc = null;
                // The current session location is attached only for solve mode 1.
                if (solveResult.mode == 1) {
                    reportLoc = currLoc;
                }
                AlgoBridge.reportGnssFixExtended(now, solveResult, events, isRtk, lastLoc, session.startTime, session.endTime, reportLoc);
            }

            reportSoftRgm();
            AmapLocation resultLoc = solveResult.location;
            if (resultLoc == null) {
                return;
            }
            int resultCode = solveResult.resultCode;
            int finalLogId = isRtk ? 100547 : 100525;
            CommonUtils.logEvent(finalLogId + resultCode);

            LocationListener2 listener = session.listener;
            // Without a listener the result is dropped and lastReportedLocation stays unchanged,
            // so throttling does not start.
            if (listener != null) {
                ModelCounter.increment("agnss_soft_count");
                if (DeviceInfo.platformType == 8) {
                    // Timestamps come from the newest buffered event; the list was checked to be
                    // non-empty above.
                    resultLoc.i("eventUnixTime", session.ephemerisList.get(session.ephemerisList.size() - 1).utcTime);
                    resultLoc.i("eventTickTime", session.ephemerisList.get(session.ephemerisList.size() - 1).elapsedTime);
                }

                resultLoc.i("softGnssType", 1);
                listener.onLocation(-1, resultLoc);
                lastReportedLocation = resultLoc;
            }

        } catch (Exception e) {
            Logger2.error("gnssalgo", e);
        }
    }
}

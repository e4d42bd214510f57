/*
 * Drives native GNSS position solving from measurement events and keeps solver state shared across
 * calls in static fields. computeFix picks a strategy by mode and falls back to other solver modes
 * while the previous attempt returned info without a location; solveBatch replays each event newer
 * than lastEpochTime, and solve3dma uses a separate native routine. Each solve resets native state
 * after a gap over 3000 ms or a clock change, builds an observation, checks satellite counts,
 * calls native code and turns a success into a location. Once consecutiveFailures reaches 3,
 * further failures reset state.
 */
package app.location.gnss;

import app.gnss.AppUtils;
import app.util5.CommonUtils;
import device.DeviceInfo;
import gnss.GnssConfig;
import logging.Logger2;
import gnss2.GnssNativeBridge;
import satellite.SatelliteInfo;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.security.gnssrtk.GnssObservation;
import com.amap.location.support.security.gnssrtk.RtkSolM;
import com.autonavi.jni.location.security.NativeCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RtkPositioner {

    /**
     * Shared output array filled by the native solver; solveRtk copies only indexes 4 and 5 into a
     * fix, and clearSolution zeroes it before each solve.
     */
    public static final double[] solution = new double[6];
    /**
     * Shared five-slot seed handed to the native solver; solveRtk refills it on every call.
     */
    public static final double[] workBuffer = new double[5];
    /**
     * Single result object reused by every solve and reset by clearSolution, so its values belong
     * to the most recent call only.
     */
    public static final RtkSolM rtkSolution = new RtkSolM();
    /**
     * Incremented on each -3/5 status; once it reaches 3, observations are built with the last
     * flag false and each further -3/5 status calls resetState.
     */
    public static int consecutiveFailures = 0;
    /**
     * Epoch gate for solveBatch: only events whose elapsedTime is strictly greater are solved.
     */
    public static long lastEpochTime = 0L;
    /**
     * -9999 means no clock seen yet; any different clock j forces a reset.
     */
    public static int lastClockId = -9999;
    /**
     * Time of the previous solve, used to skip repeated times and to reset after gaps over 3000
     * ms.
     */
    public static long lastSolveTime = 0L;

    /**
     * Single-epoch modes use only the last event. Modes 0 and 1 try one solver mode; 2 tries 0
     * then 1; 3 and 4 go on to 3 and then 2 only when allowExtended; 5 solves the whole batch; 6
     * tries the batch then 1, 3, 2. A fallback runs only when the previous info is non-null and
     * lacks a location, so a null result stops the chain. Unknown modes return an empty info.
     */
    public static GnssAlgoInfo computeFix(int mode, long timeMs, CopyOnWriteArrayList events,
        AmapLocation location, AmapLocation fallbackLocation, boolean allowExtended) {
        GnssAlgoInfo info;
        GnssMeasurementsEvent2 latest;
        // A null or empty list leaves latest null, which makes every solveRtk call return null.
        if (events != null && events.size() != 0) {
            latest = (GnssMeasurementsEvent2) events.get(events.size() - 1);
        } else {
            latest = null;
        }

        switch (mode) {
            case 0:
                info = solveRtk(0, timeMs, latest, location, fallbackLocation, 0, null);
                break;
            case 1:
                info = solveRtk(1, timeMs, latest, location, fallbackLocation, 0, null);
                break;
            case 2:
                info = solveRtk(0, timeMs, latest, location, fallbackLocation, 0, null);
                if (info != null && info.location == null) {
                    info = solveRtk(1, timeMs, latest, location, fallbackLocation, 0, null);
                }
                break;
            case 3:
                info = solveRtk(0, timeMs, latest, location, fallbackLocation, 0, null);
                if (info != null && info.location == null) {
                    info = solveRtk(1, timeMs, latest, location, fallbackLocation, 0, null);
                    if (info != null && info.location == null && allowExtended) {
                        info = solveRtk(3, timeMs, latest, location, fallbackLocation, 0, null);
                    }
                }
                break;
            case 4:
                info = solveRtk(0, timeMs, latest, location, fallbackLocation, 0, null);
                if (info != null && info.location == null) {
                    info = solveRtk(1, timeMs, latest, location, fallbackLocation, 0, null);
                    if (info != null && info.location == null && allowExtended) {
                        info = solveRtk(3, timeMs, latest, location, fallbackLocation, 0, null);
                        if (info != null && info.location == null && allowExtended) {
                            info = solveRtk(2, timeMs, latest, location, fallbackLocation, 0, null);
                        }
                    }
                }
                break;
            case 5:
                info = solveBatch(timeMs, events, location, fallbackLocation, allowExtended, false);
                break;
            case 6:
                info = solveBatch(timeMs, events, location, fallbackLocation, allowExtended, false);
                if (info != null && info.location == null) {
                    info = solveRtk(1, timeMs, latest, location, fallbackLocation, 0, null);
                    if (info != null && info.location == null && allowExtended) {
                        info = solveRtk(3, timeMs, latest, location, fallbackLocation, 0, null);
                        if (info != null && info.location == null && allowExtended) {
                            info = solveRtk(2, timeMs, latest, location, fallbackLocation, 0, null);
                        }
                    }
                }
                break;
            default:
                info = new GnssAlgoInfo();
                break;
        }

        return info;
    }

    public static int countConstellations(double[] config, ArrayList infos) {
        // Base by config[0]: 0 gives 2 or 3, 1 gives 3 or 4 (the larger when config[2] is not 1),
        // 2 gives 1, 3 keeps 2, anything else 3. Example: config[0] 0 and config[2] 0 give 3;
        // satellites G01, J02 and E05 add 2, so the result is 5.
        int base = 2;
        if (config[0] == 0.0D) {
            if (config[2] != 1.0D) {
                base = 3;
            }
        } else if (config[0] == 1.0D) {
            if (config[2] != 1.0D) {
                base = 4;
            } else {
                base = 3;
            }
        } else if (config[0] == 2.0D) {
            base = 1;
        } else if (config[0] != 3.0D) {
            base = 3;
        }

        // GPS, QZSS and SBAS satellites are all counted as "G"
        HashSet systems = new HashSet();
        Iterator iterator = infos.iterator();

        while (iterator.hasNext()) {
            SatelliteInfo info = (SatelliteInfo) iterator.next();
            // Matching uses contains, so the first test that hits decides; an id containing none
            // of G, J, S, R, E or C adds nothing.
            if (!info.id.contains("G") && !info.id.contains("J") && !info.id.contains("S")) {
                if (info.id.contains("R")) {
                    systems.add("R");
                } else if (info.id.contains("E")) {
                    systems.add("E");
                } else if (info.id.contains("C")) {
                    systems.add("C");
                }
            } else {
                systems.add("G");
            }
        }

        return base + systems.size();
    }

    /**
     * Single-epoch solve through NativeCore.get3DMA1 with a model list and reference location,
     * sharing the reset, failure count and observation steps of solveRtk. Returns null when sdkInt
     * is below 26, when the last event lacks measurements or clock, or when timeMs repeats the
     * previous solve in any mode; otherwise returns info, with a location only when the native
     * call returns 1.
     */
    public static GnssAlgoInfo solve3dma(long timeMs,
                              CopyOnWriteArrayList events, List modelList, long modelParam,
                              AmapLocation referenceLocation, long referenceParam) {
        double[] result = new double[9];
        GnssMeasurementsEvent2 latest;
        if (events != null && events.size() != 0) {
            latest = (GnssMeasurementsEvent2) events.get(events.size() - 1);
        } else {
            latest = null;
        }

        if (DeviceInfo.sdkInt() < 26) {
            if (DeviceInfo.debugLevel == 8) {
                Logger2.debug("gnssalgo_core", "return1");
            }

            return null;
        } else if (latest != null && latest.measurements != null
                && latest.clock != null) {
            if (timeMs == lastSolveTime) {
                if (DeviceInfo.debugLevel == 8) {
                    Logger2.debug("gnssalgo_core", "return2");
                }

                return null;
            }

            // For example, with a previous solve at 10000, a call at 13500 resets native state,
            // while one at 12900 with the same clock j keeps it.
            if (timeMs - lastSolveTime > 3000L
                    || lastClockId != latest.clock.j) {
                lastClockId = -9999;
                lastSolveTime = 0L;
                resetState(0L);
            }

            lastSolveTime = timeMs;
            lastClockId = latest.clock.j;
            GnssAlgoInfo info = new GnssAlgoInfo();
            info.satelliteCount = latest.measurements.size();
            // config[0] and config[2] are both 0 here, so countConstellations starts from base 3.
            double[] config = new double[]{0.0, 15.0, 0.0, 7200.0, 0.0, 1.0, 0.0, 0.0};
            clearSolution(info);
            GnssObservation observation = GnssObservationBuilder
                .buildObservation(latest.measurements, latest.clock,
                    timeMs, consecutiveFailures < 3);
            if (observation == null) {
                // The same -3/4 pair as solveRtk marks an observation that could not be built; the
                // info returns with its satellite count but no location.
                info.status[0] = -3;
                info.status[1] = 4;
                if (DeviceInfo.debugLevel == 8) {
                    Logger2.debug("gnssalgo_core", "return aGnssAlgoInfo1");
                }

                return info;
            } else {
                info.requiredSatellites = countConstellations(config, observation.c);
                info.usedSatellites = observation.a;
                GnssNativeBridge bridge = AppUtils.settings;
                long utcTime = latest.utcTime;
                int[] status = info.status;
                bridge.getClass();

                // Stays 0 if the native call throws, so the info returns without a location.
                int detectResult = 0;
                try {
                    detectResult = NativeCore.get3DMA1(observation, utcTime, modelList, modelParam,
                        referenceLocation, referenceParam, status, result);
                } catch (Throwable e) {
                    Logger2.error("a", e);
                }

                if (DeviceInfo.debugLevel == 8) {
                    Logger2.debug("gnssalgo_core", "detect:" + detectResult);
                }

                // At 3 or more failures, each new -3/5 status resets state to this event's
                // elapsedTime, which makes solveBatch skip events up to that time plus 1.
                if (info.status[0] == -3 && info.status[1] == 5) {
                    ++consecutiveFailures;
                    if (consecutiveFailures >= 3) {
                        resetState(latest.elapsedTime);
                        CommonUtils.logEvent(100727);
                    }
                }

                if (detectResult != 1) {
                    if (DeviceInfo.debugLevel == 8) {
                        Logger2.debug("gnssalgo_core", "return aGnssAlgoInfo2");
                    }

                    return info;
                } else {
                    RtkSolM rtk = rtkSolution;
                    // Result layout as read here: [0] goes to rtk.b, [1] to rtk.a and fix.d, [2]
                    // to [4] to g, f and h, and [5] to [8] as floats to k, i, j and m.
                    rtk.b = (long) result[0];
                    rtk.a = result[1];
                    AmapLocation fix = new AmapLocation("agnss", 13, 0);
                    fix.a_6 = "agnss";
                    fix.d = (long) result[1];
                    // From sdkInt 29 the fix time comes from the clock's g; below that it is
                    // utcTime times 1,000,000, so 1500 becomes 1,500,000,000.
                    if (DeviceInfo.sdkInt() >= 29) {
                        fix.e = latest.clock.g;
                    } else {
                        fix.e = latest.utcTime * 1000000L;
                    }

                    fix.g = result[2];
                    fix.f = result[3];
                    fix.h = result[4];
                    fix.k = (float) result[5];
                    fix.i = (float) result[6];
                    fix.j = (float) result[7];
                    fix.m = (float) result[8];
                    fix.i("satelliteCount", (byte) info.satelliteCount);
                    // 261 stays distinct from solveRtk's mode + 256, which gives 256 to 260 for
                    // modes 0 to 4.
                    fix.c = 261;
                    fix.i("satunms", info.usedSatellites);
                    info.location = fix;
                    info.solutionType = rtk.e;
                    if (DeviceInfo.debugLevel == 8) {
                        Logger2.debug("gnssalgo_core", "return aGnssAlgoInfo3");
                    }

                    return info;
                }
            }
        } else {
            if (DeviceInfo.debugLevel == 8) {
                Logger2.debug("gnssalgo_core", "return1");
            }

            return null;
        }
    }

    /**
     * Restarts native solver state and clears the observation builder's clock-bias, drift and dfr
     * fields, so the next observation starts without them. lastEpochTime becomes epochTime + 1:
     * after resetState(5000), solveBatch skips events at 5000 and 5001 and solves one at 5002. A
     * native failure is logged, and the Java fields are cleared anyway.
     */
    public static void resetState(long epochTime) {
        lastEpochTime = epochTime + 1L;
        AppUtils.settings.getClass();

        try {
            NativeCore.initState();
        } catch (Throwable e) {
            Logger2.error("a", e);
        }

        GnssObservationBuilder.hasClockBias = false;
        GnssObservationBuilder.clockBiasNanos = -1L;
        GnssObservationBuilder.clockDriftFraction = -1.0D;
        GnssObservationBuilder.dfrOffset = null;
    }

    /**
     * Solves, in list order, every event newer than lastEpochTime, always with solver mode 4, and
     * returns the info from the last one solved, which may be null. With no event solved it
     * returns a fresh empty info and leaves state alone. With seedLast, only the final event is
     * solved with seedMode 2, seeding from location.
     */
    public static GnssAlgoInfo solveBatch(long timeMs,
        CopyOnWriteArrayList events, AmapLocation location, AmapLocation fallbackLocation,
        boolean allowExtended, boolean seedLast) {
        if (DeviceInfo.sdkInt() < 26) {
            return null;
        } else {
            GnssAlgoInfo info = new GnssAlgoInfo();
            Arrays.fill(workBuffer, 0.0D);
            int count = events.size();
            boolean processed = false;

            for (int index = 0; index < count; ++index) {
                GnssMeasurementsEvent2 event = (GnssMeasurementsEvent2) events.get(index);
                long epochTime = event.elapsedTime;
                // lastEpochTime does not change inside the loop, so the gate uses its value from
                // before the call; with 1000 and events at 900, 1000, 1100 and 1200, only the last
                // two are solved.
                if (epochTime > lastEpochTime) {
                    if (index + 1 >= count && seedLast) {
                        // timeMs is overwritten with each solved epoch, so the code after the loop
                        // sees the last solved event's time.
                        timeMs = epochTime;
                        info = solveRtk(4, epochTime, event, location, fallbackLocation, 2, null);
                    } else {
                        timeMs = epochTime;
                        info = solveRtk(4, timeMs, event, location, fallbackLocation, 0, null);
                    }

                    processed = true;
                }
            }

            RtkSolM rtk = rtkSolution;
            if (processed) {
                rtk.getClass();
            }

            if (processed) {
                rtk.getClass();
                // The state is kept only for a -3/5 status under 3 failures, with lastEpochTime
                // set to the last solved epoch; any other outcome calls resetState, leaving
                // lastEpochTime one past it.
                if (info != null && info.status[0] == -3 && info.status[1] == 5 && consecutiveFailures < 3) {
                    lastEpochTime = timeMs;
                    return info;
                }

                resetState(timeMs);
            }

            return info;
        }
    }

    /**
     * Puts the shared solution and rtkSolution back to sentinels (-1, -1, -10, fresh six-element
     * arrays) and zeroes info's status with solutionType -1, so an early failure does not carry
     * values from an earlier solve.
     */
    public static void clearSolution(GnssAlgoInfo info) {
        Arrays.fill(solution, 0.0D);
        RtkSolM rtk = rtkSolution;
        rtk.a = -1.0D;
        rtk.b = -1L;
        rtk.g.clear();
        rtk.c = new double[6];
        rtk.d = new double[6];
        rtk.e = -1;
        rtk.f = -10.0D;
        Arrays.fill(info.status, 0);
        info.solutionType = -1;
    }

    /**
     * False for null or when f and g are both exactly 0.0; otherwise fresh when timeMs minus d is
     * at most maxAgeMs. Example: d 100000, timeMs 115000, maxAgeMs 20000 gives 15000, fresh;
     * timeMs 130000 gives 30000, not fresh. A d later than timeMs also counts as fresh.
     */
    public static boolean isLocationFresh(AmapLocation location, long maxAgeMs, long timeMs) {
        if (location == null) {
            return false;
        } else {
            return location.f == 0.0 && location.g == 0.0 ? false : timeMs - location.d <= maxAgeMs;
        }
    }

    /**
     * True only for the status pairs (-2, 1), (-3, 2) and (-9, 1); only the first two entries are
     * read.
     */
    public static boolean isRecoverable(int[] status) {
        if (status[0] == -2 && status[1] == 1) {
            return true;
        } else if (status[0] == -3 && status[1] == 2) {
            return true;
        } else {
            return status[0] == -9 && status[1] == 1;
        }
    }

    /**
     * Solves one event with the native rtknchip routine under the given solver mode. seedMode
     * above 0 seeds from location directly, and overrides replace config from index 1 onward.
     * Returns null when sdkInt is below 26, when event data is missing, or when mode 4 repeats the
     * previous time; otherwise returns info, whose location is set only when the native result is
     * 1.
     */
    public static GnssAlgoInfo solveRtk(int mode, long timeMs, GnssMeasurementsEvent2 event, AmapLocation location,
        AmapLocation fallbackLocation, int seedMode,
        double[] overrides) {
        if (DeviceInfo.sdkInt() >= 26 && event != null && event.measurements != null && event.clock != null) {
            // Only mode 4 skips a repeated time, so computeFix can retry modes 1, 3 and 2 at the
            // same timeMs; those retries see a zero gap and the same clock, so native state is
            // kept.
            if (timeMs == lastSolveTime && mode == 4) {
                return null;
            }

            if (timeMs - lastSolveTime > 3000L || lastClockId != event.clock.j) {
                lastClockId = -9999;
                lastSolveTime = 0L;
                resetState(0L);
            }

            lastSolveTime = timeMs;
            lastClockId = event.clock.j;
            GnssAlgoInfo info = new GnssAlgoInfo();
            info.satelliteCount = event.measurements.size();
            // Modes 2 and 3 report GnssConfig.slinkDistance whenever timeMs is above 5000.
            if (2 == mode || 3 == mode) {
                StatusReporter reporter = StatusReporter.getInstance();
                if (timeMs > 6000L) {
                    int distance = GnssConfig.slinkDistance;
                    reporter.getClass();
                    StatusReporter.reportStatus(distance);
                    info.status[0] = -3;
                    info.status[1] = 3;
                } else if (timeMs > 5000L) {
                    int distance = GnssConfig.slinkDistance;
                    reporter.getClass();
                    StatusReporter.reportStatus(distance);
                } else {
                    reporter.getClass();
                }
            }

            // 0: primary location, 1: fallback location, -1: none usable
            int source = -1;
            // Preference order: primary within 20000, fallback within 20000, primary within
            // 600000, then fallback within 600000. Example: primary 30000 old and fallback 10000
            // old picks the fallback; both 30000 old picks the primary.
            if (isLocationFresh(location, 20000L, timeMs)) {
                source = 0;
            } else if (isLocationFresh(fallbackLocation, 20000L, timeMs)) {
                source = 1;
            } else if (isLocationFresh(location, 600000L, timeMs)) {
                source = 0;
            } else if (isLocationFresh(fallbackLocation, 600000L, timeMs)) {
                source = 1;
            }

            double[] seed = workBuffer;
            // Zeroing first means that when no reference is fresh, the seed stays all zero.
            Arrays.fill(seed, 0.0D);
            if (source == 0) {
                seed[0] = location.f;
                seed[1] = location.g;
                seed[2] = location.h;
            } else if (source == 1) {
                seed[0] = fallbackLocation.f;
                seed[1] = fallbackLocation.g;
                seed[2] = fallbackLocation.h;
            }

            info.referenceSource = source;

            // Modes other than 0 and 4 need a reference: with an all-zero seed they return status
            // -3/1 before any native work.
            if (mode != 0 && 4 != mode) {
                if (seed[0] == 0.0 && seed[1] == 0.0 && seed[2] == 0.0) {
                    info.status[0] = -3;
                    info.status[1] = 1;
                    return info;
                }
            }

            // A positive seedMode replaces the chosen reference with location itself, even when it
            // was stale or the fallback was chosen; seed[4] takes location.j converted to radians.
            if (seedMode > 0) {
                Arrays.fill(seed, 0.0);
                seed[0] = location.f;
                seed[1] = location.g;
                seed[2] = location.h;
                seed[3] = location.i;
                seed[4] = Math.toRadians(location.j);
            }

            // config[0] carries the mode. Mode 1 cuts config[3] from 7200 to 1800. Modes 0 and 4
            // set config[6] and config[7] from seedMode: 2 gives 1 and 0, 1 gives 2 and 1, any
            // other value leaves 0 and 0.
            double[] config = new double[]{(double) mode, 15.0, 0.0, 7200.0, 0.0,
                1.0, 0.0, 0.0};
            if (mode != 0 && 4 != mode) {
                if (1 == mode) {
                    config[3] = 1800.0;
                }
            } else {
                config[5] = 1.0;
                if (seedMode == 2) {
                    config[6] = 1.0;
                } else if (seedMode == 1) {
                    config[6] = 2.0;
                    config[7] = 1.0;
                }
            }

            clearSolution(info);
            // Overrides shift by one, so overrides[0] lands in config[1], and more than seven
            // values would run past the array.
            if (overrides != null) {
                for (int index = 0; index < overrides.length; ++index) {
                    config[index + 1] = overrides[index];
                }
            }

            GnssObservation observation = GnssObservationBuilder
                .buildObservation(event.measurements, event.clock,
                    timeMs,
                    consecutiveFailures < 3);
            if (observation == null) {
                info.status[0] = -3;
                info.status[1] = 4;
                return info;
            } else {
                info.requiredSatellites = countConstellations(config, observation.c);
                int usedCount = observation.a;
                info.usedSatellites = usedCount;
                double[] solved = solution;
                int solveResult = -1;
                // Too few used satellites fails with -4/5 and skips the native call unless the
                // mode is 4 or the solve is seeded; for example, 4 used against 5 required.
                if (usedCount < info.requiredSatellites
                        && 4 != mode && seedMode <= 0) {
                    info.status[0] = -4;
                    info.status[1] = 5;
                } else {
                    StatusReporter.getInstance().getClass();
                    GnssNativeBridge bridge = AppUtils.settings;
                    long utcTime = event.utcTime;
                    int[] status = info.status;
                    StatusReporter.getInstance().getClass();
                    bridge.getClass();

                    try {
                        solveResult = NativeCore.rtknchip(observation, utcTime, seed, solved, status,
                            config, rtkSolution, null);
                    } catch (Throwable e) {
                        Logger2.error("a", e);
                        // A thrown native error counts as result 0, so no fix is produced.
                        solveResult = 0;
                    }
                }

                RtkSolM rtk = rtkSolution;
                // rtk.b takes event.utcTime even when the solve failed or was skipped.
                rtk.b = event.utcTime;
                if (info.status[0] == -3 && info.status[1] == 5) {
                    ++consecutiveFailures;
                    if (consecutiveFailures >= 3) {
                        resetState(event.elapsedTime);
                        CommonUtils.logEvent(100727);
                    }
                }

                // Seeded solves report zero used satellites, both in info and in the satunms extra
                // of a fix.
                if (seedMode > 0) {
                    info.usedSatellites = 0;
                }

                if (solveResult == 1) {
                    // The drift value stored here feeds later observation building until
                    // resetState clears it.
                    if (1 == info.status[1]) {
                        // clock drift converted to metres per second
                        GnssObservationBuilder.dfrOffset = rtk.d[4] * 2.99792458E8;
                        if (DeviceInfo.debugLevel == 8) {
                            Logger2.debug("gnssalgo_core", "soft gnss provide mdfr:" + GnssObservationBuilder.dfrOffset);
                        }
                    }

                    AmapLocation fix = new AmapLocation("agnss", 13, 0);
                    fix.a_6 = "agnss";
                    // The fix time comes from rtk.a as filled by the native call; only solved[4]
                    // and solved[5] are copied, and k, j, i and m are zeroed.
                    fix.d = (long) rtk.a;
                    if (DeviceInfo.sdkInt() >= 29) {
                        fix.e = event.clock.g;
                    } else {
                        fix.e = event.utcTime * 1000000L;
                    }

                    fix.g = solved[4];
                    fix.f = solved[5];
                    fix.k = 0.0F;
                    fix.j = 0.0F;
                    fix.i = 0.0F;
                    fix.m = 0.0F;
                    fix.i("satelliteCount", (byte) info.satelliteCount);
                    // The fix type carries the solver mode: mode 1 gives 257 and mode 4 gives 260.
                    fix.c = mode + 256;
                    fix.i("satunms", info.usedSatellites);
                    info.location = fix;
                    info.solutionType = rtk.e;
                    info.solutionScore = rtk.f;
                    return info;
                }
                return info;
            }

        } else {
            return null;
        }
    }

}

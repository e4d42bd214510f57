/*
 * Converts one batch of raw GNSS measurements and a receiver clock into an observation, deriving
 * receiver time and then each signal's pseudorange, Doppler and code label. Clock bias and drift
 * are cached in static fields when a clock passes both a(4) and a(8), and later calls that pass
 * needUseClockBias reuse that cache instead of the current clock. Signals are first gathered in a
 * map, then screened so that whole pseudoranges far from the largest agreeing cluster are cut to
 * their one-millisecond part. An optional check against dfrOffset can reject the whole batch.
 */
package app.location.gnss;

import android.support.v4.media.f_2;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.security.gnssrtk.GnssObservation;
import device.DeviceInfo;
import logging.Logger2;
import app.gnss2.GnssMeasurement2;
import observation.GnssTime;
import observation.SatelliteInfo;
import app.util5.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class GnssObservationBuilder {
    public static final long NANOS_PER_MS = TimeUnit.MILLISECONDS.toNanos(1);
    public static final long NANOS_PER_DAY = TimeUnit.DAYS.toNanos(1);
    public static final long NANOS_PER_WEEK = TimeUnit.DAYS.toNanos((long) 7);
    /**
     * Bias in nanoseconds copied from the clock's i field; -1 until a clock passing a(4) and a(8)
     * has been seen, and shared by every call.
     */
    public static long mClockBiasNanos = -1;
    /**
     * Drift copied from the clock's c field; its integer part is subtracted from the receiver time
     * and its fraction is carried into fractionalSeconds.
     */
    public static double mClockDriftFraction = -1;
    /**
     * Becomes true once a bias is cached; nothing in this class resets it, so the two cached
     * values stay in use for later calls.
     */
    public static boolean mHasClockBias = false;
    /**
     * Reference pseudorange rate for the final batch check; when null that check is skipped, and
     * nothing in this class assigns it.
     */
    public static Double dfrOffset = null;

    // Days from 1970-01-01 to the GPS epoch 1980-01-06.
    public static final long epochOffsetSeconds = TimeUnit.DAYS.toSeconds(3657);
    public static final long epochOffsetNanos = TimeUnit.SECONDS.toNanos(epochOffsetSeconds);

    /**
     * Returns null for the early exits and for a batch rejected by the dfrOffset check; otherwise
     * the list in c may still be empty if no measurement maps to a known signal.
     */
    public static GnssObservation buildObservation(List<GnssMeasurement2> measurements, AmapGnssClock clock,
            long locationTimestamp, boolean needUseClockBias) {

        // All three conditions return null before any state is touched; the log line is written
        // only when logLevel is 8.
        if (DeviceInfo.sdkVersion() < 26 || measurements == null || clock == null) {
            if (DeviceInfo.logLevel == 8) {
                Logger2.log("gnssconvert",
                        "measurements is null:" + (measurements == null)
                                + ", clok is null:" + (clock == null));
            }
            return null;
        }

        GnssObservation gnssObservation = new GnssObservation();
        gnssObservation.c = new ArrayList<SatelliteInfo>();
        // Keyed by signal label plus code label, so a later measurement with the same pair
        // replaces an earlier one in the batch.
        HashMap<String, SatelliteInfo> tempMap = new HashMap<String, SatelliteInfo>();
        long locationTimeUTCNanos;
        double locationTimeUTCNanosServise = 0.0D;
        // The cached bias is used even if the current clock differs; when needUseClockBias is
        // false, a clock passing a(4) and a(8) overwrites the cache instead.
        if (mHasClockBias && needUseClockBias) {
            locationTimeUTCNanos = (clock.l - mClockBiasNanos - (new Double(
                    mClockDriftFraction)).longValue());
            // longValue() truncates the drift toward zero. The lost fraction is carried here and
            // subtracted from fractionalSeconds, e.g. 1234.75 gives 1234 ns subtracted and 0.75 ns
            // carried.
            locationTimeUTCNanosServise = mClockDriftFraction - (new Double(mClockDriftFraction)).longValue();
        } else if (clock.a(4) && clock.a(8)) {
            mHasClockBias = true;
            mClockBiasNanos = clock.i;
            mClockDriftFraction = clock.c;
            locationTimeUTCNanos = (clock.l - mClockBiasNanos - (new Double(
                    mClockDriftFraction)).longValue());
            locationTimeUTCNanosServise = mClockDriftFraction - (new Double(mClockDriftFraction)).longValue();
        } else {
            // Fall back to the location time plus 18 leap seconds.
            locationTimeUTCNanos = TimeUnit.MILLISECONDS.toNanos(locationTimestamp)
                    + TimeUnit.SECONDS.toNanos(18) - epochOffsetNanos;
        }
        GnssTime gnssTime = new GnssTime();
        // toSeconds truncates, so whole seconds and the remainder are split here; e.g.
        // 2,500,000,000 ns with a 0.75 ns carry gives 2 s and fractionalSeconds 0.5 - 0.75e-9.
        long gnssSeconds = TimeUnit.NANOSECONDS.toSeconds(locationTimeUTCNanos);

        // Adds the epoch offset back; in the fallback branch it cancels the one subtracted there,
        // leaving the location time in seconds plus 18.
        gnssTime.seconds = gnssSeconds + epochOffsetSeconds;

        gnssTime.fractionalSeconds = (locationTimeUTCNanos - TimeUnit.SECONDS.toNanos(
                gnssSeconds)) * 1.0e-9 - locationTimeUTCNanosServise * 1.0e-9;
        for (GnssMeasurement2 eachMeasurement : measurements) {
            boolean timeAdjustFlag = true;
            SatelliteInfo satelliteInfo = null;
            // A measurement with state 0 yields no SatelliteInfo and is dropped.
            if (eachMeasurement.state != 0) {
                // With either bit set the pseudorange is kept whole and range-wrapped; otherwise
                // it is reduced to its part within one millisecond and marked adjusted.
                if ((eachMeasurement.state & 0x00000008) > 0
                        || (eachMeasurement.state & 0x00000080) > 0) {
                    timeAdjustFlag = false;
                }
                int svid = eachMeasurement.svid;
                final int constellationType = eachMeasurement.constellationType;
                long tempSvtUncertainty = eachMeasurement.receivedSvTimeUncertainty;
                double tempPseudorangeRateUncertainty = eachMeasurement.pseudorangeRateUncertainty;
                float carrierFrequencyHz = 0;
                // Without flag 0x200 the carrier stays 0, which leads each constellation into its
                // near-zero branch that assigns a default frequency.
                if ((eachMeasurement.flags & 0x200) == 0x200) {
                    carrierFrequencyHz = eachMeasurement.carrierFrequencyHz;
                }
                SignalInfo signalInfo = new SignalInfo();
                signalInfo.frequency = 0;
                signalInfo.timeNanos = 0;
                // The "null" sentinel survives when svid is not positive, the constellation is
                // unlisted, or the carrier matches no listed band within 1 MHz; such measurements
                // produce no SatelliteInfo.
                String antennaFrequency = "null";
                if (svid <= 0) {
                    antennaFrequency = "null";
                } else {
                    switch (constellationType) {
                        case 1: // GPS
                            signalInfo.signalType = f_2.i("G", svid);
                            // floorMod keeps the time within [0, one week) even when the receiver
                            // time is negative.
                            signalInfo.timeNanos = SignalInfo.floorMod(locationTimeUTCNanos,
                                    SignalInfo.NANOS_PER_WEEK);
                            // Bands are matched within 1e6 Hz; a carrier of 1.5764e9 Hz is 0.98
                            // MHz off 1.57542e9 and still gives "1C".
                            if ((Math.abs(carrierFrequencyHz - 1.57542E9f) < 1e6)) {
                                antennaFrequency = "1C";
                            } else if ((Math.abs(carrierFrequencyHz - 1.17645E9f) < 1e6)) {
                                if ("Q".equals(eachMeasurement.codeType)) {
                                    antennaFrequency = "5Q";
                                } else {
                                    antennaFrequency = "5I";
                                }
                            } else if (Math.abs(carrierFrequencyHz - 0f) < 1e6) {
                                signalInfo.frequency = 1.57542E9f;
                                antennaFrequency = "1C";
                            }
                            break;
                        case 6: // Galileo
                            signalInfo.signalType = f_2.i("E", svid);
                            signalInfo.timeNanos = SignalInfo.floorMod(locationTimeUTCNanos,
                                    SignalInfo.NANOS_PER_WEEK);
                            if ((Math.abs(carrierFrequencyHz - 1.57542E9f) < 1e6)) {
                                if ("A".equals(eachMeasurement.codeType)) {
                                    antennaFrequency = "1A";
                                } else {
                                    antennaFrequency = "1C";
                                }
                            } else if ((Math.abs(carrierFrequencyHz - 1.20714E9f) < 1e6)) {
                                antennaFrequency = "7X";
                            } else if ((Math.abs(carrierFrequencyHz - 1.17645E9f) < 1e6)) {
                                if ("Q".equals(eachMeasurement.codeType)) {
                                    antennaFrequency = "5Q";
                                } else {
                                    antennaFrequency = "5I";
                                }
                            } else if (Math.abs(carrierFrequencyHz - 0f) < 1e6) {
                                signalInfo.frequency = 1.57542E9f;
                                antennaFrequency = "1C";
                            }
                            break;
                        case 5: // BeiDou
                            signalInfo.signalType = f_2.i("C", svid);
                            // BeiDou time is 14 seconds behind GPS time.
                            signalInfo.timeNanos = SignalInfo.floorMod(locationTimeUTCNanos,
                                    SignalInfo.NANOS_PER_WEEK)
                                    - TimeUnit.SECONDS.toNanos(14);
                            if ((Math.abs(carrierFrequencyHz - 1.57542E9f) < 1e6)) {
                                antennaFrequency = "1D";
                            } else if (!(Math.abs(carrierFrequencyHz - 1.561098E9f) < 1e6)) {
                                if ((Math.abs(carrierFrequencyHz - 1.17645E9f) < 1e6)) {
                                    antennaFrequency = "5D";
                                } else if (Math.abs(carrierFrequencyHz - 0f) < 1e6) {
                                    signalInfo.frequency = 1.561098E9f;
                                    antennaFrequency = "2I";
                                }
                            } else {
                                antennaFrequency = "2I";
                            }
                            break;
                        case 3: // GLONASS
                            signalInfo.signalType = f_2.i("R", svid);
                            // This value is in nanoseconds, not seconds; subtracting 18 - 10800 s
                            // adds 10,782 s, so the result lies in [10,782 s, 97,182 s) and is not
                            // wrapped back into one day.
                            long secondsInGlonassDay = SignalInfo.floorMod(locationTimeUTCNanos,
                                    SignalInfo.NANOS_PER_DAY);
                            // GLONASS time is UTC + 3 h, GPS time is 18 s ahead of UTC.
                            signalInfo.timeNanos = secondsInGlonassDay - TimeUnit.SECONDS.toNanos(
                                    18 - 3 * 3600);
                            // The test uses whole megahertz, so any carrier from 1598 MHz up to
                            // just under 1606 MHz passes.
                            if (1598 <= ((int) (carrierFrequencyHz / 1e6))
                                    && ((int) (carrierFrequencyHz / 1e6)) <= 1605) {
                                if (svid <= 24) {
                                    signalInfo.frequency = 0
                                            + 1.602E9f + (SignalInfo.fcnTable[svid - 1] * 562500);
                                } else {
                                    signalInfo.frequency = 0;
                                }
                                antennaFrequency = "1C";
                            } else if ((Math.abs(carrierFrequencyHz - 0f) < 1e6)) {
                                signalInfo.frequency = 1.57542E9f;
                                antennaFrequency = "1C";
                            }
                            break;
                        case 4: // QZSS
                            // Example: svid 193 becomes 1, giving label J with 1.
                            if (svid >= 193) {
                                svid -= 192;
                            }
                            signalInfo.signalType = f_2.i("J", svid);
                            signalInfo.timeNanos = SignalInfo.floorMod(locationTimeUTCNanos,
                                    SignalInfo.NANOS_PER_WEEK);
                            if ((Math.abs(carrierFrequencyHz - 1.57542E9f) < 1e6)) {
                                antennaFrequency = "1C";
                            } else if ((Math.abs(carrierFrequencyHz - 1.17645E9f) < 1e6)) {
                                if ("Q".equals(eachMeasurement.codeType)) {
                                    antennaFrequency = "5Q";
                                } else {
                                    antennaFrequency = "5I";
                                }
                            } else if (Math.abs(carrierFrequencyHz - 0f) < 1e6) {
                                signalInfo.frequency = 1.57542E9f;
                                antennaFrequency = "1C";
                            }
                            break;
                        case 2: // SBAS
                            // Example: svid 120 becomes 20, giving label S with 20.
                            if (svid >= 120) {
                                svid -= 100;
                            }
                            signalInfo.signalType = f_2.i("S", svid);
                            signalInfo.timeNanos = SignalInfo.floorMod(locationTimeUTCNanos,
                                    SignalInfo.NANOS_PER_WEEK);
                            if ((Math.abs(carrierFrequencyHz - 1.57542E9f) < 1e6)) {
                                antennaFrequency = "1C";
                            } else if (Math.abs(carrierFrequencyHz - 0f) < 1e6) {
                                signalInfo.frequency = 1.57542E9f;
                                antennaFrequency = "1C";
                            }
                            break;
                        case 7: // IRNSS
                            signalInfo.signalType = f_2.i("I", svid);
                            signalInfo.timeNanos = SignalInfo.floorMod(locationTimeUTCNanos,
                                    SignalInfo.NANOS_PER_WEEK);
                            if ((Math.abs(carrierFrequencyHz - 1.17645E9f) < 1e6)) {
                                antennaFrequency = "5C";
                            } else if (Math.abs(carrierFrequencyHz - 0f) < 1e6) {
                                signalInfo.frequency = 1.17645E9f;
                                antennaFrequency = "5C";
                            }
                            break;
                    }
                }
                // Any reported carrier of 1 MHz or more overrides the defaults set above, so those
                // defaults only hold for unreported or near-zero carriers.
                if ((Math.abs(carrierFrequencyHz - 0f) >= 1e6)) {
                    signalInfo.frequency = (float) carrierFrequencyHz;
                }
                // Pseudorange time is receiver time plus the truncated timeOffsetNanos minus the
                // satellite's transmit time.
                if (!antennaFrequency.equals("null")) {
                    long receivedGnssTimeNanos = ((new Double(
                            eachMeasurement.timeOffsetNanos)).longValue()
                            + signalInfo.timeNanos);
                    long pseudorangeCodePhaseNanos = (receivedGnssTimeNanos
                            - eachMeasurement.receivedSvTime);
                    if (timeAdjustFlag) {// keep only the part within one millisecond.
                        // Java's % keeps the dividend's sign, so the result lies in (-1 ms, 1 ms);
                        // e.g. 68,123,456 ns becomes 123,456 ns, about 37,011 m.
                        pseudorangeCodePhaseNanos %= NANOS_PER_MS;
                    } else {
                        // Adjusts the range to be between [-Week_rollover/2, +Week_rollover/2].
                        if (eachMeasurement.constellationType != 3) {
                            if (pseudorangeCodePhaseNanos > (NANOS_PER_WEEK / 2)) {
                                pseudorangeCodePhaseNanos -= NANOS_PER_WEEK;
                            } else if (pseudorangeCodePhaseNanos < (-NANOS_PER_WEEK / 2)) {
                                pseudorangeCodePhaseNanos += NANOS_PER_WEEK;
                            }
                        } else {
                            if (pseudorangeCodePhaseNanos > (NANOS_PER_DAY / 2)) {
                                pseudorangeCodePhaseNanos -= NANOS_PER_DAY;
                            } else if (pseudorangeCodePhaseNanos < (-NANOS_PER_DAY / 2)) {
                                pseudorangeCodePhaseNanos += NANOS_PER_DAY;
                            }
                        }
                    }
                    // speed of light in meters per nanosecond
                    double pseudorangeMeters = pseudorangeCodePhaseNanos * 0.29979245800000004;
                    if (timeAdjustFlag) {// distance light travels in one millisecond.
                        pseudorangeMeters %= 299792.458;
                    }
                    double pseudorangeRateMetersPerSecond = eachMeasurement.pseudorangeRate;
                    double accumulatedDeltaRangeMeters = eachMeasurement.accumulatedDeltaRange;
                    double carrierFrequencyHz2 = signalInfo.frequency;
                    double dopplerShiftHz;
                    // Doppler is the negative rate divided by wavelength; at 1.57542e9 Hz the
                    // wavelength is about 0.1903 m, so 100 m/s gives about -525.5 Hz; a zero
                    // frequency gives 0 to avoid dividing by zero.
                    if (carrierFrequencyHz2 != 0.0d) {
                        dopplerShiftHz = -pseudorangeRateMetersPerSecond
                                / (2.99792458E8 / carrierFrequencyHz2);
                    } else {
                        dopplerShiftHz = 0.0d;
                    }
                    double cn0DbHz = eachMeasurement.cn0DbHz;
                    int adrStates = eachMeasurement.accumulatedDeltaRangeState;
                    satelliteInfo = new SatelliteInfo();
                    satelliteInfo.signalType = signalInfo.signalType;
                    satelliteInfo.codeType = antennaFrequency;
                    satelliteInfo.pseudorange = pseudorangeMeters;
                    satelliteInfo.cn0DbHz = cn0DbHz;
                    satelliteInfo.doppler = dopplerShiftHz;
                    satelliteInfo.pseudorangeRate = pseudorangeRateMetersPerSecond;
                    satelliteInfo.accumulatedDeltaRange = accumulatedDeltaRangeMeters;
                    satelliteInfo.frequency = carrierFrequencyHz2;
                    satelliteInfo.accumulatedDeltaRangeState = adrStates;
                    satelliteInfo.pseudorangeRateUncertainty = tempPseudorangeRateUncertainty;
                    satelliteInfo.receivedSvTimeUncertainty = tempSvtUncertainty;
                    // Marks entries whose pseudorange was cut to one millisecond; the screening
                    // below neither counts them nor compares them, and passes them through
                    // unchanged.
                    satelliteInfo.adjusted = (timeAdjustFlag ? 1 : 0);
                }
            }
            if (satelliteInfo != null) {
                // Only measurements that produced a SatelliteInfo reach the map.
                tempMap.put(satelliteInfo.signalType + "_" + satelliteInfo.codeType, satelliteInfo);
            }
        }

        // Find the satellite whose pseudorange has the most others within half a light-second.
        int mostSatellitesNumber = 0;
        String keyStr = "";
        double pseudoRangeLite = 0;

        // Every unadjusted entry is compared with every other one, so the cost grows with the
        // square of the map size.
        for (Map.Entry<String, SatelliteInfo> eachSatellite : tempMap.entrySet()) {
            if (eachSatellite.getValue().adjusted == 1) {
                continue;
            }
            int statisticsTempSatellites = 0;

            String tempKeyStr = eachSatellite.getKey();
            double tempPseudo = eachSatellite.getValue().pseudorange;

            for (Map.Entry<String, SatelliteInfo> eachStatistics : tempMap.entrySet()) {
                if (eachStatistics.getValue().adjusted == 1
                        || eachStatistics.getKey().equals(tempKeyStr)) {
                    continue;
                }
                // Both bounds are strict, so an entry exactly 149,896,229 m away is not counted.
                if (tempPseudo - 1.49896229E8 <
                        eachStatistics.getValue().pseudorange && eachStatistics.getValue().pseudorange <
                        tempPseudo + 1.49896229E8) {
                    statisticsTempSatellites++;
                }
            }
            // Strictly greater, so a candidate needs at least one neighbour, and among ties the
            // first in HashMap iteration order wins, which is not a fixed order.
            if (statisticsTempSatellites > mostSatellitesNumber) {
                keyStr = tempKeyStr;
                pseudoRangeLite = tempPseudo;
                mostSatellitesNumber = statisticsTempSatellites;
            }
        }
        // Zero means no two unadjusted entries lie within half a light-second of each other, so
        // every entry is kept as it is.
        if (mostSatellitesNumber == 0) {
            for (Map.Entry<String, SatelliteInfo> eachSatellite : tempMap.entrySet()) {
                gnssObservation.c.add(eachSatellite.getValue());
            }
        } else {
            // The winner, adjusted entries and those inside its window are kept as they are; the
            // rest are cut to one millisecond of range.
            for (Map.Entry<String, SatelliteInfo> eachStatistics : tempMap.entrySet()) {
                if (eachStatistics.getKey().equals(keyStr)) {
                    gnssObservation.c.add(eachStatistics.getValue());
                } else {
                    if (eachStatistics.getValue().adjusted == 1) {
                        gnssObservation.c.add(eachStatistics.getValue());
                        continue;
                    }
                    if (pseudoRangeLite - 1.49896229E8 <
                            eachStatistics.getValue().pseudorange && eachStatistics.getValue().pseudorange <
                            pseudoRangeLite + 1.49896229E8) {
                        gnssObservation.c.add(eachStatistics.getValue());
                    } else {
                        SatelliteInfo satelliteInfo = eachStatistics.getValue();
                        satelliteInfo.adjusted = 1;
                        // This changes the object held in the map. Example: 400,000,000 m %
                        // 299,792.458 leaves about 76,861.03 m.
                        satelliteInfo.pseudorange = satelliteInfo.pseudorange % 299792.458;
                        gnssObservation.c.add(satelliteInfo);
                    }
                }
            }
        }
        // a holds the count of kept entries and is used as the loop bound below.
        gnssObservation.a = gnssObservation.c.size();
        gnssObservation.b = gnssTime;
        if (dfrOffset != null) {
            int dfr = 0;
            int satelliteNum = 0;
            // satelliteNum always ends equal to a, and dfr counts entries whose pseudorange rate
            // is more than 1000 away from dfrOffset.
            for (int i = 0; i < gnssObservation.a; i++) {
                if (Math.abs(((SatelliteInfo) gnssObservation.c.get(i)).pseudorangeRate
                        - dfrOffset.doubleValue()) > 1000) {
                    dfr++;
                }
                satelliteNum++;
            }
            // The batch is rejected when more than 2 entries deviate, there are more than 3 in
            // all, and fewer than 4 agree; e.g. 5 with 3 deviating is rejected, but 10 with 3
            // deviating is kept.
            if (dfr > 2 && satelliteNum > 3 && (satelliteNum - dfr) < 4) {
                CommonUtils.logEvent(100711);
                if (DeviceInfo.logLevel == 8) {
                    Logger2.log("gnssconvert", "mDfr:" + dfrOffset);
                }
                return null;
            }
        }
        return gnssObservation;
    }

}

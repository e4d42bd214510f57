/*
 * Serializes one GNSS diagnostic record per report call into a FlatBuffers table of 23 slots, then
 * gzips it, Base64-encodes it and logs it under id 100212. Each static encode helper builds one
 * child table or vector and returns its offset, or -1 when there is nothing to write. report
 * creates all children first and only then opens the root table, because a FlatBuffers builder
 * cannot nest object construction. The tick, success, svids, pseudoranges and rangeRates values
 * are instance state set by other code and copied into each record.
 */
package gnss;

import android.os.Build;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.List;

import codec.CodecBuffer;
import app.util5.AppUtil;
import app.util5.CommonUtils;
import device.DeviceInfo;
import app.gnss2.GnssMeasurement2;
import info.AppInfo;
import location.ExtendedLocation;
import logging.Logger2;
import schema.GnssTables;
import location.gnss.HeadingEstimator;
import location.gnss.SensorSample;
import app.util3.AppUtils;

/**
 * 扁平化数据编码器 (FlatBuffer)
 * 负责将 GNSS 原始数据编码为二进制格式，用于上报
 */
public final class GnssFlatEncoder {
    public int sendCount;
    public int validCount;
    public int invalidCount;
    public boolean success;
    public int state;
    public long tick;
    public double[] rangeRates;
    public double[] accumulatedRanges;
    public double[] pseudoranges;
    public int[] svids;
    public HeadingEstimator headingEstimator;

    public final void report(int source, int errorCode, int status, List satellites,
                             AmapGnssClock clock, AmapLocation rawLocation, long startTime, long endTime,
                             AmapLocation fixedLocation, int eventStatus, String tag,
                             ArrayList history) {
        // The counter is raised before the limit check: with logCount 1800, calls 1 to 1799 encode
        // and every later call returns.
        sendCount++;
        if (sendCount >= GnssConfig.logCount) {
            return;
        }
        try {
            CodecBuffer builder = new CodecBuffer();
            int deviceInfo = builder.createString(DeviceInfo.getDeviceInfo());
            int locPos = encodeFix(builder, rawLocation, startTime, endTime);
            int satPos = encodeSatellites(builder, satellites);
            int clkPos = encodeClock(builder, clock);
            int fixPos = encodeLocation(builder, fixedLocation);
            int cachePos = builder.createString(AppUtils.isEmpty(GnssConfig.cachePath) ? "null" : GnssConfig.cachePath);

            int svidsPos = -1;
            if (svids != null) {
                int marker = GnssTables.marker;
                // Vector elements are prepended, so walking from the end keeps the encoded order
                // equal to the array order.
                builder.startVector(4, svids.length, 4);
                for (int i = svids.length - 1; i >= 0; i--) {
                    builder.addIntElement(svids[i]);
                }
                svidsPos = builder.endVector();
            }
            int prPos = -1;
            if (pseudoranges != null) {
                int marker = GnssTables.marker;
                builder.startVector(8, pseudoranges.length, 8);
                for (int i = pseudoranges.length - 1; i >= 0; i--) {
                    builder.addDoubleElement(pseudoranges[i]);
                }
                prPos = builder.endVector();
            }
            int rrPos = -1;
            if (rangeRates != null) {
                int marker = GnssTables.marker;
                builder.startVector(8, rangeRates.length, 8);
                for (int i = rangeRates.length - 1; i >= 0; i--) {
                    builder.addDoubleElement(rangeRates[i]);
                }
                rrPos = builder.endVector();
            }
            // The version text is VER_modelVersion, or "null" when VER is empty.
            int verStr = builder.createString(AppUtils.isEmpty(AppInfo.VER) ? "null" : AppInfo.VER + "_" + GnssConfig.modelVersion);

            int tagStr = builder.createString(AppUtils.isEmpty(tag) ? "null" : tag);
            int histPos = encodeMeasurements(builder, history);

            int marker = GnssTables.marker;
            builder.startObject(23);
            builder.addInt(0, sendCount);
            builder.addLong(1, tick);
            builder.addInt(2, source);
            builder.addInt(3, success ? 1 : 0);
            builder.addInt(4, GnssConfig.sampleCount);
            builder.addOffset(5, verStr);
            builder.addInt(6, eventStatus);
            builder.addOffset(7, tagStr);
            builder.addInt(8, GnssConfig.dataCount);
            builder.addInt(9, GnssConfig.notifyCount);
            // Uses the raw list size, including the null entries that encodeSatellites drops, so
            // it can exceed the encoded vector length; -1 means no list.
            builder.addInt(10, satellites != null ? satellites.size() : -1);
            builder.addInt(11, errorCode);
            builder.addInt(12, status);
            // A child offset of -1 means absent; a slot left unset reads as its default in the
            // finished table.
            if (svidsPos > 0) {
                builder.addOffset(13, svidsPos);
            }
            if (prPos > 0) {
                builder.addOffset(14, prPos);
            }
            if (rrPos > 0) {
                builder.addOffset(15, rrPos);
            }
            if (locPos > 0) {
                builder.addOffset(16, locPos);
            }
            if (fixPos > 0) {
                builder.addOffset(17, fixPos);
            }
            if (satPos > 0) {
                builder.addOffset(18, satPos);
            }
            if (clkPos > 0) {
                builder.addOffset(19, clkPos);
            }
            builder.addOffset(20, cachePos);
            if (histPos > 0) {
                builder.addOffset(21, histPos);
            }
            builder.addOffset(22, deviceInfo);

            builder.finish(builder.endObject());
            // The finished buffer is gzip-compressed and Base64-encoded, and it is logged only
            // when the resulting text is non-empty.
            String encoded = AppUtil.encodeBase64ToString(AppUtils.gzipCompress(builder.toByteArray()));
            if (!AppUtils.isEmpty(encoded)) {
                CommonUtils.logBytes(100212, encoded.getBytes());
            }
        } catch (Exception e) {
            // Any exception aborts this record, but sendCount was already raised, so a failed
            // record still counts toward logCount.
            Logger2.error("gnssalgo", e);
        }
    }

    // ============ 编码辅助方法 ============

    /**
     * 编码 GNSS 时钟，无效值统一写为 -9999
     */
    public static int encodeClock(CodecBuffer builder, AmapGnssClock clock) {
        // Returns -1 below SDK O or with a null clock; otherwise Double.MAX_VALUE, Long.MAX_VALUE
        // and -1 sentinels become -9999, and the last two fields are written only on SDK Q and
        // above when clock.a(128) or clock.a(256) holds.
        if (DeviceInfo.getSdkInt() >= Build.VERSION_CODES.O && clock != null) {
            return GnssTables.createClock(builder,
                    clock.c == Double.MAX_VALUE ? -9999.0 : clock.c,
                    clock.d == -1.0 ? -9999.0 : clock.d,
                    clock.e == Double.MAX_VALUE ? -9999.0 : clock.e,
                    clock.f == -1.0 ? -9999.0 : clock.f,
                    clock.i == Long.MAX_VALUE ? -9999L : clock.i,
                    clock.j,
                    clock.k == -1 ? -9999 : clock.k,
                    clock.l,
                    clock.m == -1.0 ? -9999.0 : clock.m,
                    DeviceInfo.getSdkInt() >= Build.VERSION_CODES.Q && clock.a(128) ? clock.g : -9999L,
                    DeviceInfo.getSdkInt() >= Build.VERSION_CODES.Q && clock.a(256) ? clock.h : -9999.0);
        }
        return -1;
    }

    /**
     * 编码位置信息
     */
    public static int encodeLocation(CodecBuffer builder, AmapLocation location) {
        if (location == null) {
            return -1;
        }
        // Child strings must exist before createFixLocation opens its table.
        int emptyPos = builder.createString("");
        boolean extended = location instanceof ExtendedLocation;
        String primary = "";
        if (extended && !AppUtils.isEmpty(((ExtendedLocation) location).primaryInfo)) {
            primary = ((ExtendedLocation) location).primaryInfo;
        }
        String secondary = "";
        if (extended && !AppUtils.isEmpty(((ExtendedLocation) location).secondaryInfo)) {
            secondary = ((ExtendedLocation) location).secondaryInfo;
        }
        // A plain AmapLocation, or one with both infos empty, gives the string ";".
        int infoPos = builder.createString(primary + ";" + secondary);
        return GnssTables.createFixLocation(builder, location.d, location.g, location.f, location.k, location.i,
                emptyPos, infoPos);
    }

    /**
     * 编码原始定位及其时间范围
     */
    public static int encodeFix(CodecBuffer builder, AmapLocation location, long startTime, long endTime) {
        if (location == null) {
            return -1;
        }
        // A missing provider text is encoded as an empty string rather than "null".
        int providerPos = builder.createString(AppUtils.isEmpty(location.a_6) ? "" : location.a_6);
        return GnssTables.createRawLocation(builder, startTime, endTime, location.d, providerPos, location.g,
                location.f, location.h, location.k, location.i, location.j, location.e, location.c);
    }

    /**
     * 编码传感器采样列表
     */
    public static int encodeMeasurements(CodecBuffer builder, ArrayList events) {
        // Precondition: events is non-null; an empty list returns -1, so slot 21 is left out.
        int size = events.size();
        if (size == 0) {
            return -1;
        }
        int[] eventPos = new int[size];
        for (int i = 0; i < size; i++) {
            float[] floatArr = ((SensorSample) events.get(i)).values;
            int marker = GnssTables.marker;
            builder.startVector(4, floatArr.length, 4);
            for (int k = floatArr.length - 1; k >= 0; k--) {
                float value = floatArr[k];
                // Aligns to 4 bytes and writes the float at the new head, which is the same as
                // adding one float element.
                builder.prep(4, 0);
                builder.bb.putFloat(builder.space -= 4, value);
            }
            int floatVec = builder.endVector();
            long time = ((SensorSample) events.get(i)).timestamp;
            // A table of 3 slots: slot 0 is fixed at 0, slot 1 holds the sample timestamp and slot
            // 2 the float vector, which had to be finished first.
            builder.startObject(3);
            builder.addLong(1, time);
            builder.addOffset(2, floatVec);
            builder.addInt(0, 0);
            eventPos[i] = builder.endObject();
        }
        int marker = GnssTables.marker;
        builder.startVector(4, size, 4);
        for (int i = size - 1; i >= 0; i--) {
            builder.addOffsetElement(eventPos[i]);
        }
        return builder.endVector();
    }

    /**
     * 编码卫星测量数据列表，无效值统一写为 -9999
     */
    public static int encodeSatellites(CodecBuffer builder, List satellites) {
        if (DeviceInfo.getSdkInt() >= Build.VERSION_CODES.O && satellites != null) {
            // Null entries are skipped, and a list holding only nulls returns -1 like a null list.
            ArrayList<GnssMeasurement2> valid = new ArrayList<>();
            for (GnssMeasurement2 measurement : (List<GnssMeasurement2>) satellites) {
                if (measurement != null) {
                    valid.add(measurement);
                }
            }
            int size = valid.size();
            if (size == 0) {
                return -1;
            }
            int[] satPos = new int[size];
            for (int i = 0; i < size; i++) {
                GnssMeasurement2 m = valid.get(i);
                // The code type is read only from SDK Q on; earlier versions and empty values
                // write "null".
                int codeTypePos = builder.createString(
                        DeviceInfo.getSdkInt() >= Build.VERSION_CODES.Q && !AppUtils.isEmpty(m.codeType) ? m.codeType : "null");
                double snr = m.snrInDb;
                // Unavailable readings reported as Double.MAX_VALUE, Long.MAX_VALUE or -1 become
                // -9999, so readers see one missing-value marker.
                if (snr == Double.MAX_VALUE) {
                    snr = -9999.0;
                }
                float carrierFrequency = m.carrierFrequencyHz;
                if (carrierFrequency == -1.0F) {
                    carrierFrequency = -9999.0F;
                }
                long carrierCycles = m.carrierCycles;
                if (carrierCycles == Long.MAX_VALUE) {
                    carrierCycles = -9999L;
                }
                double carrierPhase = m.carrierPhase != Double.MAX_VALUE ? m.carrierPhase : -9999.0;
                double carrierPhaseUncertainty = m.carrierPhaseUncertainty != Double.MAX_VALUE
                        ? m.carrierPhaseUncertainty : -9999.0;
                double agc = m.automaticGainControlLevelDb != Double.MAX_VALUE ? m.automaticGainControlLevelDb : -9999.0;
                satPos[i] = GnssTables.createMeasurement(builder, m.svid, m.timeOffsetNanos,
                        m.accumulatedDeltaRangeMeters, snr, carrierFrequency, carrierCycles, carrierPhase,
                        carrierPhaseUncertainty, m.cn0DbHz, codeTypePos, m.constellationType,
                        m.accumulatedDeltaRangeState, m.pseudorangeRateMps, m.pseudorangeRateUncertaintyMps,
                        m.receivedSvTimeNanos, m.receivedSvTimeUncertaintyNanos, agc, m.state,
                        m.multipathIndicator, m.signalType);
            }
            int marker = GnssTables.marker;
            // Offsets are added in reverse so that index i of the vector matches valid.get(i).
            builder.startVector(4, size, 4);
            for (int i = size - 1; i >= 0; i--) {
                builder.addOffsetElement(satPos[i]);
            }
            return builder.endVector();
        }
        return -1;
    }
}

/*
 * Serializable bag of raw GNSS measurement values, filled field by field and printed for logging.
 * Every field starts at a sentinel (-1, -9999.0, 0, "0" or the type's MAX_VALUE), so a field still
 * holding its sentinel was never set. flags is a bit set that only grows through addFlag.
 */
package app.gnss2;

import java.io.Serializable;

public final class GnssMeasurement2 implements Serializable {
    public int svid = -1;
    public int state = 0;
    public int flags = 0;
    public long receivedSvTime = -1L;
    public long receivedSvTimeUncertainty = -1L;
    public double cn0DbHz = -1.0;
    public double pseudorangeRate = -9999.0;
    public double pseudorangeRateUncertainty = -1.0;
    public int accumulatedDeltaRangeState = 0;
    public double accumulatedDeltaRange = -9999.0;
    public double accumulatedDeltaRangeUncertainty = -1.0;
    public float carrierFrequencyHz = -1.0F;
    public double snrDb = -9999.0;
    /**
     * The carrier phase fields use MAX_VALUE rather than -9999.0 as their unset marker, so a check
     * for unset must compare against the sentinel of that particular field.
     */
    public double carrierPhase = Double.MAX_VALUE;
    public long carrierCycles = Long.MAX_VALUE;
    public double carrierPhaseUncertainty = Double.MAX_VALUE;
    public int multipathIndicator = -1;
    public int minTime = Integer.MAX_VALUE;
    public double agcLevelDb = -9999.0;
    public int constellationType = -1;
    /** 编码类型. */
    public String codeType = "0";
    public double timeOffsetNanos = -9999.0;

    /**
     * Bits are ORed in and never cleared; e.g. flags 0b0001 after addFlag(0b0100) is 0b0101, and
     * adding the same bit twice changes nothing.
     */
    public final void addFlag(final int n) {
        this.flags |= n;
    }

    @Override
    
    public final String toString() {
        // Labels do not always match field names: minTime prints as describeContents, agcLevelDb
        // as automaticGainControlLevelDb and snrDb as snrInDb, and codeType is quoted.
        return "AmapGnssMeasurement{describeContents=" + this.minTime + ", accumulatedDeltaRangeMeters=" + this.accumulatedDeltaRange + ", accumulatedDeltaRangeState=" + this.accumulatedDeltaRangeState + ", accumulatedDeltaRangeUncertaintyMeters=" + this.accumulatedDeltaRangeUncertainty + ", automaticGainControlLevelDb=" + this.agcLevelDb + ", carrierFrequencyHz=" + this.carrierFrequencyHz + ", carrierCycles=" + this.carrierCycles + ", carrierPhase=" + this.carrierPhase + ", carrierPhaseUncertainty=" + this.carrierPhaseUncertainty + ", cn0DbHz=" + this.cn0DbHz + ", codeType='" + this.codeType + "', constellationType=" + this.constellationType + ", multipathIndicator=" + this.multipathIndicator + ", pseudorangeRateMetersPerSecond=" + this.pseudorangeRate + ", pseudorangeRateUncertaintyMetersPerSecond=" + this.pseudorangeRateUncertainty + ", receivedSvTimeNanos=" + this.receivedSvTime + ", receivedSvTimeUncertaintyNanos=" + this.receivedSvTimeUncertainty + ", snrInDb=" + this.snrDb + ", state=" + this.state + ", svid=" + this.svid + ", timeOffsetNanos=" + this.timeOffsetNanos + '}';
    }
}

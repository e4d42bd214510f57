/*
 * Abstract base for a serializable cell-tower record that holds the shared radio fields, while
 * each subclass supplies its own identifiers, copy, key and validity check. getTac and getNci read
 * the area and cell identifiers through instanceof checks on the concrete type and return 0 for
 * any type they do not list. getKey puts the API flag in front of the subclass key.
 */
package cell;

import java.io.Serializable;

public abstract class CellInfo2 implements Serializable
{

    public long timestamp;
    
    public String mcc = "";

    public String mnc = "";

    /**
     * Signal strength starts at 99 and asu level at Integer.MAX_VALUE until a reading fills them.
     */
    public int signalStrength = 99;

    public int asuLevel = Integer.MAX_VALUE;

    public long lastUpdateSystemMills = 0;

    public long lastUpdateUtcMills = 0;

    public int age = 0;

    public boolean main;
    
    public boolean newApi;

    public CellInfo2(boolean main, boolean newApi) {
        this.main = main;
        this.newApi = newApi;
    }

    public abstract CellInfo2 copy();

    public abstract String toKey();

    @Override
    public abstract String toString();

    public abstract boolean isValid();
    
    /**
     * Returns 0 instead of throwing when str is null, blank or not a base-10 int, so a failed
     * parse and a real 0 look the same.
     */
    public static int parseIntSafe(String str) {
        int val = 0;
        try {
            val = Integer.parseInt(str);
        } catch (Exception e) {}
        return val;
    }
    
    /**
     * Copies only the base fields; subclasses copy their own identifiers after calling this, as
     * NrCellInfo.copy does.
     */
    public final void copyFrom(CellInfo2 other) {
        this.mcc = other.mcc;
        this.mnc = other.mnc;
        this.signalStrength = other.signalStrength;
        this.asuLevel = other.asuLevel;
        this.lastUpdateSystemMills = other.lastUpdateSystemMills;
        this.lastUpdateUtcMills = other.lastUpdateUtcMills;
        this.age = other.age;
        this.main = other.main;
        this.newApi = other.newApi;
        this.timestamp = other.timestamp;
    }

    public final long getTac() {
        if (this instanceof CellInfoGsm2)
            return ((CellInfoGsm2) this).lac;
        if (this instanceof CdmaCellInfo)
            return ((CdmaCellInfo) this).systemId;
        if (this instanceof LteCellInfo)
            return ((LteCellInfo) this).tac;
        if (this instanceof CellInfoLte2)
            return ((CellInfoLte2) this).tac;
        if (this instanceof NrCellInfo)
            return ((NrCellInfo) this).tac;
        return 0;
    }

    public final long getNci() {
        if (this instanceof CellInfoGsm2)
            return ((CellInfoGsm2) this).cid;
        if (this instanceof CdmaCellInfo)
            return ((CdmaCellInfo) this).networkId;
        if (this instanceof LteCellInfo)
            return ((LteCellInfo) this).ci;
        if (this instanceof CellInfoLte2)
            return ((CellInfoLte2) this).eci;
        if (this instanceof NrCellInfo)
            return ((NrCellInfo) this).nci;
        return 0;
    }

    /**
     * Example: an NrCellInfo with mcc "1", mnc "2", tac 3 and nci 4 has the subclass key
     * "6#1#2#3#4" and is returned here as "1#6#1#2#3#4". A null or empty subclass key gives "".
     */
    public final String getKey() {
        String key = toKey();
        if (key == null || key.length() <= 0) {
            return "";
        }
        return (this.newApi ? 1 : 0) + "#" + key;
    }
}

/*
 * Cell record whose tac and nci feed the base key and the getTac and getNci accessors; copy
 * duplicates both the base fields and this class's own fields.
 */
package cell;

public final class NrCellInfo extends CellInfo2
{
    public int tac = 0;

    public long nci = 0;

    /**
     * These optional readings start at Integer.MAX_VALUE and keep that value until filled.
     */
    public int pci = Integer.MAX_VALUE;
    
    public int nrarfcn = Integer.MAX_VALUE;
    
    public int signalLevel = Integer.MAX_VALUE;
    
    public int timingAdvance = Integer.MAX_VALUE;
    
    public NrCellInfo(boolean main) {
        super(main, true);
    }

    @Override
    public final CellInfo2 copy() {
        NrCellInfo nrCellInfo = new NrCellInfo(this.main);
        nrCellInfo.copyFrom(this);
        nrCellInfo.tac = this.tac;
        nrCellInfo.nci = this.nci;
        nrCellInfo.pci = this.pci;
        nrCellInfo.nrarfcn = this.nrarfcn;
        nrCellInfo.signalLevel = this.signalLevel;
        nrCellInfo.timingAdvance = this.timingAdvance;
        return nrCellInfo;
    }

    @Override
    public final String toKey() {
        return "6#" + mcc + "#" + mnc + "#" + tac + "#" + nci;
    }

    @Override
    public final boolean isValid() {
        // Accepts tac in 0..16777215 (2^24 - 1) and nci in 4096..68719476735 (2^36 - 1). The
        // default nci of 0 fails, so an unfilled record is invalid.
        return tac >= 0 && tac <= 16777215 && nci >= 4096 && nci <= 68719476735L;
    }

    @Override
    public final String toString() {
        return "AmapCellNr{tac=" + this.tac + ", nci=" + this.nci + ", pci=" + this.pci + ", nrarfcn=" + this.nrarfcn + ", mcc='" + this.mcc + "', mnc='" + this.mnc + "', signalStrength=" + this.signalStrength + ", asuLevel=" + this.asuLevel + ", lastUpdateSystemMills=" + this.lastUpdateSystemMills + ", lastUpdateUtcMills=" + this.lastUpdateUtcMills + ", age=" + this.age + ", main=" + this.main + ", newApi=" + this.newApi + '}';
    }

    /**
     * Delegates to copy without calling Object.clone, so no Cloneable check applies.
     */
    @Override
    public final Object clone() {
        return copy();
    }
}

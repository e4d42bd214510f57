/*
 * Serializable snapshot of merged satellite data at one tick: a timestamp, a validity flag, a
 * satellite count and an untyped satellite list.
 */
package app.gnss2;

import java.io.Serializable;
import java.util.ArrayList;

public final class MergeSoftRgm implements Serializable {
    public long tickTime;
    public boolean valid;
    public ArrayList rgmfSats;
    public short satNum;

    @Override
    
    public final String toString() {
        // prValidNum and prrValidNum are not fields and always print as 0.
        return "AmapMergeSoftRgm{tickTime=" + tickTime + ", satNum=" + this.satNum + ", prValidNum=" + 0 + ", prrValidNum=" + 0 + ", rgmfSats=" + rgmfSats + '}';
    }
}

/*
 * Serializable container for one batch of GNSS measurements with its clock, elapsed and UTC times
 * and a ready flag. toString prints the clock and then each measurement on its own line inside
 * brackets, and throws NullPointerException if clock or measurements is null.
 */
package app.location.gnss;

import app.gnss2.GnssMeasurement2;

import com.amap.location.support.bean.gnss.AmapGnssClock;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class GnssMeasurementsEvent2 implements Serializable {

    public AmapGnssClock clock;
    public List measurements;
    public long elapsedTime;
    public long utcTime;
    public boolean ready;

    public GnssMeasurementsEvent2() {
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[ AmapGnssMeasurementsEvent:\n\n");
        sb.append(this.clock.toString());
        sb.append("\n");
        Iterator it = this.measurements.iterator();
        while (it.hasNext()) {
            sb.append(((GnssMeasurement2) it.next()).toString());
            sb.append("\n");
        }
        sb.append("]");
        return sb.toString();
    }
}

/*
 * Keeps the latest satellite list from GNSS callbacks, together with its arrival time, and turns
 * it into five counts. onSatelliteChanged is the only callback that stores anything, and the other
 * callbacks are empty. computeStats counts the list only if it arrived within the last 5000 ms.
 */
package app.gateway;

import app.gnss.AppUtils;
import app.gnssdata.GnssSatellite;
import app.listen.GnssListener;
import logging.Logger2;
import app.satellite.SatelliteInfo;

import java.util.Iterator;
import java.util.List;

public final class SatelliteSnapshot implements GnssListener {
    public long updateTime;
    public List satellites;

    // [0] fix flag, [1] satellites, [2] with signal, [3] signal above 20, [4] used in fix
    public final int[] computeStats() {
        int[] counts = new int[5];
        List list = this.satellites;
        AppUtils.timeSource.getClass();
        // Data older than 5000 ms, or a list never received, leaves all five counts at 0.
        if (System.currentTimeMillis() - this.updateTime < 5000L && list != null) {
            try {
                // -1 marks a fresh list with no satellite used in the fix; any satellite used in
                // the fix raises this to 1.
                counts[0] = -1;
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    SatelliteInfo satelliteInfo = (GnssSatellite) it.next();
                    if (satelliteInfo != null) {
                        counts[1] = counts[1] + 1;
                        float snr = satelliteInfo.snr;
                        if (snr > 0.0f) {
                            counts[2] = counts[2] + 1;
                            if (snr > 20.0f) {
                                counts[3] = counts[3] + 1;
                            }
                        }
                        if (satelliteInfo.usedInFix) {
                            counts[0] = 1;
                            counts[4] = counts[4] + 1;
                        }
                    } else {
                        continue;
                    }
                }
            } catch (Exception e) {
                // An exception while iterating is logged, and the counts gathered so far are
                // returned.
                Logger2.logException("gnssloss", e);
            }
        }
        return counts;
    }

    @Override
    public final void onStopped() {
    }

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onFirstFix(int i) {
    }

    /**
     * The list reference is stored along with its arrival time for the 5000 ms freshness check.
     */
    @Override
    public final void onSatelliteChanged(int i, float f, List list) {
        AppUtils.timeSource.getClass();
        this.updateTime = System.currentTimeMillis();
        this.satellites = list;
    }
}

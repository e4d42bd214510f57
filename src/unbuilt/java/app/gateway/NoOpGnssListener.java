/*
 * Implements GnssStatusListener with empty callbacks, ignoring both status changes and
 * measurements, wherever a listener that does nothing is needed.
 */
package app.gateway;

import com.amap.location.support.bean.gnss.AmapGnssClock;

import app.gnss.GnssStatusListener;

import java.util.List;

/**
 * No-op {@link GnssStatusListener}.
 */
public final class NoOpGnssListener implements GnssStatusListener {
    @Override
    public final void onStatusChanged(int status) {
    }

    @Override
    public final void onMeasurements(List measurements, AmapGnssClock clock) {
    }
}

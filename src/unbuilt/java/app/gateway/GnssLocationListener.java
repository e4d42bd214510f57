/*
 * Callbacks for a GNSS location consumer: bind to a looper, start, halt, toggle enabling, and
 * receive GPS, tagged or bad locations.
 */
package app.gateway;

import com.amap.location.support.bean.location.AmapLocation;

import app.looper.LooperHandler;

public interface GnssLocationListener {
    void attach(LooperHandler handler);
    void start();
    void halt();
    void setEnabled(boolean enabled);
    void onGpsLocation(AmapLocation location);
    void handleLocation(AmapLocation location, boolean fromGps);
    void onBadLocation(AmapLocation location);
}

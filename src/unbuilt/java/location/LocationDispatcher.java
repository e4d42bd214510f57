/*
 * Delivers events for one LocationRequestListener, the registry key, by turning the event code
 * into a callback. Code 1 carries a location, 2 a status change with arg1 as the status, and 3 and
 * 4 the provider being enabled or disabled. Locations are filtered against that listener's own
 * settings before delivery.
 */
package location;

import android.os.SystemClock;
import app.gnss.AppUtils;
import com.amap.location.support.bean.location.AmapLocation;
import app.looper.LooperHandler;
import app.listener2.ListenerEntry;
import request.LocationRequestListener;

public final class LocationDispatcher extends ListenerEntry {
    /**
     * The last location actually delivered and its SystemClock.elapsedRealtime() time; both change
     * only on the throttled path.
     */
    public AmapLocation lastLocation;
    public long lastTime;

    public LocationDispatcher(Object obj, LooperHandler handler) {
        super(obj, handler);
    }

    @Override
    public final void onEvent(int what, int arg1, int arg2, Object data) {
        switch (what) {
            case 1:

                if (data == null) {
                    return;
                }
                AmapLocation loc = (AmapLocation) data;
                // When the listener filters mocks, a location whose field s is positive is
                // dropped.
                if (((LocationRequestListener) key).isFilterMock() && loc.s > 0) {
                    return;
                }
                // Listeners asking for at most 1000 ms and 1.0 distance get every location,
                // without touching lastTime or lastLocation.
                if (((LocationRequestListener) key).getMinTime() <= 1000
                        && ((LocationRequestListener) key).getMinDistance() <= 1.0) {
                    ((LocationRequestListener) key).onLocationChanged(loc);
                } else {
                    AppUtils.timeSource.getClass();
                    long currentTime = SystemClock.elapsedRealtime();
                    long elapsedTime = currentTime - this.lastTime;
                    double distance = loc.a(this.lastLocation);
                    // Either threshold is enough: with minTime 5000 and minDistance 10, a fix 3000
                    // ms and 4 units from the last delivered one is dropped, while one 6000 ms
                    // later passes. Since lastTime starts at 0, the first fix passes the time test
                    // once uptime exceeds minTime.
                    if (distance > ((LocationRequestListener) key).getMinDistance() || elapsedTime > ((LocationRequestListener) key).getMinTime()) {
                        AppUtils.timeSource.getClass();
                        this.lastTime = SystemClock.elapsedRealtime();
                        this.lastLocation = loc;
                        ((LocationRequestListener) key).onLocationChanged(loc);
                    }
                }
                return;
            case 2:
                int status = arg1;
                ((LocationRequestListener) key).onStatusChanged((String) data, status);
                return;
            case 3:
                ((LocationRequestListener) key).onProviderEnabled((String) data);
                return;
            case 4:
                ((LocationRequestListener) key).onProviderDisabled((String) data);
                return;
            default:
                return;
        }
    }
}

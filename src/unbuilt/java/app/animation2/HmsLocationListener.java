/*
 * Filters fixes from two providers before they reach a GpsLocationController's receiver. Both
 * kinds drop fixes rejected by AmapLocation.h, fixes whose a_6 is not "gps", and fixes whose b_3
 * is neither 14 nor 15. Kind 1 records each delivered fix on its GpsRequest, and kind 0 reads that
 * record to suppress RTK fixes while the recorded fix is recent. deliver and the provider
 * callbacks have empty bodies, so onLocationChanged is the only path with effect.
 */
package app.animation2;

import com.amap.location.support.bean.location.AmapLocation;

import logging.Logger2;
import provider.LocationReceiver;

/**
 * Kind 0 handles RTK fixes for a {@link GpsLocationController}; any other kind handles HMS fixes for a {@link GpsRequest}.
 */
public final class HmsLocationListener extends LocationReceiver {
    public final int kind;
    public final Object target;

    public HmsLocationListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void deliver(AmapLocation location) {
    }

    @Override
    public final void onLocationChanged(AmapLocation location) {
        switch (kind) {
            case 0:
                if (!AmapLocation.h(location)) {
                    Logger2.warn("gpsloc", "rtk loc is null");
                } else if ("gps".equals(location.a_6)) {
                    int type = location.b_3;
                    if (type == 14 || type == 15) {
                        GpsRequest req = ((GpsLocationController) this.target).req;
                        // a recent HMS fix takes precedence until its timeout has passed
                        if (req != null && req.lastLocation != null) {
                            // With the default 10000 ms timeout, an RTK fix that arrives 4000 ms
                            // after the recorded fix's d value is dropped, while one that arrives
                            // 12000 ms after it is delivered.
                            if (System.currentTimeMillis() - req.lastLocation.d < req.timeoutMillis) {
                                return;
                            }
                        }
                        LocationReceiver listener = ((GpsLocationController) this.target).listener;
                        if (listener != null) {
                            listener.deliver(location);
                        }
                    }
                }
                return;
            default:
                if (!AmapLocation.h(location)) {
                    Logger2.warn("gpsloc", "hms loc is null");
                } else if ("gps".equals(location.a_6)) {
                    int type = location.b_3;
                    if (type == 14 || type == 15) {
                        GpsRequest req = (GpsRequest) this.target;
                        // lastLocation is updated only when a receiver exists, so a fix dropped
                        // for lack of a receiver never suppresses RTK fixes.
                        LocationReceiver listener = req.controller.listener;
                        if (listener != null) {
                            listener.deliver(location);
                            req.lastLocation = location;
                        }
                    }
                }
                return;
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status) {
    }
}

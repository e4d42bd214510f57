/*
 * Routes location-provider callbacks to a GpsLocationController. Kind 0 passes each fix to the
 * controller's static handler, reports provider enable and disable events, and forwards status
 * changes. Kind 1 only relays fixes to the controller's receiver and ignores the other callbacks.
 * Both kinds read the controller's listener field on each call rather than caching it.
 */
package app.animation2;

import com.amap.location.support.bean.location.AmapLocation;

import location.BaseLocationListener;
import logging.Logger2;
import provider.LocationReceiver;
import app.util5.CommonUtils;

/**
 * Kind 0 handles fixes of the "location" provider; kind 1 forwards fixes to the controller's listener.
 */
public final class GpsLocationListener extends BaseLocationListener {
    public final int kind;
    public final GpsLocationController controller;

    /**
     * Kind 0 is tied to the "location" provider name given to the base class.
     */
    public GpsLocationListener(GpsLocationController controller, int kind) {
        super("location");
        this.kind = kind;
        this.controller = controller;
    }

    // kind 1 is built with the base class's default constructor
    public GpsLocationListener(GpsLocationController controller) {
        super();
        this.kind = 1;
        this.controller = controller;
    }

    @Override
    public final void onLocationChanged(AmapLocation location) {
        switch (kind) {
            case 0:
                // Exceptions from handleLocation are logged rather than propagated, so one bad fix
                // does not escape into the provider's callback thread.
                try {
                    GpsLocationController.handleLocation(controller, location);
                } catch (Exception e) {
                    Logger2.error("gpsloc", e);
                }
                return;
            default:
                {
                    // The receiver is read fresh on every fix, so fixes that arrive while it is
                    // null are dropped.
                    LocationReceiver listener = controller.listener;
                    if (listener != null) {
                        listener.deliver(location);
                    }
                    return;
                }
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        switch (kind) {
            case 0:
                // Only the "gps" provider triggers state notification 111, while every disabled
                // provider, gps included, is logged with its name.
                if ("gps".equals(provider)) {
                    Logger2.info("gpsloc", "gps closed");
                    CommonUtils.notifyState(111);
                }
                CommonUtils.logWrap(110146, ("provider disable:" + provider).getBytes());
                return;
            default:
                return;
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
        switch (kind) {
            case 0:
                CommonUtils.logWrap(110145, ("provider enable:" + provider).getBytes());
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status) {
        switch (kind) {
            case 0:
                {
                    // Status changes reach the controller's listener field only for kind 0; kind 1
                    // ignores them.
                    BaseLocationListener listener = controller.listener;
                    if (listener != null) {
                        listener.onStatusChanged(provider, status);
                    }
                    return;
                }
            default:
                return;
        }
    }
}

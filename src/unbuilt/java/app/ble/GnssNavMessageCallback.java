/*
 * Turns platform GNSS navigation-message callbacks into events for the provider's
 * navMessageCallback, and does nothing while that callback is null. Each message is copied into a
 * GnssNavigation and dispatched as event 1. Each status change is dispatched as event 2, carrying
 * the raw status int.
 */
package app.ble;

import android.location.GnssNavigationMessage;

import app.gnss2.GnssNavigation;
import logging.Logger2;

public final class GnssNavMessageCallback extends GnssNavigationMessage.Callback {
    public final LocationProvider provider;

    public GnssNavMessageCallback(LocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onGnssNavigationMessageReceived(GnssNavigationMessage event) {
        if (event != null && this.provider.navMessageCallback != null) {
            GnssNavigation msg = new GnssNavigation();
            // Every field starts at -1 so that if a getter throws, the fields not yet copied stay
            // -1. The partly filled message is still dispatched after the error is logged.
            msg.messageId = -1;
            msg.status = -1;
            msg.submessageId = -1;
            msg.svid = -1;
            msg.type = -1;

            try {
                msg.data = event.getData();
                msg.messageId = event.getMessageId();
                msg.status = event.getStatus();
                msg.submessageId = event.getSubmessageId();
                msg.svid = event.getSvid();
                msg.type = event.getType();
            } catch (Throwable e) {
                Logger2.error("sysgnssprd", "", e);
            }

            this.provider.navMessageCallback.dispatchSingleEvent(1, msg);
        }

    }

    @Override
    public void onStatusChanged(int status) {
        if (this.provider.navMessageCallback != null) {
            this.provider.navMessageCallback.dispatchSingleEvent(2, status);
        }

    }
}

/*
 * Location task with a 3000 timeout whose behaviour depends on mode. With mode 0 the owner is a
 * slot's ViewBindingHolder: each location deactivates items whose priority is below location.y and
 * then goes to the holder's fourth listener, and a no-location timeout reactivates every item.
 * With mode 1 the owner is a SpecificFenceManager, and locations are forwarded to its
 * onLocationReceived only while the manager is requested.
 */
package app.fence;

import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;

import app.binding.ViewBindingHolder;
import app.item.Item;
import app.item.LocationListener;
import app.item.LocationTask;
import logging.Logger2;
import app.looper.LooperHandler;

/**
 * Location task shared by the specific fence classes.
 * mode 0: per-slot task, deactivates lower-priority items and forwards to the slot's listener.
 * mode 1: manager task, forwards locations while a request is active.
 */
public final class FenceTimeoutTask extends LocationTask {
    public final Object owner;
    public final int mode;

    /**
     * mode fixes how owner is cast in the callbacks, so pairing a mode with the wrong owner type
     * fails with ClassCastException on the first callback.
     */
    public FenceTimeoutTask(Object owner, LooperHandler looper, int mode) {
        this.mode = mode;
        this.owner = owner;
        super(3000, looper);
    }

    private void handleLocation(AmapLocation location) {
    }

    private void handleFence(AmapLocation location) {
    }

    private void handleTimeout() {
    }

    @Override
    public final void onSubLocation(com.amap.location.support.bean.location.AmapLocation location) {
        switch (mode) {
            case 1: {
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onLocation(com.amap.location.support.bean.location.AmapLocation location) {
        switch (mode) {
            case 0: {
                final ViewBindingHolder bindings = (ViewBindingHolder) owner;
                for (Item item : (ArrayList<Item>) bindings.first) {
                    // The comparison is strict: with location.y at 5, an item of priority 3 is
                    // deactivated but one of priority 5 stays active.
                    if (item.priority < location.y) {
                        item.deactivate();
                    }
                }
                // The listener runs after the deactivation pass, so it sees the items already
                // filtered for this location.
                final LocationListener listener = (LocationListener) bindings.fourth;
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
                break;
            }

            default: {
                SpecificFenceManager mgr = (SpecificFenceManager) owner;
                    // Null locations are dropped here, while mode 0 reads location.y without a
                    // null check.
                    if (mgr.requested && location != null) {
                        mgr.onLocationReceived(location);
                    }
                break;
            }
        }
    }

    @Override
    public final void onNoLocTimeout() {
        switch (mode) {
            case 0: {
                Logger2.info("prilocmgr", "time out, curr-pri:"
                        + super.priority);
                // Every item is reactivated, including those switched off by earlier
                // higher-priority locations, so they run again once locations stop arriving.
                for (Item item : (java.util.ArrayList<Item>) ((ViewBindingHolder) owner).first) {
                    item.activate();
                }
                break;
            }
            default:
                break;
        }
    }
}

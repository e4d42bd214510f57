/*
 * Fence-driven location task that keeps one SpecificFenceSlot per locatorType. Each location
 * passed to onLocation is stored as lastLocation, forwarded to the loader, and evaluated against
 * every slot's FenceState. Event 2 with a matched fence turns the GNSS listener on, clears the
 * slot's items and activates one Item per locator of that fence, reusing items cached in
 * FenceRegistry. Event 5 turns GNSS off and clears the items. startRequest replays a recent last
 * location before marking the request active, and stopRequest resets every slot's state and items.
 */
package app.fence;

import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import android.support.v4.media.StringBuildHelper;
import app.binding.ViewBindingHolder;
import app.gateway.GnssLocationListener;
import app.gateway.GnssMonitorHolder;
import app.geo.FenceState;
import app.item.Item;
import app.item.ItemFactory;
import app.locate.LocationTaskBase;
import logging.Logger2;
import app.looper.LooperHandler;
import app.provider.AppComponentFactory;
import app.util3.AppUtils;

/**
 * Fence manager for the "specific" location algorithms.
 * <p>
 * Keeps one slot per locatorType; when a location enters a fence, the fence's
 * locator items are activated with their priorities, and they are cleared again
 * when the location leaves the fence.
 */
public final class SpecificFenceManager extends LocationTaskBase {
    public static AppComponentFactory sharedConfig;

    public final LooperHandler callbackHolder;
    /**
     * The mode 1 timeout task reads this to decide whether to forward locations; it is set and
     * cleared under this object's lock.
     */
    public boolean requested;
    /** Slots keyed by locatorType. */
    public final HashMap slots;
    public final SpecificFenceLoader loader;
    public final FenceTimeoutTask timeoutTask;

    public String serviceUrl;
    public long lastUpdateTime = 0;
    /**
     * Volatile because onLocation writes it without a lock while the loader and startRequest read
     * it.
     */
    public volatile AmapLocation lastLocation;

    public SpecificFenceManager(String serviceUrl, boolean enabled, LooperHandler holder) {
        super();
        String dir = "/specific";
        final String rootDir = AppUtils.sdRootDir;
        dir = StringBuildHelper.appendTwoStrings(new StringBuilder(), rootDir, dir);
        this.serviceUrl = "http://fence-data.example/specific-fence_v3/";
        // A non-empty argument replaces the default service URL; null or empty keeps the default.
        if (!AppUtils.isEmpty(serviceUrl)) {
            this.serviceUrl = serviceUrl;
        }
        this.callbackHolder = holder;
        slots = new HashMap();
        this.loader = new SpecificFenceLoader(this, dir, holder,
                enabled);
        // Mode 1 makes this task forward locations to this manager only while requested is true.
        this.timeoutTask = new FenceTimeoutTask(this, holder, 1);
    }

    @Override
    public final boolean isRequested() {
        return this.requested;
    }

    @Override
    public final synchronized void startRequest() {
        Logger2.debug("SpecificFenceManager", "req spe loc");
        // The last location is replayed only if the current time in ms minus location.d is under
        // 20000; e.g. a difference of 5000 triggers a forced re-evaluation, while 25000 does not.
        if (lastLocation != null && System.currentTimeMillis()
                - lastLocation.d < 20000) {
            onLocation(lastLocation, true);
        }
        this.requested = true;
    }

    @Override
    public final synchronized void stopRequest() {
        Logger2.debug("SpecificFenceManager", "remove spe loc");
        this.requested = false;
        Iterator it = slots.values().iterator();
        while (it.hasNext()) {
            SpecificFenceSlot holder = (SpecificFenceSlot)it.next();
            FenceState state = holder.state;
            // Counters, matched fence and state code go back to their starting values, so a later
            // request evaluates fences from scratch.
            state.enterCount = 0;
            state.exitCount = 0;
            state.matchedFence = null;
            state.stateCode = state.initialState;
            holder.tracker.clearItems();
        }
    }

    /**
     * Returns at once on a null location. With force, slots that have no matched fence get state
     * code 1 before evaluation; startRequest uses this to re-run a recent location.
     */
    public final void onLocation(AmapLocation loc, boolean force) {
        if (loc == null) {
            return;
        }
        this.lastLocation = loc;
        this.loader.onLocation(loc);
        Iterator it = slots.values().iterator();
        while (it.hasNext()) {
            SpecificFenceSlot slot = (SpecificFenceSlot)it.next();
            if (force && slot.state.matchedFence == null) {
                slot.state.stateCode = 1;
            }
            // evaluate receives location.f and location.g; only results 2 and 5 are acted on, and
            // any other code leaves the slot's items as they are.
            final int ev = slot.state.evaluate(loc.f, loc.g);
            if (ev == 2) {
                final SpecificFence fence = (SpecificFence) slot.state.matchedFence;
                if (fence != null) {
                    GnssLocationListener gnssListener = (GnssLocationListener) GnssMonitorHolder.getInstance().payload;
                    if (gnssListener != null) {
                        gnssListener.setEnabled(true);
                    }
                    Logger2.debug("SpecificFenceManager", slot.fenceId + " come in fence:"
                            + fence.poiId + "#" + fence.locators);
                    final ViewBindingHolder tt = slot.tracker;
                    // Items from a previous fence are cleared before the new fence is stored as
                    // third, which FenceLocationListener reads to filter locations.
                    tt.clearItems();
                    tt.third = fence;
                    final Iterator locatorIt = fence.locators.iterator();
                    while (locatorIt.hasNext()) {
                        LocatorEntry entry = (LocatorEntry)locatorIt.next();
                        ConcurrentHashMap registry = FenceRegistry.INSTANCE;
                        // Items are shared across slots through the registry keyed by code, so
                        // fences with the same code reuse one Item, and the most recent entry's
                        // priority and listener overwrite earlier ones.
                        Item item = (Item) registry.get(entry.code);
                        if (item == null) {
                            item = ItemFactory.INSTANCE.create(entry.code);
                            // A code the factory cannot build is not cached, so it is tried again
                            // on the next fence entry.
                            if (item != null) {
                                registry.put(entry.code, item);
                            }
                        }
                        if (item != null) {
                            item.priority = entry.pri;
                            // Each listener is bound to this slot's holder and to its mode 0 task,
                            // which deactivates lower-priority items on each location.
                            item.listener = new FenceLocationListener(tt, entry.pri, (FenceTimeoutTask) tt.second);
                            item.activate();
                            ((ArrayList) tt.first).add(item);
                        }
                    }
            } else {
                    // Event 2 without a matched fence is only logged.
                    Logger2.info("SpecificFenceManager", slot.fenceId + " come in fence?");
                }
            }
            // Leaving a fence undoes event 2: the GNSS listener is disabled and the slot's items
            // are cleared.
            if (ev == 5) { // onExit
                GnssLocationListener gnssListener = (GnssLocationListener) GnssMonitorHolder.getInstance().payload;
                if (gnssListener != null) {
                    gnssListener.setEnabled(false);
                }
                Logger2.debug("SpecificFenceManager", slot.fenceId + " come out of fence");
                slot.tracker.clearItems();
            }
        }
    }
}

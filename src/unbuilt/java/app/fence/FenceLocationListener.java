/*
 * Location listener that passes on only locations inside the fence stored as third in its owner
 * holder. Before delegating to the base listener, it fills an empty location.o with that fence's
 * poiId.
 */
package app.fence;

import com.amap.location.support.bean.location.AmapLocation;

import app.binding.ViewBindingHolder;
import app.item.LocationListener;
import app.item.LocationTask;
import logging.Logger2;
import app.util3.AppUtils;

public final class FenceLocationListener extends LocationListener {
    public final ViewBindingHolder owner;

    public FenceLocationListener(ViewBindingHolder bindings, int priority, LocationTask task) {
        this.owner = bindings;
        super(priority, task);
    }

    @Override
    
    public final void onLocationChanged(AmapLocation location) {
        // The fence is read on every call, so a fence the manager stores after construction takes
        // effect; a null fence drops every location.
        final SpecificFence fence = (SpecificFence) owner.third;
        // Only locations inside the currently entered fence are passed on
        boolean contains = fence != null
                && fence.contains(location.f, location.g);
        if (!contains) {
            Logger2.info("prilocmgr", "loc out of fence:" + location.f + "#"
                                    + location.g);
            return;
        }
        // An existing non-empty o value is kept; only an empty one is replaced with the poiId.
        if (AppUtils.isEmpty(location.o)) {
            location.o = fence.poiId;
        }
        super.onLocationChanged(location);
    }
}

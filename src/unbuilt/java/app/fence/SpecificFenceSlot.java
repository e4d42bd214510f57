/*
 * Per-locatorType bundle built by the manager: a FenceState named "specific_" plus the type, and a
 * ViewBindingHolder. The holder's first keeps the active items, second a mode 0 FenceTimeoutTask
 * owned by the holder, and fourth a LocationListener tied to the manager's shared mode 1 task.
 */
package app.fence;

import java.util.ArrayList;

import app.binding.ViewBindingHolder;
import app.geo.FenceState;
import app.item.LocationListener;

/**
 * Fence state and location tracker for one locatorType.
 */
public final class SpecificFenceSlot {
    public final FenceState state;
    public final ViewBindingHolder tracker;
    public final int fenceId;

    public SpecificFenceSlot(SpecificFenceManager mgr, int locatorType) {
        this.fenceId = locatorType;
        final String name = "specific_" + fenceId;
        state = new FenceState(name, 3);
        FenceTimeoutTask tracker = mgr.timeoutTask;
        LocationListener listener = new LocationListener(locatorType, tracker);
        ViewBindingHolder bindings = new ViewBindingHolder(1);
        bindings.first = new ArrayList();
        bindings.second = new FenceTimeoutTask(bindings, mgr.callbackHolder, 0);
        bindings.fourth = listener;
        this.tracker = bindings;
    }
}

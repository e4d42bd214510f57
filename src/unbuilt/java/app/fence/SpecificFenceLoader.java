/*
 * Fence loader for the "specific" fence type. It reads its file line by line, parses each line as
 * a SpecificFence and groups the fences by locatorType, measuring each fence's distance from the
 * manager's last location. Under the manager's lock, each group is sorted by that distance, cut to
 * the nearest 20 and given to the slot for its type, which is created if needed. Slots whose type
 * is absent from the file get an empty list. The download URL is read from the manager's
 * serviceUrl each time, and enablement is fixed at construction.
 */
package app.fence;

import com.amap.location.support.bean.location.AmapLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.geo.FenceLoader;
import logging.Logger2;
import app.looper.LooperHandler;
import app.util3.AppUtils;

/**
 * Loads the "specific" fence file, groups the fences by locatorType and hands
 * the nearest ones to the manager's per-locatorType slots.
 */
public final class SpecificFenceLoader extends FenceLoader {
    public final boolean enabled;
    public final SpecificFenceManager manager;

    public SpecificFenceLoader(SpecificFenceManager manager, String dir, LooperHandler holder, boolean enabled) {
        this.manager = manager;
        super("specific", dir, holder);
        this.enabled = enabled;
    }

    @Override
    
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    
    public final String getUrl() {
        return manager.serviceUrl;
    }

    @Override
    
    public final void parseFile(File candidate) {
        try {
            ArrayList lines = AppUtils.readLines(candidate);

            HashMap fences = new HashMap<Integer, List<SpecificFence>>();
            // The manager must already have a last location: if it is null, this access throws,
            // the catch logs the error, and no slot and no lastUpdateTime change.
            AmapLocation now = manager.lastLocation;
            double centLat = now.f;
            double centLng = now.g;
            boolean logged = false;
            for (Iterator it = lines.iterator(); it.hasNext();) {
                String line = (String) it.next();
                SpecificFence fence = SpecificFence.parse(line);
                if (fence != null) {
                    // Distance is measured to the (minLat, minLng) corner, not the box centre, so
                    // ordering favours boxes whose min corner is close.
                    fence.distance = AppUtils.distanceMeters(centLat, centLng,
                            fence.minLat, fence.minLng);
                    List list = (List) fences.get(fence.locatorType);
                    if (list == null) {
                        list = new ArrayList();
                        fences.put(fence.locatorType, list);
                    }
                    list.add(fence);
                    continue;
                }
                // Only the first line that fails to parse is logged for each file; later failures
                // are skipped silently.
                if (!logged) {
                    logged = true;
                    Logger2.warn("SpecificFenceManager", "load error:" + line);
                }
            }
            // Slot updates hold the manager's monitor, the same lock that startRequest and
            // stopRequest take, so a request change never runs in the middle of a replacement.
            synchronized (manager) {
                Iterator locatorTypeIt = fences.keySet().iterator();
                while (locatorTypeIt.hasNext()) {
                    int locatorType = ((Integer)locatorTypeIt.next()).intValue();
                    List fenceList = (List) fences.get(locatorType);
                    Collections.sort(fenceList);
                    // E.g. 35 fences of one type keep the 20 nearest, while 7 fences keep all 7.
                    int size = Math.min(20, fenceList.size());
                    SpecificFenceSlot slot = (SpecificFenceSlot) manager.slots.get(locatorType);
                    if (slot == null) {
                        slot = new SpecificFenceSlot(manager, locatorType);
                        manager.slots.put(Integer.valueOf(locatorType), slot);
                    }
                    // subList returns a view backed by fenceList, and it is this view that
                    // setFences receives.
                    List trimmed = fenceList.subList(0, size);
                    slot.state.setFences(trimmed);
                    Logger2.info("SpecificFenceManager", locatorType + " fence load over:" + trimmed.size());
                }
                // A type that had a slot before but is missing from this file keeps its slot, but
                // that slot's fence list is emptied.
                Iterator existingTypeIt = manager.slots.keySet().iterator();
                while (existingTypeIt.hasNext()) {
                    int locatorType = ((Integer)existingTypeIt.next()).intValue();
                    if (fences.get(Integer.valueOf(locatorType)) == null) {
                        SpecificFenceSlot slot = (SpecificFenceSlot) manager.slots.get(locatorType);
                        slot.state.setFences(Collections.emptyList());
                    }
                }
            }
            // Set only when reading, parsing and every slot update finish without an exception.
            manager.lastUpdateTime = System.currentTimeMillis();
        } catch (final Exception e0) {
            Logger2.error("SpecificFenceManager", e0);
        }
    }
}

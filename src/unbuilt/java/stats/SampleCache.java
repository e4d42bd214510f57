/*
 * Process-wide cache that tracks, per sample id, the latest status and when it changed, in two
 * independent double-buffered map pairs. Each update builds the next map from the current one
 * through collectSamples, swaps the pair under its lock and clears the old map for reuse.
 * getSecondsSince reads a map for one id and returns the seconds since the change, positive if the
 * change came after the first batch and negative otherwise.
 */
package stats;

import app.gnss.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class SampleCache {
    public static volatile SampleCache  instance;
    public static final Object         instanceLock = new Object();

    public final Object                activeLock   = new Object();
    public final Object                spareLock    = new Object();

    public HashMap activeSamples = new HashMap();
    public HashMap spareSamples = new HashMap();
    public HashMap activeSamplesAlt = new HashMap();
    public HashMap spareSamplesAlt = new HashMap();

    public static SampleCache getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if(instance == null) {
            Object object = instanceLock;
            synchronized(object) {
                if(instance == null) {
                    instance = new SampleCache();
                }
            }
        }
        return instance;
    }

    public static short getSecondsSince(HashMap map, long key) {
        synchronized(map) {
            SampleEntry entry = (SampleEntry) map.get(key);
            if(entry != null) {
                AppUtils.timeSource.getClass();
                long diff = System.currentTimeMillis() - entry.time;

                // Age is in whole seconds clamped to 1..32767 so it fits a short; 2,500 ms gives
                // 2, 200 ms gives 1, and ten hours gives 32767. A missing id returns 0.
                long seconds = Math.max(1L, Math.min(32767L, diff / 1000L));
                if(entry.fresh) {
                    return (short) seconds;
                }
                return (short)(-seconds);
            }
            return 0;
        }
    }

    public static void collectSamples(ArrayList samples, HashMap sourceMap, HashMap targetMap) {
        int i;
        long id;
        AppUtils.timeSource.getClass();
        System.currentTimeMillis();

        SampleEntry entry;
        // With no previous map, every sample is stored as not fresh, so the first batch never
        // reports changes.
        if(sourceMap.size() == 0) {
            for(i = 0; i < samples.size(); ++i) {
                LocationSample s = (LocationSample)samples.get(i);
                entry = new SampleEntry();
                entry.status = s.getStatus();
                entry.time = s.getTime();
                entry.fresh = false;
                targetMap.put(s.getId(), entry);
            }
            return;
        }

        // When a sample's status is unchanged, the previous entry is reused with its time and
        // fresh flag. A new id or a changed status gets the sample's time and fresh set. Ids
        // absent from samples are not copied, so they drop out of the cache.
        for(i = 0; i < samples.size(); ++i) {
            LocationSample s = (LocationSample)samples.get(i);
            id = s.getId();
            entry = (SampleEntry)sourceMap.get(id);
            if(entry == null) {
                entry = new SampleEntry();
                entry.status = s.getStatus();
                entry.time = s.getTime();
                entry.fresh = true;
            } else if(entry.status != s.getStatus()) {
                entry.status = s.getStatus();
                entry.time = s.getTime();
                entry.fresh = true;
            }
            targetMap.put(id, entry);
        }
    }

    public final void updateSamples(ArrayList samples) {
        // An empty batch returns early, leaving the maps untouched instead of emptying the cache.
        if(samples.isEmpty()) {
            return;
        }
        synchronized(activeLock) {
            collectSamples(samples, activeSamples, spareSamples);
            // The filled map becomes active, and the old active map is cleared and kept as the
            // spare for the next update.
            HashMap temp = activeSamples;
            activeSamples = spareSamples;
            spareSamples = temp;
            temp.clear();
        }
    }

    public final void updateSamplesAlt(ArrayList samples) {
        if(samples.isEmpty()) {
            return;
        }
        // The same swap runs on the Alt pair under spareLock, so the two pairs update
        // independently.
        synchronized(spareLock) {
            collectSamples(samples, activeSamplesAlt, spareSamplesAlt);
            HashMap temp = activeSamplesAlt;
            activeSamplesAlt = spareSamplesAlt;
            spareSamplesAlt = temp;
            temp.clear();
        }
    }
}

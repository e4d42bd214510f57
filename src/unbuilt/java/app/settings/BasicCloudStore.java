/*
 * Cloud settings store bound to one key, shared through CloudConstants. replaceConfig swaps the
 * cached JSON and persists its text under the write lock, then dispatches event 1 with the new
 * value and marks the store loaded. After that, onChanged dispatches event 2 with the current
 * JSON, read under the read lock. Listeners get EphemerisHandler entries that start inactive.
 */
package app.settings;

import app.listener2.ListenerEntry;
import app.looper.LooperHandler;
import app.util2.AppUtils;
import ephemeris.EphemerisHandler;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import org.json.JSONObject;

public final class BasicCloudStore extends CachedJsonStore {
    public boolean loaded;
    public static BasicCloudStore getInstance() {
        return CloudConstants.basicCloud;
    }

    @Override
    public final ListenerEntry createEntry(Object listener, LooperHandler looper) {
        EphemerisHandler entry = new EphemerisHandler((CloudListener) listener, looper, 1);
        entry.active = false;
        return entry;
    }

    @Override
    public final void onChanged() {
        // Nothing is dispatched until replaceConfig has run once.
        if (loaded) {
            ReentrantReadWriteLock.ReadLock lock = this.lock.readLock();
            lock.lock();
            JSONObject mOcJson;
            try {
                mOcJson = this.getJson();
            } finally {
                lock.unlock();
            }
            // The event is sent after the read lock is released, so listeners never run while
            // holding it.
            this.dispatchSingleEvent(2, mOcJson);
        }
    }

    public final void replaceConfig(JSONObject value) {
        ReentrantReadWriteLock.WriteLock lock = this.lock.writeLock();
        lock.lock();
        try {
            this.cachedJson = value;
            String key = this.key;
            String text = value.toString();
            try {
                AppUtils.getSwitchCache().putString(key, text);
                AppUtils.getSwitchCache().commitEdits();
            } catch (Exception ignored) {
            }
        } finally {
            lock.unlock();
        }
        this.dispatchSingleEvent(1, value);
        // loaded is set only after event 1 is dispatched.
        this.loaded = true;
    }

    public BasicCloudStore(String key) {
        super(key);
    }
}

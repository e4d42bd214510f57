/*
 * Records the elapsed-realtime milliseconds at which each key is first marked; repeat marks keep
 * the first time, nothing is recorded while disabled, and exceptions are swallowed.
 */
package app.trace;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

public final class EventTimer {
    public static final EventTimer INSTANCE = new EventTimer();
    public volatile boolean disabled = false;
    public ConcurrentHashMap timestamps = new ConcurrentHashMap();

    public final void markIfAbsent(String key) {
        if (!this.disabled) {
            try {
                Long existingTime = (Long) this.timestamps.get(key);
                if (existingTime == null) {
                    // putIfAbsent keeps the earlier time if another thread stored one after the
                    // null check.
                    this.timestamps.putIfAbsent(key, SystemClock.elapsedRealtime());
                }
            } catch (Exception ignored) {
            }
        }
    }
}

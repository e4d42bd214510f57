/*
 * Base for settings stores that keep a JSONObject parsed from the persisted cloud value under one
 * key. getJson parses that value lazily (defaulting to "{}") and caches the result. On a parse
 * error it returns an empty object without caching it, so the next call parses again. The typed
 * getters each read one field under the read lock and fall back to the caller's default when the
 * key is missing or reading throws. Subclasses supply createEntry and onChanged.
 */
package app.settings;

import app.listener2.ListenerRegistry;
import logging.Logger2;
import app.util2.AppUtils;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CachedJsonStore extends ListenerRegistry {
    /**
     * Guards cachedJson: getters take the read lock, and subclasses replace the JSON under the
     * write lock.
     */
    public final ReentrantReadWriteLock lock;
    public final String key;
    public JSONObject cachedJson;
    public CachedJsonStore(String s) {
        this.lock = new ReentrantReadWriteLock();
        this.key = s;
    }

    /**
     * Takes no lock itself; the typed getters call it while holding the read lock.
     */
    public final JSONObject getJson() {
        JSONObject mOcJson = this.cachedJson;
        if (mOcJson == null) {
            String value = AppUtils.getCloudValue(this.key, "{}");
            try {
                mOcJson = new JSONObject(value);
                this.cachedJson = mOcJson;
            } catch (JSONException ignored) {
            }
        }
        if (mOcJson == null) {
            mOcJson = new JSONObject();
        }
        return mOcJson;
    }

    /**
     * The default comes first and the key second. With stored {"a":"5"}, getIntValue(0, "a")
     * returns 5 because optInt converts numeric strings; a missing key returns 0.
     */
    public final int getIntValue(int i, String s) {
        ReentrantReadWriteLock readWriteLock = this.lock;
        readWriteLock.readLock().lock();

        int value;
        try {
            value = this.getJson().optInt(s, i);

            return value;
        } catch (Exception e) {
            Logger2.logException(s, e);
        } finally {
            readWriteLock.readLock().unlock();
        }

        // Reached only after an exception was logged inside the try.
        return i;
    }

    public final long getLongValue(long defaultValue, String s) {
        ReentrantReadWriteLock readWriteLock = this.lock;
        readWriteLock.readLock().lock();

        long value;
        try {
            value = this.getJson().optLong(s, defaultValue);

            return value;
        } catch (Exception e) {
            Logger2.logException(s, e);
        } finally {
            readWriteLock.readLock().unlock();
        }

        return defaultValue;
    }

    public final String getStringValue(String s, String value) {
        ReentrantReadWriteLock readWriteLock = this.lock;
        readWriteLock.readLock().lock();
        try {
            return this.getJson().optString(s, value);
        } catch (Exception e) {
            Logger2.logException(s, e);
        } finally {
            readWriteLock.readLock().unlock();
        }
        return value;
    }

    public final JSONObject getJsonObjectValue(String s, JSONObject defaultValue) {
        ReentrantReadWriteLock readWriteLock = this.lock;
        readWriteLock.readLock().lock();

        JSONObject value;
        try {
            // The default applies only when the key is absent. With {"x":3}, asking for "x"
            // returns null, because optJSONObject yields null for a value that is not an object.
            value = this.getJson().has(s) ? this.getJson().optJSONObject(s) : defaultValue;
        } catch (Exception e) {
            Logger2.logException("" + s, e);
            value = defaultValue;
        } finally {
            readWriteLock.readLock().unlock();
        }

        return value;
    }

    public final boolean getBooleanValue(String s, boolean defaultValue) {
        ReentrantReadWriteLock readWriteLock = this.lock;
        readWriteLock.readLock().lock();

        boolean value;
        try {
            value = this.getJson().optBoolean(s, defaultValue);
        } catch (Exception e) {
            Logger2.logException(s, e);
            value = defaultValue;
        } finally {
            readWriteLock.readLock().unlock();
        }

        return value;
    }

    @Override
    public String toString() {
        // Reads the JSON without taking the lock.
        return this.getJson().toString();
    }
}

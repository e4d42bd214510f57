/*
 * Lazily creates six service objects on first request and caches each in its own field, returning
 * it through an interface type. Every getter uses double-checked locking on the holder: a
 * lock-free fast path when the field is already set, then a second check under the lock, so racing
 * threads build only one instance. The fields are volatile so a thread that skips the lock sees a
 * fully constructed object.
 */
package app.holder;

import app.analytics.AnalyticsStore;
import app.beacon.BeaconSource;
import app.bluetooth2.BluetoothManager;
import app.cell.CellProvider;
import app.event.EventRecorder;
import app.frames.FrameCache;
import app.listener.GnssCapabilities;
import app.location5.LocationManager2;
import app.player2.AudioPlayerHost;
import app.sensor.SensorService;
import app.session.SessionStore;
import app.vision.ImageProcessor;

public final class ServiceHolder {
    public volatile BluetoothManager cloudClient;
    public volatile LocationManager2 eventRecorder;
    public volatile FrameCache frameCache;
    public volatile SensorService imageRegistry;
    public volatile AnalyticsStore analyticsStore;
    public volatile AudioPlayerHost sessionStore;

    public final BeaconSource getCloudClient() {
        // Fast path: once the field is set, no lock is taken.
        if (cloudClient == null) {
            synchronized (this) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (cloudClient == null) {
                    cloudClient = new BluetoothManager();
                }
            }
        }
        return cloudClient;
    }

    public final EventRecorder getEventRecorder() {
        if (eventRecorder == null) {
            synchronized (this) {
                if (eventRecorder == null) {
                    eventRecorder = new LocationManager2();
                }
            }
        }
        return eventRecorder;
    }

    public final GnssCapabilities getFrameCache() {
        if (frameCache == null) {
            synchronized (this) {
                if (frameCache == null) {
                    // Both timestamps are zeroed in a local before the field is assigned, so other
                    // threads never see a half-set cache.
                    FrameCache cache = new FrameCache();
                    cache.firstTimestamp = 0L;
                    cache.lastTimestamp = 0L;
                    frameCache = cache;
                }
            }
        }
        return frameCache;
    }

    public final ImageProcessor getImageRegistry() {
        if (imageRegistry == null) {
            synchronized (this) {
                if (imageRegistry == null) {
                    imageRegistry = new SensorService();
                }
            }
        }
        return imageRegistry;
    }

    public final CellProvider getAnalyticsStore() {
        if (analyticsStore == null) {
            synchronized (this) {
                if (analyticsStore == null) {
                    analyticsStore = new AnalyticsStore();
                }
            }
        }
        return analyticsStore;
    }

    public final SessionStore getSessionStore() {
        if (sessionStore == null) {
            synchronized (this) {
                if (sessionStore == null) {
                    sessionStore = new AudioPlayerHost();
                }
            }
        }
        return sessionStore;
    }
}

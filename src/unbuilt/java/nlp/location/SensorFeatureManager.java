/*
 * A lazily created singleton that owns one SensorListener and unregisters it from sensor types 5
 * and 6 through the SensorService. unregisterSensors acts only while running and pending are both
 * true. It clears pending first, so repeated calls do nothing until pending is set again. Sensor
 * calls are skipped unless NlConfig.flag is on, and exceptions are logged rather than thrown.
 */
package nlp.location;

import android.os.SystemClock;

import logging.Logger2;
import config.NlConfig;
import app.gnss.AppUtils;
import app.common.TaggedHolder;
import location.gnss.SensorListener;
import app.looper.LooperThread;
import app.provider2.MapProvider;
import sensor.SensorService;
import app.vision.ImageProcessor;

public final class SensorFeatureManager {
    public static volatile SensorFeatureManager instance;
    public volatile boolean running;
    public SensorListener task;
    public float lastValue;
    public long lastTime;
    public float threshold;
    public boolean pending;
    public LooperThread callback;
    public TaggedHolder listener;
    public long timestamp;

    /**
     * Double-checked locking on the class with a volatile field. task is attached before instance
     * is assigned, so no thread sees a manager without its listener.
     */
    public static SensorFeatureManager getInstance() {
        if (instance == null) {
            synchronized (SensorFeatureManager.class) {
                if (instance == null) {
                    SensorFeatureManager manager = new SensorFeatureManager();
                    manager.task = new SensorListener(manager, 1);
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public static boolean isSensorSupported(int sensorType) {
        ((SensorService) AppUtils.cacheStore.get()).getClass();
        // A sensor type counts as supported when MapProvider.INSTANCE finds a sensor of that type.
        return MapProvider.INSTANCE.findSensor(sensorType) != null;
    }

    /**
     * Returns true for a positive time within 1500 ms of now, on either side. At now = 10000, a
     * time of 8600 gives true, 8400 gives false and 0 gives false.
     */
    public static boolean isRecent(long time) {
        if (time <= 0) {
            return false;
        }

        AppUtils.timeSource.getClass();
        return Math.abs(SystemClock.elapsedRealtime() - time) <= 1500L;
    }

    public final void unregisterSensors() {
        if (running && pending) {
            pending = false;
            try {
                if (NlConfig.flag) {
                    // Each type is checked on its own, so a device that has only one of the two
                    // sensors still unregisters from that one.
                    if (isSensorSupported(5)) {
                        ImageProcessor processor = AppUtils.cacheStore.get();
                        SensorListener sensorListener = this.task;
                        ((SensorService) processor).unregister(sensorListener, 5);
                    }

                    if (isSensorSupported(6)) {
                        ImageProcessor processor = AppUtils.cacheStore.get();
                        SensorListener sensorListener = this.task;
                        ((SensorService) processor).unregister(sensorListener, 6);
                    }
                }

                // The holder's callbacks are removed even when NlConfig.flag is off, and only when
                // the holder is non-null.
                TaggedHolder holder = listener;
                if (holder != null) {
                    holder.removeAllCallbacks();
                }
            } catch (Exception e) {
                Logger2.error("FpsSensorFeatureManager", e);
            }
        }
    }
}

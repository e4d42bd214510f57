/*
 * Lazily creates one shared manager whose listener is a sentence cache with empty GGA and RMC
 * strings. start registers a config listener that drives the static enabled flag. The class also
 * converts NMEA coordinates to signed decimal degrees.
 */
package app.gateway;

import app.looper.LooperHandler;
import app.settings.CloudConstants;

/**
 * Singleton holding the NMEA sentence cache. The enable flag is pushed from the
 * cloud config via {@link ConfigUpdateTask}.
 */
public final class NmeaGgaManager {

    public static volatile NmeaGgaManager instance;
    public static final Object lock = new Object();
    public static boolean enabled;

    public Object listener;
    public Object callback;

    /**
     * Double-checked locking on lock, with a volatile instance, means another thread sees the
     * manager only after its cache has been fully set up.
     */
    public static NmeaGgaManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    NmeaGgaManager manager = new NmeaGgaManager();
                    NmeaSentenceCache stream = new NmeaSentenceCache();
                    stream.ggaSentence = "";
                    stream.rmcSentence = "";
                    manager.listener = stream;
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public void start(LooperHandler callback) {
        this.callback = callback;
        CloudConstants.basicCloud.addListener(new ConfigUpdateTask(this), callback);
    }

    /**
     * coord is degrees times 100 plus minutes. For example, 3907.5 gives 39 + 7.5/60 = 39.125,
     * which is negated to -39.125 when dir is S or W.
     */
    public static double toDecimalDegrees(String dir, double coord) {
        double val = ((double) ((int) coord / 100));
        double result = val + ((coord - val * 100.0d) / 60.0d);
        return ("S".equals(dir) || "W".equals(dir)) ? -result : result;
    }

    public boolean ready;
}

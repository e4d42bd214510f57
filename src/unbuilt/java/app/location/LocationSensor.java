package app.location;

import com.amap.api.col._3sl.p_2;

import client.LocationClient;
import app.common.TaggedHolder;
import app.gnss.AppUtils;
import logging.Logger2;
import app.provider2.MapProvider;
import sensor.SensorService;
import app.settings.CloudConstants;

/**
 * Singleton that registers sensorCallback with SensorService for the current mode; mode 0 means
 * nothing is registered.
 */
public final class LocationSensor
{
    public static final LocationSensor INSTANCE = new LocationSensor();
    public LocationClient client;
    public TaggedHolder listener;
    public final boolean supportsHighRate;
    public final SensorCallback sensorCallback = new SensorCallback(this);
    public final RateComparator lowRateComparator = new RateComparator((ComparatorSource) new CellMonitor(this));
    public final RateComparator mediumRateComparator = new RateComparator(new ProviderComparator(this));
    public final RateComparator highRateComparator = new RateComparator(new CellMonitor(this));
    public p_2 listenerProxy;
    public long lastUpdateTime;
    public volatile int mode = 0;
    public volatile int pendingMode = 0;

    /**
     * supportsHighRate is decided once here from whether MapProvider offers feature 3, and never
     * changes afterwards.
     */
    public LocationSensor()
    {
        SensorService base = (SensorService) AppUtils.cacheStore.getCurrent();
        final Object err = MapProvider.INSTANCE.getFeature(3);
        supportsHighRate = (err != null);
    }

    /**
     * Registers type 14 when MapProvider offers feature 14, otherwise falls back to type 2, at the
     * given rate.
     */
    public final void sendSensorRate(int rate) {
        SensorService base = (SensorService) AppUtils.cacheStore.getCurrent();

        final Object err = MapProvider.INSTANCE.getFeature(14);
        if (err == null) {
            base = (SensorService) AppUtils.cacheStore.getCurrent();
            base.process(this.sensorCallback, 2, rate, this.listener);
        } else {
            base = (SensorService) AppUtils.cacheStore.getCurrent();
            base.process(this.sensorCallback, 14, rate, this.listener);
        }
    }

    /**
     * Until listener is set, the request is parked in pendingMode. Once it is set, the change is
     * posted to the listener and pendingMode is cleared. Synchronized so that the check and the
     * assignment cannot interleave.
     */
    public final synchronized void updateLocationSensor(int dir) {
        Logger2.info("sensorpxy", "updateLocationSensor,mode:" + dir + " init:" + (this.listener != null));
        if (this.listener != null) {
            this.pendingMode = 0;
            this.listener.post(new CellInfoCdma2(this, dir, 0));
        } else {
            this.pendingMode = dir;
        }
    }

    /**
     * Every registration of sensorCallback is removed before the new mode's set is added, so no
     * earlier registration survives a switch. A mode other than 1 or 2 only unregisters.
     */
    public static void applyMode(LocationSensor sensor, int dir) {
        if (dir != sensor.mode) {
            SensorService base = (SensorService) AppUtils.cacheStore.getCurrent();
            base.removeListener(sensor.sensorCallback);
            if (dir == 1) {
                if (sensor.supportsHighRate) {
                    final SensorService base1 = (SensorService) AppUtils.cacheStore.getCurrent();
                    base1.process(sensor.sensorCallback, 3, 2, sensor.listener);
                } else {
                    final SensorService base1 = (SensorService) AppUtils.cacheStore.getCurrent();
                    base1.process(sensor.sensorCallback, 1, 2, sensor.listener);
                    sensor.sendSensorRate(2);
                }
                SensorService base2 = (SensorService) AppUtils.cacheStore.getCurrent();
                base2.process(sensor.sensorCallback, 6, 3, sensor.listener);
            } else if (dir == 2) {
                // A missing or negative "sensorfreq" (the default is -1) becomes 1. Zero is kept
                // as is.
                int configuredFreq = CloudConstants.basicCloud.getInt(-1, "sensorfreq");
                int freq = configuredFreq < 0 ? 1 : configuredFreq;

                SensorService base3 = (SensorService) AppUtils.cacheStore.getCurrent();
                base3.process(sensor.sensorCallback, 1, freq, sensor.listener);
                base3 = (SensorService) AppUtils.cacheStore.getCurrent();
                MapProvider provider = MapProvider.INSTANCE;
                if (provider.getFeature(16) == null) {
                    base3 = (SensorService) AppUtils.cacheStore.getCurrent();
                    base3.process(sensor.sensorCallback, 4, freq, sensor.listener);
                } else {
                    base3 = (SensorService) AppUtils.cacheStore.getCurrent();
                    base3.process(sensor.sensorCallback, 16, freq, sensor.listener);
                }

                sensor.sendSensorRate(freq);

                // Type 3 is always registered at rate 2, whatever freq is.
                if (sensor.supportsHighRate) {
                    base3 = (SensorService) AppUtils.cacheStore.getCurrent();
                    base3.process(sensor.sensorCallback, 3, 2, sensor.listener);
                }

                base3 = (SensorService) AppUtils.cacheStore.getCurrent();
                if (provider.getFeature(7) != null) {
                    base3 = (SensorService) AppUtils.cacheStore.getCurrent();
                    base3.process(sensor.sensorCallback, 7, 2, sensor.listener);
                }

                base3 = (SensorService) AppUtils.cacheStore.getCurrent();
                base3.process(sensor.sensorCallback, 6, 3, sensor.listener);
            }
        }

        // Assigned even when unchanged, so a repeated call does not re-register.
        sensor.mode = dir;
    }
}

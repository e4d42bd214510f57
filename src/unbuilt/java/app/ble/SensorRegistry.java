package app.ble;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.HashMap;
import java.util.List;

import app.common.TaggedHolder;
import app.util3.AppUtils;
import app.vision.ImageProcessor;
import device.info.SystemServices;
import sensordata.SensorInfo;
import location.gnss.SensorListener;
import logging.Logger2;

/**
 * Wraps the system SensorManager: it looks sensors up by type, copies their properties into
 * SensorInfo records, and registers or unregisters one SensorEventHandler per listener. The
 * listeners map keeps that handler so process, setListener and apply all work on the same
 * registration. Errors are logged and reported as null or false.
 */
public final class SensorRegistry implements ImageProcessor {
    /**
     * Maps each listener to its SensorEventHandler; entries are added in process and never
     * removed, so a listener keeps the same handler across registrations.
     */
    public HashMap listeners;

    public SensorRegistry() {

    }

    // For the temperature type, a sensor whose string type mentions TEMP is preferred.
    public static Sensor getSensor(int type) {
        // The scan walks every sensor and takes the first string type that, upper-cased, contains
        // TEMP after its first character. Only when none matches does it use the default sensor
        // for the type, which may be null.
        if (type == Sensor.TYPE_TEMPERATURE) {
            List<Sensor> sensors = SystemServices.getSensorManager().getSensorList(Sensor.TYPE_ALL);
            for (Sensor s : sensors) {
                String str = s.getStringType();
                if (app.util3.AppUtils.isEmpty(str)) {
                    continue;
                }
                str = str.toUpperCase();
                if (str.indexOf("TEMP") > 0) {
                    return s;
                }
            }
        }
        return SystemServices.getSensorManager().getDefaultSensor(type);
    }

    public static SensorInfo toSensorInfo(Sensor sensor) {
        SensorInfo s = new SensorInfo();
        s.name = sensor.getName();
        s.vendor = sensor.getVendor();
        s.type = sensor.getType();
        s.stringType = sensor.getStringType();
        s.fifoMaxEventCount = sensor.getFifoMaxEventCount();
        s.fifoReservedEventCount = sensor.getFifoReservedEventCount();
        s.id = sensor.getId();
        s.maxDelay = sensor.getMaxDelay();
        s.minDelay = sensor.getMinDelay();
        s.power = sensor.getPower();
        s.version = sensor.getVersion();
        s.maximumRange = sensor.getMaximumRange();
        s.resolution = sensor.getResolution();

        return s;
    }

    @Override
    public SensorInfo getSubProcessor(int subChannelType) {
        try {
            Sensor sensor = getSensor(subChannelType);
            if (sensor != null) {
                return toSensorInfo(sensor);
            }
        } catch (Throwable e) {
            Logger2.exception("syssenorprd", e);
        }
        return null;
    }

    @Override
    public float computeSimilarity(float[] v1, float[] v2) {
        float[] vals = new float[3];
        float[] R = new float[9];
        // v1 is treated as the gravity vector and v2 as the geomagnetic vector. vals[0] is the
        // azimuth in radians, so the result lies between -180 and 180 degrees.
        SensorManager.getRotationMatrix(R, null, v1, v2);
        SensorManager.getOrientation(R, vals);
        return (float) Math.toDegrees(vals[0]);
    }

    @Override
    public void setListener(AppUtils listener) {
        HashMap<AppUtils, SensorEventHandler> map = this.listeners;
        if (map.containsKey(listener)) {
            try {
                // Unregisters the listener's handler from every sensor; the map entry stays, so a
                // later process call reuses the same handler.
                SystemServices.getSensorManager().unregisterListener(map.get(listener));
            } catch (Exception e) {
                Logger2.exception("syssenorprd", e);
            }
        }
    }

    @Override
    public boolean process(AppUtils listener, int latencyInMilliseconds, int sampleRateType, TaggedHolder holder) {
        boolean result = false;
        if (holder != null) {
            HashMap<AppUtils, SensorEventHandler> map = this.listeners;
            // The holder's primary object must be an Android Handler; events are then delivered on
            // that handler's thread. A null holder or handler returns false without registering.
            android.os.Handler handler = (android.os.Handler) holder.primary;
            if (handler != null) {
                SensorEventHandler eventHandler;
                try {
                    SensorManager manager = SystemServices.getSensorManager();
                    if (map.containsKey(listener)) {
                        eventHandler = map.get(listener);
                    } else {
                        eventHandler = new SensorEventHandler();
                        eventHandler.handler = listener;
                        map.put(listener, eventHandler);
                    }
                    // The second argument is passed to getSensor as the sensor type.
                    // sampleRateType goes to the system as the sampling period, and the batching
                    // latency is fixed at 0.
                    Sensor s = getSensor(latencyInMilliseconds);
                    result = manager.registerListener(eventHandler, s, sampleRateType,
                            0, handler);
                } catch (Exception e) {
                    Logger2.exception("syssenorprd", e);
                }
            }
        }

        return result;
    }

    @Override
    public void apply(SensorListener listener, int delay) {
        HashMap<SensorListener, SensorEventHandler> map = this.listeners;
        if (map.containsKey(listener)) {
            try {
                Sensor s = getSensor(delay);
                SensorEventHandler eventHandler = map.get(listener);
                // Removes the handler only from the sensor of the given type, leaving its other
                // registrations active.
                SystemServices.getSensorManager().unregisterListener(eventHandler, s);
            } catch (Exception e) {
                Logger2.exception("syssenorprd", e);
            }
        }
    }
}

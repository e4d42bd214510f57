/*
 * Forwards each sensor reading to the handler it was built for, passing the event timestamp, the
 * sensor type and the raw value array to fillSensorSample. Events are dropped while the handler is
 * unset or when the event or its sensor is null.
 */
package app.ble;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import app.util3.AppUtils;

public final class SensorEventHandler implements SensorEventListener {
    public AppUtils handler;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (handler == null || sensor == null) {
            return;
        }
        sensor.getType();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (handler == null || event == null) {
            return;
        }
        Sensor s = event.sensor;
        if (s != null) {
            int type = s.getType();
            handler.fillSensorSample(event.timestamp, type, event.values);
        }
    }
}

/*
 * Receives sensor readings and routes them by kind. Kind 0 buffers game rotation vector readings
 * (type 15 with at least four values) as SensorSamples in a RotationState, under its lock and up
 * to 100 entries. Any other kind stores type 5 and type 6 readings on a SensorFeatureManager,
 * stamped with SystemClock.elapsedRealtime.
 */
package location.gnss;

import android.os.SystemClock;

import app.util3.AppUtils;

import nlp.location.SensorFeatureManager;

public final class SensorListener extends AppUtils {
    /**
     * Determines how owner is cast: 0 expects a RotationState, anything else a
     * SensorFeatureManager.
     */
    public final int kind;
    public final Object owner;

    public SensorListener(Object rotationState, int i) {
        super();
        this.kind = i;
        this.owner = rotationState;
    }

    @Override
    public final void fillSensorSample(long timestamp, int sensorType, float[] values) {
        switch (this.kind) {
            case 0:
                // Collects game rotation vector samples for RotationState
                if (sensorType == 15 && values.length >= 4) {
                    RotationState state = (RotationState) this.owner;
                    state.lock.readLock().lock();
                    try {
                        SensorSample sample = new SensorSample();
                        // The incoming timestamp is multiplied by 1e-6 and truncated; e.g.
                        // 2500000000 becomes 2500, the unit HeadingEstimator divides by before
                        // scaling by 1000 to a per-second rate.
                        sample.timestamp = (long) (timestamp * 1.0E-6d);
                        // Copies the array so the stored sample does not share it with the caller.
                        sample.values = (float[]) values.clone();
                        // Once 100 samples are held, later readings are dropped until a fresh
                        // start clears the list.
                        if (state.samples.size() < 100) {
                            state.samples.add(sample);
                        }
                    } finally {
                        state.lock.readLock().unlock();
                    }
                }
                break;
            default:
                // SensorFeatureManager listener for sensor types 5 and 6
                if (sensorType != 5) {
                    if (sensorType == 6) {
                        SensorFeatureManager sfm = (SensorFeatureManager) this.owner;
                        float value = values[0];
                        // Readings above 10000 are capped, e.g. 12500 is stored as 10000; lower
                        // values pass unchanged.
                        if (value > 10000.0f) {
                            value = 10000.0f;
                        }
                        sfm.threshold = value;
                        sfm.timestamp = SystemClock.elapsedRealtime();
                    }
                } else {
                    SensorFeatureManager sfm2 = (SensorFeatureManager) this.owner;
                    // Type 5 readings are stored uncapped, together with the time they arrived.
                    sfm2.lastValue = values[0];
                    sfm2.lastTime = SystemClock.elapsedRealtime();
                }
                break;
        }
    }
}

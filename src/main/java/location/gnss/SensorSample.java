/*
 * Holds one sensor reading as a timestamp plus its array of values.
 */
package location.gnss;

public final class SensorSample {
    public long timestamp;
    public float[] values;
}

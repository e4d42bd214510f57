/*
 * Declares the read-only view of a single sensor or positioning reading, covering its timing,
 * validity, classification codes, fix state and motion.
 */
package app.core;

public interface SensorReading {
    public boolean isEnabled();

    public long getTimestamp();

    public boolean isValid();

    public int getType();

    public int getAccuracy();

    public int getSource();

    public int getStatus();

    public boolean isFixed();

    public float getSpeed();

    public boolean hasAltitude();
}

/*
 * Holds one location result. The constructor fixes the active flag, locator, time, type, accuracy,
 * altitude and status, while elapsed, location and handled can change afterwards. toString renders
 * the record as one "@"-separated line in braces.
 */
package location2;

import com.amap.location.support.bean.location.AmapLocation;

import geo.ExtendedLocation;

public final class LocationRecord {
    public long elapsed;
    public final int accuracy;
    public final int altitude;
    public ExtendedLocation location;
    public final String locator;
    public final long time;
    public final int type;
    public final int status;
    public final boolean active;
    public boolean handled = false;

    public LocationRecord(boolean active, String locator, long time, int type, int accuracy, int altitude, int status) {
        this.active = active;
        this.locator = locator;
        this.time = time;
        this.type = type;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.status = status;
    }

    @Override
    public final String toString() {
        // Prints active, locator, type, accuracy, status, handled and elapsed, then two values
        // from location; time and altitude are not printed.
        StringBuilder sb = new StringBuilder("{");
        sb.append(this.active);
        sb.append("@");
        sb.append(this.locator);
        sb.append("@");
        sb.append(this.type);
        sb.append("@");
        sb.append(this.accuracy);
        sb.append("@");
        sb.append(this.status);
        sb.append("@");
        sb.append(this.handled);
        sb.append("@");
        sb.append(this.elapsed);
        sb.append("@");
        AmapLocation location = this.location;
        // A null location prints 0.0 in both trailing slots instead of failing.
        sb.append(location != null ? location.f : 0.0d);
        sb.append("@");
        AmapLocation location2 = this.location;
        sb.append(location2 != null ? location2.g : 0.0d);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Holds one signal's label, time within its week or day, and carrier frequency, plus shared time
 * constants; floorMod gives the remainder in the sign of the divisor.
 */
package app.location.gnss;

import java.util.concurrent.TimeUnit;

public final class SignalInfo {
    public static final long NANOS_PER_DAY = TimeUnit.DAYS.toNanos(1);
    public static final long NANOS_PER_WEEK = TimeUnit.DAYS.toNanos((long) 7);
    public static final int[] fcnTable = {
            1, -4, 5, 6, 1, -4,
            5, 6, -2, -7, 0, -1,
            -2, -7, 0, -1, 4, -3,
            3, 2, 4, -3, 3, 2
    };
    public String signalType;
    public long timeNanos;
    public float frequency;

    /**
     * Example: floorMod(-3, 7) gives floorDiv 0; the signs differ and 0 * 7 is not -3, so it
     * returns -3 - 7 * (-1) = 4.
     */
    public static long floorMod(long v1, long v2) {
        long floorDiv = v1 / v2;
        if (((v1 ^ v2) >= 0 || floorDiv * v2 == v1)) {
            return v1 - (v2 * floorDiv);
        }
        return v1 - (v2 * (floorDiv - 1));
    }

}

/*
 * Immutable set of four distances for a swipe gesture: touch slop, arm distance, maximum distance
 * and maximum side shift. It has value equality.
 */
package imagebrowser;

public final class SwipeConfig {

    public final float touchSlop;

    public final float armDistance;

    public final float maxDistance;

    public final float maxSideShift;

    public SwipeConfig(float touchSlop, float armDistance, float maxDistance, float maxSideShift) {
        this.touchSlop = touchSlop;
        this.armDistance = armDistance;
        this.maxDistance = maxDistance;
        this.maxSideShift = maxSideShift;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SwipeConfig)) {
            return false;
        }
        // All four floats are compared with Float.compare, so NaN equals NaN and 0.0f differs from
        // -0.0f.
        SwipeConfig config = (SwipeConfig) other;
        if (Float.compare(this.touchSlop, config.touchSlop) != 0) {
            return false;
        }
        if (Float.compare(this.armDistance, config.armDistance) != 0) {
            return false;
        }
        if (Float.compare(this.maxDistance, config.maxDistance) != 0) {
            return false;
        }
        return Float.compare(this.maxSideShift, config.maxSideShift) == 0;
    }

    public int hashCode() {
        // The hash is (((h(touchSlop)*31 + h(armDistance))*31 + h(maxDistance))*31 +
        // h(maxSideShift)), in the same order equals uses.
        return (((((Float.hashCode(this.touchSlop) * 31) + Float.hashCode(this.armDistance)) * 31) + Float.hashCode(this.maxDistance)) * 31) + Float.hashCode(this.maxSideShift);
    }

    public String toString() {
        // The string labels the object as Config, not SwipeConfig, so log output shows that name.
        return "Config(touchSlop=" + this.touchSlop + ", armDistance=" + this.armDistance + ", maxDistance=" + this.maxDistance + ", maxSideShift=" + this.maxSideShift + ")";
    }
}

/*
 * Immutable triple of scale, alpha and elevation with value equality. Fields are compared in
 * declaration order, and the first mismatch returns false.
 */
package imagebrowser;

public final class EdgeState {

    public final float scale;

    public final float alpha;

    public final float elevation;

    public EdgeState(float scale, float alpha, float elevation) {
        this.scale = scale;
        this.alpha = alpha;
        this.elevation = elevation;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EdgeState)) {
            return false;
        }
        EdgeState state = (EdgeState) other;
        if (Float.compare(this.scale, state.scale) != 0) {
            return false;
        }
        if (Float.compare(this.alpha, state.alpha) != 0) {
            return false;
        }
        return Float.compare(this.elevation, state.elevation) == 0;
    }

    public int hashCode() {
        // The hash is built as ((h(scale)*31 + h(alpha))*31 + h(elevation)), so the same three
        // values in a different order give a different hash.
        return (((Float.hashCode(this.scale) * 31) + Float.hashCode(this.alpha)) * 31) + Float.hashCode(this.elevation);
    }

    public String toString() {
        return "EdgeState(scale=" + this.scale + ", alpha=" + this.alpha + ", elevation=" + this.elevation + ")";
    }
}

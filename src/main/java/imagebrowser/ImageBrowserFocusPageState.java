/*
 * Immutable set of four floats for a focused page: scale, alpha, translation ratio and elevation.
 * Equality compares all four with Float.compare in declaration order, and the hash folds them with
 * multiplier 31 in the same order.
 */
package imagebrowser;

public final class ImageBrowserFocusPageState {

    public final float scale;

    public final float alpha;

    public final float translationRatio;

    public final float elevation;

    public ImageBrowserFocusPageState(float scale, float alpha, float translationRatio, float elevation) {
        this.scale = scale;
        this.alpha = alpha;
        this.translationRatio = translationRatio;
        this.elevation = elevation;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageBrowserFocusPageState)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and separates 0.0f from -0.0f, unlike ==.
        ImageBrowserFocusPageState state = (ImageBrowserFocusPageState) other;
        if (Float.compare(this.scale, state.scale) != 0) {
            return false;
        }
        if (Float.compare(this.alpha, state.alpha) != 0) {
            return false;
        }
        if (Float.compare(this.translationRatio, state.translationRatio) != 0) {
            return false;
        }
        return Float.compare(this.elevation, state.elevation) == 0;
    }

    public int hashCode() {
        // The hash is computed as (((h(scale)*31 + h(alpha))*31 + h(translationRatio))*31 +
        // h(elevation)). This matches equals: equal objects give equal hashes.
        return (((((Float.hashCode(this.scale) * 31) + Float.hashCode(this.alpha)) * 31) + Float.hashCode(this.translationRatio)) * 31) + Float.hashCode(this.elevation);
    }

    public String toString() {
        return "ImageBrowserFocusPageState(scale=" + this.scale + ", alpha=" + this.alpha + ", translationRatio=" + this.translationRatio + ", elevation=" + this.elevation + ")";
    }
}

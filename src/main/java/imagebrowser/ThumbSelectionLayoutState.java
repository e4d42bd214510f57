/*
 * Immutable layout values for a selected thumbnail: width and inset in pixels and a float corner
 * radius. It has value equality.
 */
package imagebrowser;

public final class ThumbSelectionLayoutState {

    public final int widthPx;

    public final int insetPx;

    public final float radiusPx;

    public ThumbSelectionLayoutState(int widthPx, int insetPx, float radiusPx) {
        this.widthPx = widthPx;
        this.insetPx = insetPx;
        this.radiusPx = radiusPx;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThumbSelectionLayoutState)) {
            return false;
        }
        ThumbSelectionLayoutState thumbSelectionLayoutState = (ThumbSelectionLayoutState) other;
        // The two ints are compared with !=, and the radius uses Float.compare, so a NaN radius
        // still equals itself.
        if (this.widthPx != thumbSelectionLayoutState.widthPx) {
            return false;
        }
        if (this.insetPx != thumbSelectionLayoutState.insetPx) {
            return false;
        }
        return Float.compare(this.radiusPx, thumbSelectionLayoutState.radiusPx) == 0;
    }

    public int hashCode() {
        // The hash is ((widthPx*31 + insetPx)*31 + h(radiusPx)). For example, (100, 4, r) gives
        // (3100 + 4)*31 + h(r).
        return (((Integer.hashCode(this.widthPx) * 31) + Integer.hashCode(this.insetPx)) * 31) + Float.hashCode(this.radiusPx);
    }

    public String toString() {
        return "ThumbSelectionLayoutState(widthPx=" + this.widthPx + ", insetPx=" + this.insetPx + ", radiusPx=" + this.radiusPx + ")";
    }
}

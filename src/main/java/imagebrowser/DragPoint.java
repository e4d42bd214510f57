/*
 * Immutable x/y drag position with value equality. Float.compare is used per coordinate, so NaN
 * equals NaN and 0.0f differs from -0.0f.
 */
package imagebrowser;

public final class DragPoint {

    public final float dragX;

    public final float dragY;

    public DragPoint(float x, float y) {
        this.dragX = x;
        this.dragY = y;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DragPoint)) {
            return false;
        }
        DragPoint dragPoint = (DragPoint) other;
        if (Float.compare(this.dragX, dragPoint.dragX) != 0) {
            return false;
        }
        return Float.compare(this.dragY, dragPoint.dragY) == 0;
    }

    public int hashCode() {
        // For example, x=1, y=2 hashes to hashCode(1f)*31 + hashCode(2f).
        return (Float.hashCode(this.dragX) * 31) + Float.hashCode(this.dragY);
    }

    public String toString() {
        return "DragPoint(x=" + this.dragX + ", y=" + this.dragY + ")";
    }
}

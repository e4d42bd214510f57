/*
 * Immutable triple of progress, vertical translation and alpha distance with value equality.
 * Floats are compared with Float.compare in declaration order, and the hash folds them with
 * multiplier 31 in the same order.
 */
package imagebrowser;

public final class NextPreviewInput {

    public final float progress;

    public final float translationY;

    public final float alphaDistance;

    public NextPreviewInput(float progress, float translationY, float alphaDistance) {
        this.progress = progress;
        this.translationY = translationY;
        this.alphaDistance = alphaDistance;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NextPreviewInput)) {
            return false;
        }
        NextPreviewInput input = (NextPreviewInput) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which keeps
        // equals consistent with hashCode.
        if (Float.compare(this.progress, input.progress) != 0) {
            return false;
        }
        if (Float.compare(this.translationY, input.translationY) != 0) {
            return false;
        }
        return Float.compare(this.alphaDistance, input.alphaDistance) == 0;
    }

    public int hashCode() {
        return (((Float.hashCode(this.progress) * 31) + Float.hashCode(this.translationY)) * 31) + Float.hashCode(this.alphaDistance);
    }

    public String toString() {
        return "NextPreviewInput(progress=" + this.progress + ", translationY=" + this.translationY + ", alphaDistance=" + this.alphaDistance + ")";
    }
}

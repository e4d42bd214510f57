/*
 * Immutable int width and height pair with value equality. The constructor accepts any ints,
 * including zero and negatives.
 */
package imagebrowser;

public final class ImageBrowserMediaRect {

    public final int width;

    public final int height;

    public ImageBrowserMediaRect(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageBrowserMediaRect)) {
            return false;
        }
        ImageBrowserMediaRect rect = (ImageBrowserMediaRect) other;
        if (this.width != rect.width) {
            return false;
        }
        return this.height == rect.height;
    }

    public int hashCode() {
        // For example, (10, 20) hashes to 10*31 + 20 = 330.
        return (Integer.hashCode(this.width) * 31) + Integer.hashCode(this.height);
    }

    public String toString() {
        return "ImageBrowserMediaRect(width=" + this.width + ", height=" + this.height + ")";
    }
}

/*
 * Immutable int width and height pair with value equality. Unlike ImageBrowserImageLoadSize it
 * does no range check, so zero or negative sizes are accepted.
 */
package imagebrowser;

public final class ImageBrowserMediaDimensions {

    public final int width;

    public final int height;

    public ImageBrowserMediaDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageBrowserMediaDimensions)) {
            return false;
        }
        ImageBrowserMediaDimensions dimensions = (ImageBrowserMediaDimensions) other;
        if (this.width != dimensions.width) {
            return false;
        }
        return this.height == dimensions.height;
    }

    public int hashCode() {
        // Integer.hashCode is the value itself, so (3, 4) gives 3*31 + 4 = 97.
        return (Integer.hashCode(this.width) * 31) + Integer.hashCode(this.height);
    }

    public String toString() {
        return "ImageBrowserMediaDimensions(width=" + this.width + ", height=" + this.height + ")";
    }
}

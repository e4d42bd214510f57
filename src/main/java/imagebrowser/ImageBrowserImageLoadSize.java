/*
 * Immutable width and height target that is checked in the constructor. A non-positive side throws
 * IllegalArgumentException, so no instance with a zero or negative size is ever returned.
 */
package imagebrowser;

/**
 * Target size for image-browser image loads; both sides must be positive.
 */
public final class ImageBrowserImageLoadSize {

    public final int width;

    public final int height;

    public ImageBrowserImageLoadSize(int width, int height) {
        this.width = width;
        this.height = height;
        // The fields are assigned before the checks, but a throw means the object is never handed
        // out. Width is checked first, so (0, 0) reports the width message.
        if (width <= 0) {
            throw new IllegalArgumentException("Image browser load width must be positive");
        }
        if (height <= 0) {
            throw new IllegalArgumentException("Image browser load height must be positive");
        }
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageBrowserImageLoadSize)) {
            return false;
        }
        ImageBrowserImageLoadSize imageBrowserImageLoadSize = (ImageBrowserImageLoadSize) other;
        if (this.width != imageBrowserImageLoadSize.width) {
            return false;
        }
        return this.height == imageBrowserImageLoadSize.height;
    }

    public int hashCode() {
        // For example, (100, 200) hashes to 100*31 + 200 = 3300, since Integer.hashCode returns
        // the value itself.
        return (Integer.hashCode(this.width) * 31) + Integer.hashCode(this.height);
    }

    public String toString() {
        return "ImageBrowserImageLoadSize(width=" + this.width + ", height=" + this.height + ")";
    }
}

package imagebrowser;

import gallery.ImageItem;

/**
 * Source that provides an {@link ImageItem}.
 */
public interface MediaItemSource {

    ImageItem getItem();
}

package imagebrowser;

import media.ImageItem;

/**
 * Source that provides an {@link ImageItem}.
 */
public interface MediaItemSource {

    ImageItem getItem();
}

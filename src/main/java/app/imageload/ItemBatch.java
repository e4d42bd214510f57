/*
 * Bundles ImageItemFeature items with a changeable active flag and a SimilarityLevel callback; the
 * list reference itself is final.
 */
package app.imageload;

import com.torreno.cleaner.opencv.ImageItemFeature;
import java.util.ArrayList;

public final class ItemBatch {
    public ItemBatch(ArrayList<ImageItemFeature> items, boolean active, SimilarityLevel callback) {
        this.items = items;
        this.active = active;
        this.callback = callback;
    }

    public final ArrayList<ImageItemFeature> items;
    public boolean active;
    public SimilarityLevel callback;
}

package app.imageload;

import java.util.ArrayList;

/**
 * The list is stored as passed, not copied. The active flag and callback can be changed later.
 */
public final class ItemBatch {
    public ItemBatch(ArrayList items, boolean active, CollectCallback callback) {
        this.items = items;
        this.active = active;
        this.callback = callback;
    }

    public final ArrayList items;
    public boolean active;
    public CollectCallback callback;
}

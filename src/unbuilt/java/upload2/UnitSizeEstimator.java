/*
 * Shared cache item sizing every entry as 1, so summed sizes count items.
 */
package upload2;

import upload.CacheItem;

public final class UnitSizeEstimator implements CacheItem {
    public static final UnitSizeEstimator INSTANCE = new UnitSizeEstimator();

    @Override
    public final long getSize() {
        return 1L;
    }
}

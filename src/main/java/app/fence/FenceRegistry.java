/*
 * Shared concurrent map instance that the fence manager uses to cache locator items, keyed by
 * locator code.
 */
package app.fence;

import java.util.concurrent.ConcurrentHashMap;

public final class FenceRegistry extends ConcurrentHashMap {
    public static final FenceRegistry INSTANCE;
    static {
        INSTANCE = new FenceRegistry();
    }
}

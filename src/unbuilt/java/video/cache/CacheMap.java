/*
 * Every CacheMap shares one static HashMap, and getEntries returns that same map rather than a
 * copy.
 */
package video.cache;

import cachestate.CacheMapSource;

import java.util.HashMap;

public final class CacheMap implements CacheMapSource {
    public final static  HashMap<String, Integer> entries=new HashMap<>();
    @Override
    public final HashMap<String, Integer> getEntries() {
        entries.size();
        return entries;
    }
}

package video.cache;

import java.io.File;

/**
 * Settings of the local video cache proxy: the cache folder, how cached files are named and
 * trimmed, where source info is stored, and the extra request headers.
 */
public final class CacheConfig {

    public final File cacheRoot;
    public final Object fileNameGenerator;
    public final Object diskUsage;
    public final Object sourceInfoStorage;
    public final Object headerInjector;

    public CacheConfig(File cacheRoot, Object fileNameGenerator, Object diskUsage, Object sourceInfoStorage, Object headerInjector) {
        this.cacheRoot = cacheRoot;
        this.fileNameGenerator = fileNameGenerator;
        this.diskUsage = diskUsage;
        this.sourceInfoStorage = sourceInfoStorage;
        this.headerInjector = headerInjector;
    }
}

/*
 * Base for loaders that keep a remote file in a local cache directory. The constructor prepares
 * the directory and prunes stale files. Subclasses supply the base URL and receive the file
 * through onFileReady. DispatchTask drives a load using cacheFile, maxAgeHours and the loading
 * flag, and FileDownloadCallback completes it.
 */
package app.net;

import app.common.TaggedHolder;
import app.core.Services;
import app.looper.LooperHandler;
import app.util2.SwitchCache;
import app.util3.AppUtils;

import java.io.File;
import java.util.ArrayList;

public abstract class FileLoader {
    public final String cacheDir;
    /**
     * Set by DispatchTask at the start of a load; it is null before the first load, which isCached
     * treats as not cached.
     */
    public File cacheFile;
    public final String keyPrefix;
    /**
     * Volatile so that a write by the thread starting a load or the thread finishing it is seen by
     * the other.
     */
    public volatile boolean loading;
    /**
     * Zero disables the age check, so every load sends a request.
     */
    public int maxAgeHours = 0;
    public final TaggedHolder storage;
    public final SyncLock memCache;

    public abstract String getBaseUrl();

    public abstract void onFileReady(File file, boolean updated);

    public FileLoader(String keyPrefix, String cacheDir, LooperHandler looper) {
        this.keyPrefix = keyPrefix;
        this.cacheDir = cacheDir;
        // When cacheDir is empty, no directory work is done.
        if (!AppUtils.isEmpty(cacheDir)) {
            File folder = new File(cacheDir);
            if (!folder.exists()) {
                folder.mkdirs();
            } else if (folder.exists()) {
                Services.timeSource.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                // Removes cached files older than 30 days.
                if (folder.isFile()) {
                    // If a plain file sits at cacheDir, it is deleted when old and is not replaced
                    // by a directory here.
                    if (folder.isFile() && 2592000000L < currentTimeMillis - folder.lastModified()) {
                        folder.delete();
                    }
                } else {
                    // Breadth-first walk that uses the list as a queue. Subdirectories are queued
                    // but never deleted; only old files inside them are.
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(folder);
                    while (arrayList.size() > 0) {
                        File[] listFiles = ((File) arrayList.remove(0)).listFiles();
                        // listFiles returns null for a directory it cannot read, and that
                        // directory is skipped.
                        if (listFiles != null && listFiles.length > 0) {
                            for (File file : listFiles) {
                                if (file.isDirectory()) {
                                    arrayList.add(file);
                                } else if (file.isFile() && file.isFile() && 2592000000L < currentTimeMillis - file.lastModified()) {
                                    file.delete();
                                }
                            }
                        }
                    }
                }
            }
        }
        this.storage = Services.cellInfoProvider.create(looper, null);
        this.memCache = new SyncLock(0);
    }

    public final boolean isCached() {
        File cacheFile = this.cacheFile;
        return cacheFile != null && cacheFile.exists();
    }

    /**
     * Looks up keyPrefix+name among SwitchCache cloud values, returning "" when absent.
     */
    public final String buildCacheKey(String name) {
        return SwitchCache.getCloudValue(new StringBuilder().append(this.keyPrefix).append(name).toString(), "");
    }
}

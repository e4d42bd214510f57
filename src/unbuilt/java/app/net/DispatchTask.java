/*
 * Runnable that holds an owner, two arguments and a kind code, and on run performs one of four
 * actions chosen by kind. Kind 0 starts a FileLoader fetch: it either reuses a fresh cached file
 * or builds a conditional GET and hands it to MainExecutor with a FileDownloadCallback. Kinds 1
 * and 2 look up a Channel by namespace under the map's lock and pass it a message, logging when no
 * channel exists. Any other kind forwards a location record and a pool entry to
 * ProxyHttpCodec.updateFrequency.
 */
package app.net;

import com.google.android.gms.cast.CastDevice;

import app.cast.Channel;
import app.cast.LoadDetailsContinuation;
import app.cast.MediaInfoSource;
import app.core.Services;
import location2.LocationRecord;
import logging.Logger2;
import app.media.DismissClickListener;
import app.pool.PoolEntry;
import app.proxy.http.ProxyHttpCodec;
import app.util2.MessageSession;
import app.util3.AppUtils;
import app.util3.MainExecutor;

import java.io.File;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object owner;
    public final Object second;

    /**
     * The types of owner, first and second depend on kind and are cast in run; a mismatch throws
     * ClassCastException only when the task runs.
     */
    public DispatchTask(Object owner, Object first, int kind, Object second) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                FileLoader fileLoader = (FileLoader) this.owner;
                String dirName = (String) this.first;
                String fileName = (String) this.second;
                // The loading flag blocks a second fetch while one is in flight;
                // FileDownloadCallback clears it when the download ends.
                if (!fileLoader.loading) {
                    fileLoader.loading = true;
                    // The cache directory is cacheDir + "/" + dirName, created if absent before
                    // the cache file is set inside it.
                    File file = new File(android.support.v4.media.f_2.q(new StringBuilder(), fileLoader.cacheDir, "/", dirName));
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    fileLoader.cacheFile = new File(file, fileName);
                    // This shortcut applies only when expiry is enabled (maxAgeHours > 0) and the
                    // file exists. Example: with maxAgeHours 24 and a file modified 5 hours ago,
                    // 24 - 5 = 19 > 0, so the cached file is used without a request, provided a
                    // non-empty stored key exists for dirName+fileName.
                    if (fileLoader.maxAgeHours > 0 && fileLoader.isCached()) {
                        try {
                            long lastModified = fileLoader.cacheFile.lastModified();
                            Services.timeSource.getClass();
                            // Hours left before the cached file expires.
                            long remainingHours = ((long) fileLoader.maxAgeHours) - ((System.currentTimeMillis() - lastModified) / 3600000);
                            if (remainingHours > 0) {
                                if (!AppUtils.isEmpty(fileLoader.buildCacheKey(new StringBuilder().append(dirName).append(fileName).toString()))) {
                                    Logger2.info("FileLoader", new StringBuilder().append(fileLoader.keyPrefix).append(" is valid:").append(remainingHours).toString());
                                    // Cleared here because no download follows to clear it.
                                    fileLoader.loading = false;
                                    fileLoader.onFileReady(fileLoader.cacheFile, false);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    Request request = new Request();
                    // When dirName is empty, the URL skips that path segment instead of producing
                    // a double slash.
                    if (AppUtils.isEmpty(dirName)) {
                        request.url = new StringBuilder().append(fileLoader.getBaseUrl()).append("/").append(fileName).toString();
                    } else {
                        request.url = new StringBuilder().append(fileLoader.getBaseUrl()).append("/").append(dirName).append("/").append(fileName).toString();
                    }
                    request.addHeader("Referer", "www.amap.com");
                    // The stored key is sent as If-None-Match only when the file exists. Otherwise
                    // the value is empty and addHeader drops the header.
                    request.addHeader("If-None-Match", fileLoader.isCached() ? fileLoader.buildCacheKey(new StringBuilder().append(dirName).append(fileName).toString()) : "");
                    SyncLock syncLock = fileLoader.memCache;
                    String absolutePath = fileLoader.cacheFile.getAbsolutePath();
                    FileDownloadCallback callback = new FileDownloadCallback(fileLoader, dirName, fileName);
                    syncLock.getClass();
                    // The download writes to the cache file path and reports through the callback;
                    // run returns without waiting for it.
                    MainExecutor.execute(new DownloadTask(0, syncLock, callback, request, absolutePath));
                    return;
                }
                return;
            }
            case 1: {
                MediaInfoSource mediaInfoSource = (MediaInfoSource) this.owner;
                String namespace = (String) this.first;
                String message = (String) this.second;
                Channel channel;
                // The map is read under its own monitor, and the channel is used after the lock is
                // released.
                synchronized (mediaInfoSource.castClient.channelsByNamespace) {
                    channel = (Channel) mediaInfoSource.castClient.channelsByNamespace.get(namespace);
                }
                if (channel != null) {
                    CastDevice castDevice = mediaInfoSource.castClient.castDevice;
                    ((MessageSession) channel).onMessage(message);
                    return;
                } else {
                    // A message for a namespace with no registered channel is dropped and only
                    // logged.
                    LoadDetailsContinuation.LOG.log("Discarded message for unknown namespace '%s'", namespace);
                    return;
                }
            }
            case 2: {
                DismissClickListener dismissClickListener = (DismissClickListener) this.owner;
                String namespace = (String) this.first;
                Channel channel;
                synchronized (dismissClickListener.channelsByNamespace) {
                    channel = (Channel) dismissClickListener.channelsByNamespace.get(namespace);
                }
                if (channel != null) {
                    String message = (String) this.second;
                    ((MessageSession) channel).onMessage(message);
                    return;
                } else {
                    DismissClickListener.LOG.log("Discarded message for unknown namespace '%s'", namespace);
                    return;
                }
            }
            // Every kind other than 0, 1 and 2 ends up here.
            default:
                ((ProxyHttpCodec) this.owner).updateFrequency((LocationRecord) this.first, (PoolEntry) this.second);
                return;
        }
    }
}

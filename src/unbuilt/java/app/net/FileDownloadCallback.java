/*
 * Completes a FileLoader download started by DispatchTask. It clears the loader's loading flag and
 * then acts on the outcome. On 304 it reuses the cached file. On result 1 it stores the etag under
 * a key built from keyPrefix and namespace plus fileName in SwitchCache, then reports the file. On
 * result 3 it may delete a just-written cache file. Each outcome is traced, and any error is
 * logged.
 */
package app.net;

import app.core.Services;
import logging.Logger2;
import app.util2.SwitchCache;

public final class FileDownloadCallback extends com.bumptech.glide.d_2 {
    public final String fileName;
    public final FileLoader loader;
    public final String namespace;

    public FileDownloadCallback(FileLoader fileLoader, String namespace, String fileName) {
        this.loader = fileLoader;
        this.namespace = namespace;
        this.fileName = fileName;
    }

    @Override
    public final void B(int result, Throwable error, int statusCode) {
    }

    public final void onDownloadFinished(int result, int statusCode, String etag, Throwable error) {
        // Becomes 1 only when the cache file is deleted, and is included in the trace.
        int deleted = 0;
        this.loader.loading = false;
        // Status 304 is checked before result, so a not-modified response never reaches the etag
        // store.
        if (statusCode == 304) {
            if (this.loader.isCached()) {
                this.loader.onFileReady(this.loader.cacheFile, false);
            } else {
                String name = new StringBuilder().append(this.namespace).append(this.fileName).toString();
                String key = android.support.v4.media.f_2.p(new StringBuilder(), this.loader.keyPrefix, name);
                try {
                    SwitchCache.getSwitchCache().putString(key, "");
                    SwitchCache.getSwitchCache().commitEdits();
                } catch (Exception e) {
                }
            }
        } else if (result == 1) {
            String name = new StringBuilder().append(this.namespace).append(this.fileName).toString();
            String key = android.support.v4.media.f_2.p(new StringBuilder(), this.loader.keyPrefix, name);
            try {
                SwitchCache.getSwitchCache().putString(key, etag);
                SwitchCache.getSwitchCache().commitEdits();
            } catch (Exception e2) {
            }
            // Passes updated=true because the file was freshly downloaded, unlike the 304 path,
            // which passes false.
            this.loader.onFileReady(this.loader.cacheFile, true);
        } else if (result == 3 && this.loader.isCached()) {
            try {
                Services.timeSource.getClass();
                // A file written in the last few seconds is a broken partial download.
                if (System.currentTimeMillis() - this.loader.cacheFile.lastModified() < 5000) {
                    this.loader.cacheFile.delete();
                    deleted = 1;
                }
            } catch (Exception e3) {
            }
        }
        Logger2.trace("FileLoader", android.support.v4.media.f_2.r(result, "file download : ", ",").append(this.loader.getBaseUrl()).append(",").append(statusCode).append(",").append(deleted).toString());
        if (error != null) {
            Logger2.error("FileLoader", error);
        }
    }
}

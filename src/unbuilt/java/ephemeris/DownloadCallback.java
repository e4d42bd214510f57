/*
 * Completion handler for one ephemeris download. It checks the saved file against the expected
 * digest, then either records the result on the manager and notifies its listeners, or asks the
 * manager to retry.
 */
package ephemeris;

import logging.Logger2;

import com.bumptech.glide.d_2;

public final class DownloadCallback extends d_2 {
    @Override
    public final void B(int status, Throwable error, int statusCode) {
        // Status 1 counts as a finished download. Any other status, or a digest mismatch, goes to
        // scheduleRetry, which is bounded by the manager's retry limit.
        if (status == 1) {
            if (EphemerisManager.isFileValid(this.manager, this.url, this.hash)) {
                Logger2.info("EphemerisManager", "updateEphemeris is suc");
                this.manager.hash = this.url;
                this.manager.version = this.version;
                this.manager.dispatchSingleEvent(100, new Object[]{manager.hash, manager.version, true});
            } else
                EphemerisManager.scheduleRetry(this.manager);
        } else {
            EphemerisManager.scheduleRetry(this.manager);
            Logger2.warn("EphemerisManager", "download failed:" + status + "," + statusCode + "," + (error != null ? error.getMessage() : ""));
        }
    }

    public DownloadCallback(EphemerisManager manager, String url, String hash, String version) {
        this.manager = manager;
        this.url = url;
        this.hash = hash;
        this.version = version;
    }

    public final String url;
    public final String hash;
    public final EphemerisManager manager;
    public final String version;
}

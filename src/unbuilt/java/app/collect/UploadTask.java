/*
 * Uploads one batch on an executor thread and reports to UploadController.onCollectResult. It does
 * nothing once cancelled or once the controller or session has been collected.
 */
package app.collect;

import app.gnss.AppUtils;
import logging.Logger2;
import app.network.NetworkService;
import app.provider2.TelephonyProvider;

import java.lang.ref.WeakReference;

public final class UploadTask implements Runnable {
    public UploadTask(UploadController manager, CollectUploader config, CacheValue batch, int minLimit) {
        this.controllerRef = new WeakReference(manager);
        this.sessionRef = new WeakReference(config);
        this.data = batch;
        this.minLimit = minLimit;
    }

    @Override
    public final void run() {
        // The weak references let a released controller become unreachable even while a task is
        // queued. If the network type now reads below minLimit, EMPTY is reported without
        // uploading. An exception from upload is logged and EMPTY is reported instead. The second
        // cancelled check keeps a timed-out task from reporting.
        if (!this.cancelled) {
            UploadController controller = (UploadController)this.controllerRef.get();
            CollectUploader config = (CollectUploader)this.sessionRef.get();
            if (controller != null && config != null) {
                ((NetworkService)AppUtils.cacheStore.getValue()).getClass();
                int netType = TelephonyProvider.INSTANCE.getNetworkType();
                UploadResult result = UploadResult.EMPTY;
                if (netType < this.minLimit) {
                    UploadController.onCollectResult(controller, this, result);
                } else {
                    try {
                        result = config.upload(this.data);
                    } catch (Throwable e) {
                        Logger2.error("UploadController", e);
                    }

                    if (!this.cancelled) {
                        UploadController.onCollectResult(controller, this, result);
                    }

                }
            }
        }
    }

    public final CacheValue data;
    /**
     * Set from other threads by the timeout or release handling, hence volatile.
     */
    public volatile boolean cancelled;
    public final int minLimit;

    public final WeakReference controllerRef;
    public final WeakReference sessionRef;
}

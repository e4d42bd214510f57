/*
 * Runs one of two delayed actions for a GpsLocationController. Kind 0 marks the controller's
 * tunnel loss monitor active. Only on the first transition does it also register for updates and
 * schedule the report task, and on every run it drops the controller's heartbeat cache request.
 * Other kinds mark the soft GNSS controller timed out and switch its running engine's mode at most
 * once. The task reads all of its state from the controller, so the controller's reporter,
 * softGnss and cacheRequest must already be set when it runs.
 */
package app.animation2;

import gnss.algo.GnssAlgoManager;
import app.gnss.AppUtils;
import app.gateway.SatelliteSnapshot;
import app.gateway.TunnelLossMonitor;
import gnssswitch.SoftGnssController;
import location.LocationService;
import logging.Logger2;
import app.looper.LooperHandler;
import app.location5.LocationManager2;
import softgnss.SoftGnssConfig;
import softgnss.SoftGnssParams;
import app.util5.CommonUtils;

/**
 * Kind 0 starts the GNSS loss report; any other kind handles the soft GNSS timeout.
 */
public final class GnssLossTimeoutTask implements Runnable {
    public final int kind;
    public final GpsLocationController controller;

    public GnssLossTimeoutTask(GpsLocationController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    CommonUtils.logWrap(110103, (byte[]) null);
                    TunnelLossMonitor reporter = controller.reporter;
                    // This guard makes the start idempotent: only the inactive-to-active
                    // transition resets the loss timestamp and sequence and registers for updates,
                    // so posting this task again does not restart the report.
                    if (!reporter.active) {
                        reporter.lossStartMillis = System.currentTimeMillis();
                        reporter.reportSeq = 0;
                        LocationService service = AppUtils.cacheStore.get();
                        SatelliteSnapshot snapshot = reporter.snapshot;
                        LooperHandler looperHandler = (LooperHandler) reporter.gnssHandle.looperHandler;
                        ((LocationManager2) service).requestUpdates(snapshot, looperHandler);
                        int status = TunnelLossMonitor.computeStatus();
                        // Any pending report task is removed before reposting, so only this post
                        // remains from here. A negative status from computeStatus runs it
                        // immediately, and any other status runs it after 2000 ms.
                        reporter.gnssHandle.removeCallbacks(reporter.reportTask);
                        reporter.gnssHandle.postRunnableDelayed(reporter.reportTask, status < 0 ? 0L : 2000L);
                        Logger2.info("gnssloss", "gnss gpsloss start: " + reporter.lossStartMillis);
                    }
                    reporter.active = true;
                    GpsLocationController owner = controller;
                    // The heartbeat cache request is unregistered on every run, even when the loss
                    // report was already active.
                    AppUtils.logger.unregister(owner.cacheRequest);
                    Logger2.info("gpsloc", "request-heartbeat remove");
                    return;
                }
            default:
                // The whole timeout branch is skipped when d_2.t() returns 2 or 3.
                if (2 != com.bumptech.glide.d_2.t() && 3 != com.bumptech.glide.d_2.t()) {
                    Logger2.info("gpsloc", "soft gnss timeout");
                    SoftGnssController softGnss = controller.softGnss;
                    // When SoftGnssConfig.enabled is false nothing changes, and timedOut keeps its
                    // value.
                    if (SoftGnssConfig.enabled) {
                        // The engine mode is switched only on the first timeout, and only while
                        // the engine exists and is running. timedOut is then set regardless, so
                        // later runs never switch again.
                        if (!softGnss.timedOut) {
                            GnssAlgoManager engine = softGnss.engine;
                            if (engine != null) {
                                SoftGnssParams params = softGnss.params;
                                if (engine.running) {
                                    engine.setMode(2, 1, params);
                                }
                            }
                        }
                        softGnss.timedOut = true;
                    }
                }
                return;
        }
    }
}

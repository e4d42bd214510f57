/*
 * Applies a location request when the scheduler runs it. It returns early if type, interval and
 * distance match what the owner last stored. Mask 0 stops the client. Any other mask re-arms the
 * watchdog and then, while holding the client's lock, starts or stops the fence manager, GPS
 * controller and network locator according to each bit. The new values are written back to the
 * owner afterwards, so a repeat of the same request is ignored.
 */
package location3;

import app.animation2.GpsLocationController;
import app.fence.SpecificFenceManager;
import app.locate.LocationClient;
import app.settings.CloudConstants;
import guard.LocationGuarder;
import logging.Logger2;

public final class LocationUpdateTask implements Runnable {
    public final LocationRequest owner;
    public final int providerMask;
    public final long interval;
    public final float distance;

    public LocationUpdateTask(LocationRequest owner, int providerMask, long interval, float distance) {
        this.owner = owner;
        this.providerMask = providerMask;
        this.interval = interval;
        this.distance = distance;
    }

    @Override
    public final void run() {
        LocationRequest config = this.owner;
        // Skipping identical requests avoids restarting providers and re-arming the watchdog on
        // repeated calls.
        if(this.providerMask == config.type && this.interval == config.minInterval && this.distance == config.minDistance) {
            return;
        }

        // Mask 0 clears started, and WatchdogTask's periodic branch stops rescheduling once it
        // sees that.
        if(this.providerMask == 0) {
            this.owner.started = false;
            LocationClient client = this.owner.gpsLocator;
            if(client != null) {
                client.stop();
            }
        } else {
            this.owner.started = true;
            // Status -1 is what the watchdog reports if no other status is set before it fires;
            // the watchdog is taken off the scheduler and posted again 5000 ms out.
            this.owner.status = -1;
            this.owner.scheduler.removeCallbacks2(this.owner.watchdogTask);

            this.owner.scheduler.postRunnableDelayed(this.owner.watchdogTask, 5000L);
            LocationClient client = this.owner.gpsLocator;
            if(client != null) {
                int providerBitmask = this.providerMask;
                long requestedInterval = this.interval;

                // Locking on the client keeps this reconfiguration from interleaving with other
                // code that synchronizes on the same client.
                synchronized(client) {
                    // The interval is clamped to at least 1000 ms; for example, a request for 200
                    // ms runs providers at 1000 ms, while 3000 stays 3000.
                    long interval = Math.max(1000L, requestedInterval);
                    StringBuilder sb = new StringBuilder("start:")
                        .append(providerBitmask)
                        .append(",s:");

                    SpecificFenceManager sfManager = client.fenceManager;
                    boolean sfEnabled = sfManager != null && sfManager.requested;

                    sb.append(sfEnabled)
                        .append(",g:")
                        .append(client.wifiHelper.active)
                        .append(",n:")
                        .append(client.nlLocator.running)
                        .append(",i:")
                        .append(interval);

                    Logger2.log("oriloc", sb.toString());

                    // A changed interval stops the client first, so providers start again under
                    // the new timeout; an unchanged one skips this stop.
                    if(client.timeout != interval) {
                        Logger2.log("oriloc", "stop as interval changed:" + interval + " last:" + client.timeout);
                        client.stop();
                    }
                    client.timeout = interval;

                    SpecificFenceManager sfManager2 = client.fenceManager;
                    if(sfManager2 != null) {
                        // Bit value 4 drives the fence manager, which gets the clamped interval
                        // before it starts. For example, mask 3 stops the fence manager and starts
                        // GPS and network, while mask 6 stops GPS and starts fence and network.
                        if((providerBitmask & 4) == 4) {
                            sfManager2.interval = interval;
                            sfManager2.start();
                        } else {
                            sfManager2.stop();
                        }
                    }

                    // Bit value 1 starts the controller held in wifiHelper with the client's
                    // timeout. It also starts LocationGuarder on the client's cache when useCache
                    // is set and the enablelocguarder setting, read with true as default, is true.
                    // Without the bit both are stopped.
                    boolean useGps = (providerBitmask & 1) == 1;
                    if(useGps) {
                        GpsLocationController controller = client.wifiHelper;
                        controller.interval = client.timeout;
                        controller.start();
                        if(client.useCache && CloudConstants.basicCloud.getBoolean("enablelocguarder", true)) {
                            LocationGuarder.getInstance().start(client.cache);
                        }
                    } else {
                        client.wifiHelper.stop();
                        LocationGuarder.getInstance().stop();
                    }

                    // Bit value 2 starts or stops the network locator, whose interval comes from
                    // the client.timeout set above.
                    boolean useNetwork = (providerBitmask & 2) == 2;
                    if(useNetwork) {
                        client.nlLocator.interval = client.timeout;
                        client.nlLocator.start();
                    } else {
                        client.nlLocator.stop();
                    }
                }
            }
        }

        // These are stored only after applying, so the early-return check compares against what
        // was last applied, including mask 0.
        this.owner.type = this.providerMask;
        this.owner.minInterval = this.interval;
        this.owner.minDistance = this.distance;
    }
}

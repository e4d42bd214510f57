/*
 * Holds a location request's settings and the provider objects shared by its scheduled tasks.
 * request checks the provider bitmask and posts a LocationUpdateTask, which applies the change and
 * then stores type, interval and distance here.
 */
package location3;

import android.support.v4.media.f_2;
import app.common.TaggedHolder;
import app.locate.LocationClient;
import app.location3.LocationListenerAdapter;

public final class LocationRequest {
    public LocationClient gpsLocator;
    public TaggedHolder scheduler;

    public LocationListenerAdapter networkLocator;
    public WatchdogTask watchdogTask;

    public WatchdogTask timeoutTask;

    public int type;
    public long minInterval;
    public float minDistance;
    public int status;

    public boolean indoorEnabled;
    public boolean started;
    public boolean paused;

    public LocationListenerAdapter statusListener;

    public final void request(int providerMask, long interval, float distance) {
        // Masks run from 0 to 7; the value 4 on its own is rejected and must be combined with
        // another bit, while 0 is allowed and stops updates.
        if(providerMask < 0 || providerMask > 7) {
            throw new IllegalArgumentException(f_2.i("wrong location type:", providerMask));
        }
        if(providerMask == 4) {
            throw new IllegalArgumentException("type indoor is not used alone");
        }

        LocationUpdateTask task = new LocationUpdateTask(this, providerMask, interval, distance);

        this.scheduler.postRunnable(task);
    }
}

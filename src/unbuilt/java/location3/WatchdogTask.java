/*
 * Scheduled check tied to a LocationRequest that behaves in one of two ways, chosen by kind. Kind
 * 0 tells the status listener once that location timed out. Any other kind runs only while the
 * request is started: it logs an event for the last status and logs another when
 * DimLocatorProvider is enabled and status is not 5. It then resets status to -1 and re-posts
 * itself 5000 ms later.
 */
package location3;

import app.gnss.AppUtils;
import app.location5.LocationManager2;
import app.provider2.DimLocatorProvider;
import app.util5.CommonUtils;

public final class WatchdogTask implements Runnable {
    public final int kind;

    public final LocationRequest owner;

    public WatchdogTask(LocationRequest owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0: {
                // Errors from the listener, including a null listener, are swallowed so this task
                // does not throw into the scheduler.
                try {
                    owner.statusListener.onStatusChanged("loc-timeout", 0);
                }
                catch(Throwable ignored) {
                }
                break;
            }

            default: {
                LocationRequest req = this.owner;
                // Once started is false the task returns without re-posting, which is how the
                // periodic loop ends.
                if(!req.started) {
                    break;
                }

                // A status with no case, such as 6, logs nothing but still reaches the reset and
                // re-post below.
                switch(req.status) {
                    case -1:
                        CommonUtils.logEvent(100109);
                        break;
                    case 0:
                        CommonUtils.logEvent(100112);
                        break;
                    case 1:
                        CommonUtils.logEvent(100106);
                        break;
                    case 2:
                        CommonUtils.logEvent(100107);
                        break;
                    case 3:
                        CommonUtils.logEvent(100108);
                        break;
                    case 4:
                        CommonUtils.logEvent(100105);
                        break;
                    case 5:
                        CommonUtils.logEvent(100104);
                        break;
                    case Integer.MAX_VALUE:
                        CommonUtils.logEvent(100111);
                        break;
                }

                LocationManager2 locationManager = (LocationManager2) AppUtils.cacheStore.get();
                locationManager.getClass();

                boolean enhanced = DimLocatorProvider.INSTANCE.isEnabled();
                if(enhanced) {
                    int state = this.owner.status;
                    boolean supported = state == 5;
                    if(!supported) {
                        CommonUtils.logEvent(100214);
                    }
                }

                // After this reset, the next run reports -1 unless a new status arrives within the
                // 5 s window.
                this.owner.status = -1;
                this.owner.scheduler.postRunnableDelayed(this, 5000L);
                break;
            }
        }
    }
}

/*
 * Counts each non-null location delivered through BaseListener, plus a second stats event when j()
 * returns 1; the location is not forwarded anywhere.
 */
package app.gateway;

import static app.stats.StatsReporter.logEvent;

import app.listener.BaseListener;
import app.location.ExtendedLocation;

public final class ServiceLocator extends BaseListener {
    
    public ServiceLocator(int flags) {
        super(flags);
    }
    
    @Override
    public final void onLocation(ExtendedLocation location) {
        if (location != null) {
            logEvent(100824);
            if (location.j() == 1) {
                logEvent(100825);
            }
        }
    }
}

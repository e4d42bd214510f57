/*
 * Asks the owning ProviderLocationManager to reset GNSS when scan event 1 keeps arriving for
 * timeoutMillis while ScanSupport.enabled is set. The first such event opens a timing window. Once
 * a later event finds the timeout reached, it calls resetGnss, logs, and reopens the window at
 * that moment.
 */
package location;

import android.os.SystemClock;
import app.gnss.AppUtils;
import logging.Logger2;
import scan.ScanListener;
import scan.ScanSupport;
import app.util5.CommonUtils;

public final class GnssLoseRetry implements ScanListener {
    public final ProviderLocationManager provider;
    public long lastRetryTime;
    public long startTime;
    public final long timeoutMillis;

    public GnssLoseRetry(ProviderLocationManager loc, long timeout) {
        this.provider = loc;
        this.lastRetryTime = 0;
        this.startTime = 0;
        this.timeoutMillis = timeout;
    }

    @Override
    public long getPriority() {
        return 1;
    }

    @Override
    public void onEvent(int event) {
        if (event != 1) {
            return;
        }
        if (ScanSupport.enabled) {
            AppUtils.timeSource.getClass();
            long currentTime = SystemClock.elapsedRealtime();
            // With a 30000 ms timeout and the first event at 10000 ms uptime, the reset fires on
            // the first event at or after 40000 ms, and the next one comes no earlier than 30000
            // ms after that.
            if (startTime == 0) {
                startTime = currentTime;
            }
            if (currentTime - startTime >= timeoutMillis) {
                provider.resetGnss();
                CommonUtils.logEvent(100769);
                AppUtils.timeSource.getClass();
                lastRetryTime = SystemClock.elapsedRealtime();
                startTime = lastRetryTime;
                Logger2.log(provider.tag, "gnss lose retryStart");
            }
        }
    }
}

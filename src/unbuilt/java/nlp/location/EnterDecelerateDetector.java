/*
 * Keeps the last three event times on the elapsed-realtime clock. When all three fall within 60
 * seconds of the newest, it sets the manager's decelerateUntil to 10 seconds ahead and reports
 * status events.
 */
package nlp.location;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.LinkedList;

import logging.Logger2;
import app.gnss.AppUtils;

public final class EnterDecelerateDetector {
    public final NlpManager manager;
    public final LinkedList timestamps;

    public EnterDecelerateDetector(NlpManager manager) {
        this.manager = manager;
        this.timestamps = new LinkedList();
    }

    public final void recordEvent() {
        // Dropping the oldest entry before adding caps the list at three entries.
        if (timestamps.size() == 3) {
            timestamps.removeFirst();
        }
        AppUtils.timeSource.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        timestamps.add(Long.valueOf(elapsedRealtime));
        // Events at 0, 20 s and 50 s are all within 60000 ms of 50 s, so decelerateUntil becomes
        // 60 s. Events at 0, 20 s and 70 s leave the first one 70000 ms old, so nothing changes.
        // Once the list is full, the check runs on every event.
        if (timestamps.size() == 3) {
            // 最近三次事件都在 60 秒内时进入减速状态
            boolean expired = false;
            Iterator it = timestamps.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (elapsedRealtime - ((Long) it.next()) > 60000) {
                    expired = true;
                    break;
                }
            }
            if (!expired) {
                this.manager.decelerateUntil = elapsedRealtime + 10000;
                Logger2.info("nlmgr", "enter active decelerate：" + this.manager.decelerateUntil);
                this.manager.reportStatus(100092);
                // The second status event is reported only when scanRetries is 0.
                if (this.manager.scanRetries == 0) {
                    this.manager.reportStatus(100097);
                }
            }
        }
    }
}

/*
 * Runnable whose type picks which static field run reads: type 0 reads AppConstants.value and
 * every other type reads the receiver class field, discarding the result.
 */
package app.coroutine2;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import app.config.AppConstants;

public final class DelayedTask implements Runnable {
    public final int type;
    public DelayedTask(int type) {
        this.type = type;
    }
    // Only reads static fields, which forces their classes to be initialized
    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                int constant = AppConstants.value;
                break;
            // Any type other than 0, including negative ones, lands here.
            default:
                int receiverValue = AlarmManagerSchedulerBroadcastReceiver.a;
                break;
        }
    }
}

package app.net;

import android.os.Handler;
import android.os.Looper;

import app.gif.HandlerCallback;

/**
 * Holds the monitor that DownloadTask uses to serialize file writes and closes.
 */
public final class SyncLock {
    public final Object lock;
    public static SyncLock instance;

    public SyncLock(int i) {
        switch (i) {
            case 1:
                this.lock = new Object();
                new Handler(Looper.getMainLooper(), new HandlerCallback(this, 1));
                return;
            default:
                this.lock = new Object();
                return;
        }
    }
}

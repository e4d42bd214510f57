/*
 * Enum singleton holding one shared five-thread pool for background work and a Handler that posts
 * results back onto the main thread.
 */
package app.device2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum AsyncExecutor {
    INSTANCE;

    public final ExecutorService executor;
    public final Handler mainHandler;

    private AsyncExecutor() {
        this.executor = Executors.newFixedThreadPool(5);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
}

/*
 * Lazily created, process-wide holder of fence settings. init reads the "restrictor" block of the
 * cloud config and stops unless its enable flag is true. When enabled, it may replace url from
 * config, keeps the looper handler and sets the dispatcher task to interval 20000, inactive. It
 * then creates a FenceLoader for the restrictor path under the SD root.
 */
package gnss.algo;

import app.cloud.CloudConfig;
import app.fence.FenceIndex;
import app.gateway.LocationDispatcher;
import logging.Logger2;
import app.looper.LooperHandler;
import app.schedule.TimedTask;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public final class CloudFenceConfig {
    public static volatile CloudFenceConfig instance;
    public static final Object LOCK = new Object();
    public long lastUpdate;
    public LooperHandler handler;
    public boolean loaded;
    public boolean enabled;
    public FenceLoader loader;
    public volatile boolean initialized = false;
    public FenceIndex fenceIndex = null;
    public final ArrayList fences = new ArrayList<>();
    public final ArrayList pendingFences = new ArrayList<>();
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public String url = "https://aloc-gnss-eph.amap.com/gnss-2fence";
    public final LocationDispatcher dispatcher = new LocationDispatcher(this);

    /**
     * Double-checked locking on LOCK. The outer null test avoids locking once the instance exists.
     * The inner test keeps two racing threads from each building one. Because instance is
     * volatile, the published object is fully visible.
     */
    public static CloudFenceConfig getInstance() {
        if (instance == null) {
            Object monitor;
            monitor = CloudFenceConfig.LOCK;
            synchronized (monitor) {
                if (instance == null) {
                    instance = new CloudFenceConfig();
                }
            }
        }
        return instance;
    }

    public final void init(LooperHandler looperHandler) {
        try {
            JSONObject config = CloudConfig.INSTANCE.optJson("restrictor", new JSONObject());
            // enabled is assigned and tested in one step, so a missing or false flag leaves the
            // rest unset. An exception while reading the config is swallowed, and setup continues
            // with the current url.
            if (!(enabled = config.optBoolean("enable", false))) {
                Logger2.info("110153", "cloud enable is close");
                return;
            }
            url = config.optString("url", url);
        } catch (Exception e) {}
        handler = looperHandler;
        TimedTask task = this.dispatcher;
        task.interval = 20000;
        task.active = false;
        String path = android.support.v4.media.f_2.p(new StringBuilder(), app.util3.AppUtils.sdRootDir, "/fences/restrictor");
        initialized = false;
        loader = new FenceLoader(this, path, handler);
    }
}

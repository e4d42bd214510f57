/*
 * Singleton that keeps a downloaded ephemeris file current while any listener is registered.
 * onChanged starts the periodic RefreshTask when the first listener arrives and clears all state
 * when the last one leaves. RefreshTask calls fetchLatest to request the latest-version text.
 * downloadEphemeris saves a named version under cacheDir, and DownloadCallback checks it with
 * isFileValid before storing hash and version and dispatching event 100. Failures go through
 * scheduleRetry, which posts retryTask while failCount is below maxRetry.
 */
package ephemeris;

import android.support.v4.media.f_2;

import callback.TextResponseCallback;
import app.common.TaggedHolder;
import core.Globals;
import gateway.BrowserController;
import app.listener2.ListenerEntry;
import app.listener2.ListenerRegistry;
import app.looper.LooperHandler;
import app.net.DownloadTask;
import app.net.Request;
import app.net.SyncLock;
import app.settings.CloudConstants;
import app.util3.AppUtils;
import app.util3.MainExecutor;

import com.google.common.util.concurrent.t_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public final class EphemerisManager extends ListenerRegistry {

    public EphemerisManager() {
        // Both tasks are created once, so removeCallbacks2 can cancel a pending post of the same
        // instance.
        this.retryIntervalMs = 300000; // 5 min
        this.refreshTask = new RefreshTask(this, 0);
        this.retryTask = new RefreshTask(this, 1);
        this.scheduler = Globals.cellInfoProvider.createScheduler(Globals.threadPool, null);
        this.cacheDir = f_2.p(new StringBuilder(), AppUtils.sdRootDir, "/gnss/ephemeris");
        this.downloader = new SyncLock(0);
        CloudConstants.basicCloud.addListener(new BrowserController(this), Globals.threadPool);
    }

    public static EphemerisManager getInstance() {
        // Double-checked locking: the volatile instance field lets the unlocked first check see a
        // fully built manager, and the second check under LOCK prevents two constructions.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new EphemerisManager();
                }
            }
        }
        return instance;
    }

    public static void downloadEphemeris(EphemerisManager manager, String version, String hash) {
        Request req = new Request();
        // For version v, the request URL is baseUrl + v and the file is saved at cacheDir + "/" +
        // v, the path DownloadCallback later hashes.
        req.url = f_2.p(new StringBuilder(), manager.baseUrl, version);
        String saveName = f_2.q(new StringBuilder(), manager.cacheDir, "/", version);
        DownloadCallback callback = new DownloadCallback(manager, saveName, hash, version);
        manager.downloader.getClass();
        MainExecutor.execute(new DownloadTask(0, manager.downloader, callback, req, saveName));
    }

    public static void scheduleRetry(EphemerisManager manager) {
        // Removing before posting keeps at most one retry pending. Once failCount reaches maxRetry
        // (10 by default), no retry is posted until a periodic refresh resets failCount.
        if (manager.failCount < manager.maxRetry) {
            TaggedHolder scheduler = manager.scheduler;
            RefreshTask task = manager.retryTask;
            scheduler.removeCallbacks2(task);
            scheduler.postRunnableDelayed(task, manager.retryIntervalMs);
        }
    }

    public static void fetchLatest(EphemerisManager manager) {
        Request req = new Request();
        req.url = manager.latestUrl;
        TextResponseCallback callback = new TextResponseCallback(manager, 24);
        manager.downloader.getClass();
        MainExecutor.execute(new t_2(callback, req, 1));
    }

    // true when the file at path exists and its digest equals the expected hash
    public static boolean isFileValid(EphemerisManager manager, String path, String hash) {
        boolean valid = false;
        manager.getClass();
        if (!AppUtils.isEmpty(hash) && !AppUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && !AppUtils.isEmpty(hash)) {
                ByteArrayOutputStream baos = null;
                FileInputStream fis = null;
                // Reads the whole file into memory before hashing, so memory grows with file size;
                // any read or hashing error leaves the result false.
                try {
                    baos = new ByteArrayOutputStream(1024);
                    fis = new FileInputStream(file);
                    byte[] buf = new byte[4096];
                    int read;
                    while ((read = fis.read(buf)) != -1) {
                        baos.write(buf, 0, read);
                    }
                    String currentHash = AppUtils.md5Hex(baos.toByteArray());
                    valid = hash.equals(currentHash);
                } catch (Throwable ignored) {
                } finally {
                    AppUtils.closeQuietly(baos);
                    AppUtils.closeQuietly(fis);
                }
            }
        }
        return valid;
    }

    public static final Object LOCK = new Object();
    public volatile static EphemerisManager instance;

    public volatile String hash;
    public volatile String version;


    public int failCount;
    public boolean started;


    public String latestUrl = "https://aloc-gnss-eph.amap.com/ephemeris-hourly/latest.txt";

    public String baseUrl = "https://aloc-gnss-eph.amap.com/ephemeris-hourly/";
    public final String cacheDir;
    public final SyncLock downloader;
    public final RefreshTask refreshTask;
    public final RefreshTask retryTask;
    public final int retryIntervalMs;
    public final TaggedHolder scheduler;
    public int maxRetry = 10;

    @Override
    public final ListenerEntry createEntry(Object key, LooperHandler handler) {
        // A new entry starts with distributed set to true, so the first unforced replay from
        // onChanged reaches it.
        EphemerisHandler entry = new EphemerisHandler(key, handler, 0);
        entry.distributed = true;
        return entry;
    }

    @Override
    public final void onChanged() {
        // refreshTask is posted immediately only the first time listeners appear after a stop.
        // Every call that finds listeners also replays the cached result as an unforced event.
        if (getListenerCount() > 0) {
            if (!started) {
                this.started = true;
                this.scheduler.removeCallbacks2(this.refreshTask);
                this.scheduler.postRunnable(this.refreshTask);
            }
            if (!AppUtils.isEmpty(this.hash)) {
                dispatchSingleEvent(100, new Object[]{this.hash, this.version, false});
            }
        } else {
            // With no listeners, both tasks are cancelled and the cached state is cleared, so the
            // next listener triggers a fresh fetch instead of stale data.
            this.scheduler.removeCallbacks2(this.refreshTask);
            this.scheduler.removeCallbacks2(this.retryTask);
            this.hash = "";
            this.version = "";
            this.started = false;
        }
    }
}

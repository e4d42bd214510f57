/*
 * Runs upload rounds for collected data. tryCollect checks a time window, the network type, the
 * remaining budget and the queue sizes, then takes a batch from the store and runs an UploadTask
 * on MainExecutor. The task reports through onCollectResult, which posts 103, 104 or 107 to
 * listener. handleMessage reacts to those and also to 101 (start a round), 102 (timeout), 105 and
 * 106 (release cleanup). At most one task is tracked in currentTask, and the result handlers drop
 * any other task's result. lock guards listener: posters take the read lock and release takes the
 * write lock.
 */
package app.collect;

import android.os.Looper;
import android.os.SystemClock;

import app.binding.Flow2;
import app.binding.QueueSizes;
import app.common.TaggedHolder;
import app.gnss.AppUtils;
import logging.Logger2;
import app.looper.LooperHandler;
import app.network.NetworkService;
import app.policy.UploadPolicy;
import app.prefs.SettingsHolder;
import app.provider2.TelephonyProvider;
import app.util3.MainExecutor;
import app.util3.PrefsHelper;
import app.util5.CommonUtils;

import com.flyjingfish.openimagelib.MessageHandler;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class UploadController {
    /**
     * Called from the task's thread. Result code 1 posts 103, 0 posts 104, and -1 posts 107
     * carrying the code and the delay. Any other code posts nothing, which leaves the pending 102
     * timeout to end the round. The read lock keeps release from clearing listener during the
     * call.
     */
    public static void onCollectResult(UploadController manager, UploadTask task, UploadResult result) {
        ReentrantReadWriteLock lock = manager.lock;
        try {
            lock.readLock().lock();
            TaggedHolder listener = manager.listener;
            if (listener != null) {
                int code = result.code;
                if (code == 1) {
                    listener.sendMessageWithObj(103, task);
                } else if (code == 0) {
                    listener.sendMessageWithObj(104, task);
                } else if (code == -1) {
                    long delay = result.delay;
                    int cappedDelay;
                    // The delay is capped at one hour before the int cast, so it cannot overflow.
                    // Example: 5,000,000 ms becomes 3,600,000, while 90,000 stays 90,000.
                    if (delay > 3600000L) {
                        cappedDelay = 3600000;
                    } else {
                        cappedDelay = (int) delay;
                    }

                    listener.sendMessageWithArgs(107, code, cappedDelay, task);
                }
            }
        } finally {
            lock.readLock().unlock();
        }

    }

    /**
     * Only the listener accesses below take lock; currentTask, failureCount and session are
     * changed directly.
     */
    public static void handleMessage(UploadController controller, int code, int arg1, int arg2, Object body) {
        controller.getClass();
        switch (code) {
            // scheduleNext posts 101 with arg1 1 and scheduleRetry posts it with 0. So only a
            // round rescheduled after a limit answer clears the failure count.
            case 101:
                if (arg1 == 1) {
                    controller.failureCount = 0;
                }

                controller.tryCollect();
                break;
            // Timeout posted 20000 ms after a task starts; it expects currentTask to be non-null.
            // The batch goes back through finishUpload. The task is marked cancelled so run will
            // not report it, a failure is counted and a retry is scheduled.
            case 102:
                CollectUploader config = controller.session;
                UploadTask task = controller.currentTask;
                int minLimit = task.minLimit;
                CacheValue uploadBatch = task.data;
                config.config.finishUpload(minLimit, uploadBatch);
                task.cancelled = true;
                controller.currentTask = null;
                ++controller.failureCount;
                controller.session.getClass();
                controller.scheduleRetry();
                break;
            // A result from a task that is no longer current, such as one that timed out, is
            // dropped.
            case 103:
                Logger2.info("UploadController", "collection upload success");
                UploadTask successTask = (UploadTask) body;
                if (successTask != controller.currentTask) {
                    return;
                }

                controller.currentTask = null;

                try {
                    controller.lock.readLock().lock();
                    TaggedHolder listener = controller.listener;
                    if (listener != null) {
                        // Removes the pending timeout so it cannot count a failure for a round
                        // that already ended.
                        listener.removeMessages2(102);
                    }
                } finally {
                    controller.lock.readLock().unlock();
                }

                CollectUploader sess = controller.session;
                CellStateListener prefsStore = sess.config;
                prefsStore.finishUpload(successTask.minLimit, successTask.data);
                sess.getClass();
                CellStateListener cfgStore = sess.config;
                // Deletes under the same config monitor that tryCollect holds around
                // queryCollection.
                synchronized (cfgStore) {
                    if (successTask.data != null) {
                        ((Flow2) cfgStore.store).deleteCollection(successTask.data);
                    }
                }

                // Flips which queue the next round reads; tryCollect can still switch back if that
                // queue is empty or much smaller.
                sess.enabled ^= true;
                controller.session.getClass();
                // After a success the next round starts at once instead of waiting for a retry
                // delay.
                controller.tryCollect();
                break;
            // Failed upload: unlike 103, nothing is deleted from the store, and the round ends
            // with a counted failure and a retry.
            case 104:
                Logger2.info("UploadController", "collection upload fail");
                UploadTask failTask = controller.currentTask;
                if (body != failTask) {
                    return;
                }

                CollectUploader sess1 = controller.session;
                CellStateListener prefsStore1 = sess1.config;
                prefsStore1.finishUpload(failTask.minLimit, failTask.data);
                controller.currentTask = null;

                try {
                    controller.lock.readLock().lock();
                    TaggedHolder listener = controller.listener;
                    if (listener != null) {
                        listener.removeMessages2(102);
                    }
                } finally {
                    controller.lock.readLock().unlock();
                }

                ++controller.failureCount;
                controller.session.getClass();
                controller.scheduleRetry();
                break;
            // Only dereferences session and has no other effect.
            case 105:
                controller.session.getClass();
                break;
            // Posted by release when it is called off the listener's looper thread, so the same
            // cleanup runs here instead.
            case 106:
                UploadTask releaseTask = controller.currentTask;
                if (releaseTask != null) {
                    releaseTask.cancelled = true;
                }

                controller.session = null;
                controller.currentTask = null;
                break;
            // Limit answer: arg1 is the result code, always -1 when posted by onCollectResult, and
            // arg2 is the capped delay in ms.
            case 107:
                Logger2.info("UploadController", "collection upload limit：" + arg1 + "," + arg2);
                if (body != controller.currentTask) {
                    return;
                }

                controller.currentTask = null;

                try {
                    controller.lock.readLock().lock();
                    TaggedHolder listener = controller.listener;
                    if (listener != null) {
                        listener.removeMessages2(102);
                    }
                } finally {
                    controller.lock.readLock().unlock();
                }

                // Adds one second to the given delay; for example, arg2 3,600,000 gives 3,601,000.
                long delay = arg2 + 1000;
                if (arg1 == -1) {
                    controller.scheduleNext(delay);
                }
        }

    }

    /**
     * Posts 101 with arg1 0 after 300000 ms plus PrefsHelper.randomOffset(retryWindow), but not
     * when a 101 is already pending, so repeated calls do not stack. Once failureCount reaches 5,
     * nothing more is posted here and event 100804 is logged a single time, guarded by
     * stopReported. Only a 101 carrying arg1 1 resets the count.
     */
    public void scheduleRetry() {
        ReentrantReadWriteLock lock = this.lock;
        try {
            lock.readLock().lock();
            TaggedHolder listener = this.listener;
            if (listener != null) {
                Object settings = ((SettingsHolder) this.session.config.settings).value;
                int failCount = this.failureCount;
                if (failCount < 5) {
                    if (!((MessageHandler) listener.handler).hasMessages(101)) {
                        this.session.getClass();
                        this.session.getClass();
                        long baseDelay = 300000L;
                        listener.sendLocationDelayed(101, 0, (Object)null, baseDelay + PrefsHelper.randomOffset(CellStateListener.retryWindow));
                    }
                }

                if (!this.stopReported) {
                    Object currentSettings = ((SettingsHolder) this.session.config.settings).value;
                    if (this.failureCount >= 5) {
                        this.stopReported = true;
                        CommonUtils.logEvent(100804);
                    }
                }


            }
        } finally {
            lock.readLock().unlock();
        }

    }

    /**
     * Replaces any pending 101 with one carrying arg1 1, which clears failureCount when it runs.
     * triggerTime goes in the same argument slot as scheduleRetry's delay.
     */
    public void scheduleNext(long triggerTime) {
        ReentrantReadWriteLock lock = this.lock;

        try {
            lock.readLock().lock();
            TaggedHolder listener = this.listener;
            if (listener != null) {
                listener.removeMessages2(101);
                listener.sendLocationDelayed(101, 1, (Object)null, triggerTime);
            }
        } finally {
            lock.readLock().unlock();
        }

    }

    /**
     * Checks its gates in order, and every gate that fails ends in scheduleRetry. A running task
     * makes it return with nothing scheduled.
     */
    public void tryCollect() {
        if (this.currentTask != null) {
            return;
        }

        this.session.getClass();
        AppUtils.timeSource.getClass();
        long currentTimeMs = System.currentTimeMillis();
        long lastUpload = CellStateListener.collectWindow;
        // While inside the window given by CellStateListener.collectWindow, no upload is tried,
        // only a retry.
        if (PrefsHelper.isInWindow(currentTimeMs, lastUpload)) {
            this.scheduleRetry();
        } else {
            Object settings = ((SettingsHolder) this.session.config.settings).value;
            ((NetworkService) AppUtils.cacheStore.getValue()).getClass();
            TelephonyProvider signalProvider = TelephonyProvider.INSTANCE;
            // A network type of 0 never uploads. The type read here is later handed to the task as
            // minLimit.
            int signalState = signalProvider.getNetworkType();
            if (signalState == 0) {
                this.scheduleRetry();
            } else {
                this.session.getClass();
                // Type 2 is always allowed, type 1 only when the policy allows it.
                boolean allowUpload = signalState == 2
                        ? true
                        : signalState == 1 ? ((UploadPolicy) ((SettingsHolder) this.session.config.settings).value).enabled : false;
                if (!allowUpload) {
                    this.scheduleRetry();
                } else {
                    // The budget is per network type. When it runs out, event 100803 is logged
                    // once, and limitReported is only ever set in this class.
                    long remainingBudget = this.session.config.getRemainingBudget(signalState);
                    if (remainingBudget <= 0L) {
                        this.scheduleRetry();
                        if (!this.limitReported) {
                            this.limitReported = true;
                            CommonUtils.logEvent(100803);
                        }

                    } else {
                        CellStateListener cfgStore = this.session.config;
                        CacheValue batch;
                        int fallbackBytes = 512000;
                        // Switch to the other queue when the current one is empty or much smaller.
                        if (!this.session.enabled) {
                            QueueSizes trafficStats = (QueueSizes) ((Flow2) cfgStore.store).sizes;
                            // Example: reading the secondary queue with 100,000 bytes while
                            // primary holds 600,000 switches to primary; with 600,000 in secondary
                            // it stays.
                            int secondaryCounters = (int) trafficStats.secondary;
                            if (secondaryCounters <= 0) {
                                this.session.enabled = true;
                            } else if (secondaryCounters < 512000 && (int) trafficStats.primary > 512000) {
                                this.session.enabled = true;
                            }
                        } else {
                            QueueSizes trafficStats = (QueueSizes) ((Flow2) cfgStore.store).sizes;
                            int primaryCounters = (int) trafficStats.primary;
                            if (primaryCounters <= 0) {
                                this.session.enabled = false;
                            } else if (primaryCounters < 512000 && (int) trafficStats.secondary > 512000) {
                                this.session.enabled = false;
                            }
                        }

                        // enabled true reads the primary queue size, false the secondary.
                        int eligibleBytes = (int) (this.session.enabled
                                ? ((QueueSizes) ((Flow2) cfgStore.store).sizes).primary
                                : ((QueueSizes) ((Flow2) cfgStore.store).sizes).secondary);
                        long pendingBytes;
                        // A queue of at most 4000 bytes counts at its size, and anything larger
                        // counts as 512000. For example, 3000 stays 3000, 10,000 becomes 512000,
                        // and 0 or less ends the round with a retry.
                        if (eligibleBytes <= 4000) {
                            pendingBytes = (long) eligibleBytes;
                        } else {
                            pendingBytes = fallbackBytes;
                        }

                        if (pendingBytes <= 0L) {
                            this.scheduleRetry();
                        } else {
                            long batchLimit;
                            // Type 2 allows 512000 bytes per batch and any other allowed type
                            // 51200; the remaining budget can lower this further.
                            if (signalState == 2) {
                                batchLimit = 512000L;
                            }  else {
                                batchLimit = 51200L;
                            }

                            long allowanceBytes = Math.min(batchLimit, remainingBudget);
                            // A batch smaller than the allowance waits until 300000 ms have passed
                            // since lastCollectTime. Example: type 2, budget 1,000,000 and pending
                            // 3000 give an allowance of 512000, so the round waits; pending 512000
                            // is not smaller and goes at once.
                            if (pendingBytes < allowanceBytes) {
                                AppUtils.timeSource.getClass();
                                long elapsedSinceUpload = SystemClock.elapsedRealtime() - this.lastCollectTime;
                                this.session.getClass();
                                if (elapsedSinceUpload < 300000L) {
                                    this.scheduleRetry();
                                    return;
                                }
                            }

                            // Both queries run under the config monitor and differ only in passing
                            // enabled as the last argument.
                            if (this.session.enabled) {
                                cfgStore = this.session.config;
                                synchronized (cfgStore) {
                                    batch = ((Flow2)cfgStore.store).queryCollection(10000, allowanceBytes, true);
                                }
                            } else {
                                cfgStore = this.session.config;
                                synchronized (cfgStore) {
                                    batch = ((Flow2)cfgStore.store).queryCollection(10000, allowanceBytes, false);
                                }
                            }

                            if (batch == null) {
                                this.scheduleRetry();
                            } else {
                                AppUtils.timeSource.getClass();
                                // Set before the network recheck, so a round dropped for a network
                                // change still restarts the 300000 ms wait for small batches.
                                this.lastCollectTime = SystemClock.elapsedRealtime();
                                ((NetworkService) AppUtils.cacheStore.getValue()).getClass();
                                // If the network type changed during the checks and the query, the
                                // round is retried instead of starting with an outdated type.
                                if (signalState != signalProvider.getNetworkType()) {
                                    this.session.getClass();
                                    this.scheduleRetry();
                                } else {
                                    try {
                                        this.lock.readLock().lock();
                                        TaggedHolder holder = this.listener;
                                        if (holder != null) {
                                            Logger2.info("UploadController", "begin collect:" + allowanceBytes);
                                            // The task gets the network type as minLimit. The 102
                                            // message sent after it is that task's 20000 ms
                                            // timeout.
                                            this.currentTask = new UploadTask(this, this.session, batch, signalState);
                                            MainExecutor.execute(this.currentTask);
                                            this.session.getClass();
                                            holder.sendMessageDelayed(102, 20000);
                                        }
                                    } catch (Throwable e) {
                                        Logger2.error("UploadController", e);
                                    } finally {
                                        this.lock.readLock().unlock();
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only a call made in state 1 acts, and state then moves to 2 and never back. The write lock
     * waits out any read-locked poster, and once listener is null those posters send nothing.
     * Callbacks are cleared first. On the listener's looper thread the task and session are
     * dropped here; from any other thread a 106 is posted after the clearing, so it survives it.
     */
    public void release() {
        try {
            this.lock.writeLock().lock();
            if (this.state == 1) {
                this.state = 2;
                this.listener.removeAllCallbacks();
                AppUtils.cellInfoProvider.getClass();
                if (Looper.myLooper() == ((LooperHandler) this.listener.secondary).looper) {
                    UploadTask task = this.currentTask;
                    if (task != null) {
                        task.cancelled = true;
                    }

                    this.session = null;
                    this.currentTask = null;
                } else {
                    this.listener.sendMessage2(106);
                }

                this.listener = null;
            }
        } finally {
            this.lock.writeLock().unlock();
        }

    }

    /**
     * Counts failed or timed-out rounds; at 5, scheduleRetry stops posting retries.
     */
    public int failureCount;
    /**
     * Set once the stop after five failures has been logged; never reset in this class.
     */
    public boolean stopReported;
    /**
     * Read under the read lock and cleared under the write lock by release; null after release.
     */
    public TaggedHolder listener;
    public ReentrantReadWriteLock lock;
    /**
     * SystemClock.elapsedRealtime in ms at the moment the last batch was taken from the store.
     */
    public long lastCollectTime;
    public boolean limitReported;
    /**
     * 1 while running and set to 2 by release; release does nothing in any other state.
     */
    public int state;
    public CollectUploader session;
    /**
     * The task in flight; while it is non-null, tryCollect returns at once.
     */
    public UploadTask currentTask;
}

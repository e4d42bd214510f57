/*
 * Runnable shared by the manager's periodic refresh and its failure retry; either kind does
 * nothing, and is not reposted, once the manager is no longer started.
 */
package ephemeris;

public final class RefreshTask implements Runnable {
    @Override
    public final void run() {
        // kind 0 refreshes periodically, any other kind is a single retry after a failure
        switch (this.kind) {
            case 0:
                EphemerisManager manager = this.manager;
                if (manager.started) {
                    // Every periodic run resets failCount, which restores the full retry budget,
                    // then reposts itself after 1800000 ms (30 minutes).
                    manager.failCount = 0;
                    EphemerisManager.fetchLatest(manager);
                    manager.scheduler.postRunnableDelayed(this, 1800000L);
                    break;
                }
                return;
            default:
                EphemerisManager retryManager = this.manager;
                if (retryManager.started) {
                    // Counts the failure that caused this retry; scheduleRetry compares this count
                    // with maxRetry.
                    retryManager.failCount++;
                    EphemerisManager.fetchLatest(retryManager);
                    break;
                }
                return;
        }
    }

    public RefreshTask(EphemerisManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    public final EphemerisManager manager;
    public final int kind;
}

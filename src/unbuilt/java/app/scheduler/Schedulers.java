package app.scheduler;

import app.rxscheduler.NewThreadScheduler;
import app.rxscheduler.SchedulerFlags;
import app.rxutil.ExceptionHelper;

import java.util.Objects;

/**
 * Initializes the scheduler holder classes in order when this class loads: I/O, computation,
 * new-thread and single. Each holder's scheduler must be non-null. Any failure is wrapped by
 * ExceptionHelper.wrap and rethrown, which fails class initialization. Only the new-thread
 * scheduler is kept, in SCHEDULER.
 */
public abstract class Schedulers {

    public static final NewThreadScheduler SCHEDULER;

    static {
        // Reading the field forces the holder class to initialize and build its scheduler before
        // the null check.
        try {
            Objects.requireNonNull(IoThreadHolder.SCHEDULER, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrap(e);
        }

        try {
            Objects.requireNonNull(ComputationThreadHolder.SCHEDULER, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrap(e);
        }

        NewThreadScheduler scheduler;
        try {
            scheduler = NewThreadHolder.SCHEDULER;
            Objects.requireNonNull(scheduler, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrap(e);
        }
        // Assigned after the try block so the final field gets exactly one assignment on the
        // success path.
        SCHEDULER = scheduler;

        int flags = SchedulerFlags.FLAGS;

        try {
            Objects.requireNonNull(SingleThreadHolder.SCHEDULER, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrap(e);
        }
    }
}

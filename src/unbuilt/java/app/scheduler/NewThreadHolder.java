/*
 * Creates one NewThreadScheduler when this class is initialized and shares it statically.
 */
package app.scheduler;

import app.rxscheduler.NewThreadScheduler;

public abstract class NewThreadHolder {
    public static final NewThreadScheduler SCHEDULER = new NewThreadScheduler();
}

/*
 * Creates one SingleThreadScheduler when this class is initialized and shares it statically.
 */
package app.scheduler;

import app.rxscheduler.SingleThreadScheduler;

public abstract class SingleThreadHolder {

    public static final SingleThreadScheduler SCHEDULER = new SingleThreadScheduler();
}

/*
 * Base task that starts inactive, with a default interval of 1000.
 */
package app.locate;

import app.task.Item;

public abstract class LocationTaskBase extends Item {
    public long interval = 1000;

    public LocationTaskBase() {
        this.active = false;
    }
}

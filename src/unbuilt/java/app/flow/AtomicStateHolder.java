/*
 * Holds one volatile state object that other code can update atomically through the shared static
 * field updater.
 */
package app.flow;

import coroutines.AbstractState;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicStateHolder extends AbstractState {

    private volatile Object _state;

    /**
     * Built by naming "_state" as a string, so renaming or un-volatiling that field makes
     * newUpdater throw during class initialization.
     */
    public static final AtomicReferenceFieldUpdater STATE_UPDATER;

    static {
        STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(AtomicStateHolder.class, Object.class, "_state");
    }
}

/*
 * Process-wide static slots; only sharedMutex is created here, at class load, and the other two
 * start null.
 */
package app.shared;

import app.reactive.CacheDelegate;

import app.misc.Delegate;

public abstract class SharedState {
    public static LocationConfigParser sharedCallback;
    public static Delegate sharedConfig;
    public static final CacheDelegate sharedMutex = new CacheDelegate();
}

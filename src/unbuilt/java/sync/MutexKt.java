/*
 * Shared NO_OWNER marker, plus a Mutex factory returning new MutexImpl(false).
 */
package sync;

import app.gallery2.ObjectWrapper;

public abstract class MutexKt {
    public static final ObjectWrapper NO_OWNER = new ObjectWrapper("NO_OWNER", 7);

    public static MutexImpl Mutex() {
        return new MutexImpl(false);
    }
}

/*
 * Provides one shared Continuation that reports an empty coroutine context and ignores whatever
 * result it is resumed with, for calls that need a continuation but no resumption.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {

    public final static EmptyContinuation instance = new EmptyContinuation();

    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    public final void resumeWith(Object result) {

    }

}

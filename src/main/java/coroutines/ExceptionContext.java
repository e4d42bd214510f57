/*
 * Pairs a Throwable with a wrapped coroutine context. Every CoroutineContext operation passes
 * straight to the wrapped context, so lookups, folds and key removal behave exactly as on it,
 * while the exception is carried as a readable field. plus and minusKey return the wrapped
 * context's results, so the exception is not part of what they return.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ExceptionContext implements CoroutineContext {
    public final CoroutineContext context;

    public final Throwable exception;

    public ExceptionContext(Throwable exception, CoroutineContext context) {
        this.exception = exception;
        this.context = context;
    }

    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return this.context.minusKey(key);
    }

    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return this.context.get(key);
    }

    public CoroutineContext plus(CoroutineContext context) {
        return this.context.plus(context);
    }

    public Object fold(Object initial, Function2 operation) {
        return this.context.fold(initial, operation);
    }
}

/*
 * Continuation for SimilarImageGrouper.processQueue. On resume it saves the result, sets label's
 * top bit while keeping the other bits, and re-enters processQueue with itself.
 */
package app.imageload;

import app.coroutine3.SuspendContinuation;

public final class SuspendCallStateA extends SuspendContinuation {
    public SuspendCallStateA(SimilarImageGrouper machine, SuspendContinuation continuation) {
        super(continuation);
        this.owner = machine;
    }

    public SimilarImageGrouper machine;

    public final SimilarImageGrouper owner;

    public int label;

    @Override
    final public Object invokeSuspend(final Object results) {
        this.result = results;
        this.label |= Integer.MIN_VALUE;
        return SimilarImageGrouper.processQueue(this.owner, this);
    }

    public Object result;
}

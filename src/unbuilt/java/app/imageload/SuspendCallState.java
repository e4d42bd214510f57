/*
 * Continuation for SimilarImageGrouper.groupFeatures. When resumed, it stores the result, sets the
 * top bit of label while keeping its lower bits, and calls groupFeatures again with itself and a
 * null first argument.
 */
package app.imageload;

import app.coroutine.Job;
import app.coroutine3.SuspendContinuation;

public final class SuspendCallState extends SuspendContinuation {
    public SuspendCallState(SimilarImageGrouper owner, SuspendContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    public final SimilarImageGrouper owner;
    public Job pending;
    public SimilarImageGrouper machine;

    public int label;

    @Override
    final public Object invokeSuspend(final Object results) {
        this.result = results;
        this.label |= Integer.MIN_VALUE;
        return this.owner.groupFeatures(null, this);
    }

    public Object result;
}

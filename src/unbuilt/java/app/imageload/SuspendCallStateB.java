/*
 * Continuation for SimilarImageGrouper.computeFeatures. Resuming records the result, sets label's
 * top bit with the rest unchanged, and re-enters computeFeatures with a null argument.
 */
package app.imageload;

import app.coroutine3.SuspendContinuation;

public final class SuspendCallStateB extends SuspendContinuation {
    public SuspendCallStateB(SimilarImageGrouper machine, SuspendContinuation continuation) {
        super(continuation);
        this.owner = machine;
    }

    public int label;

    public Object result;
    public final SimilarImageGrouper owner;

    @Override
    final public Object invokeSuspend(final Object results) {
        this.result = results;
        this.label |= Integer.MIN_VALUE;
        return SimilarImageGrouper.computeFeatures(this.owner, null, this);
    }

}

/*
 * Suspension frame for FlowSource.collectFrom. Resuming stores the result, sets the sign bit of
 * resumeState and re-enters collectFrom, passing null and itself, then returns whatever
 * collectFrom returns.
 */
package app.flow;

import coroutines.Slot;

public final class FlowCollectContinuation extends app.coroutine3.Continuation {
    public Object result;
    public int resumeState;
    public final FlowSource owner;
    public Slot collector;

    public FlowCollectContinuation(FlowSource source, app.coroutine3.Continuation cont) {
        super(cont);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeState = resumeState | Integer.MIN_VALUE;
        return owner.collectFrom(null, this);
    }
}

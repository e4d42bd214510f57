/*
 * Suspension frame for FlowEmitter.emitTo. Resuming stores the result, sets the sign bit of
 * resumeState while keeping its low bits, and re-enters emitTo with null and itself, returning
 * emitTo's result.
 */
package app.flow;

import app.channel.FlowChannel;

public final class FlowEmitContinuation extends app.coroutine3.Continuation {
    public FlowChannel collector;
    public Object result;
    public int resumeState;
    public final FlowEmitter owner;

    public FlowEmitContinuation(FlowEmitter owner, app.coroutine3.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        resumeState = resumeState | Integer.MIN_VALUE;
        return owner.emitTo(null, this);
    }
}

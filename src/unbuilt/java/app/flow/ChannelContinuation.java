/*
 * Suspension frame for CollectorBuilder.collect that keeps the owning builder and slots for values
 * across suspensions. On resume it stores the result, marks resumeState and calls collect again,
 * passing null as the collector and itself as the continuation.
 */
package app.flow;

import app.coroutine.CoroutineDispatcher;
import app.coroutine3.Continuation;
import app.intrinsics.CoroutineState;

public final class ChannelContinuation extends Continuation {
    public final CollectorBuilder channel;
    public Object result;
    public int resumeState;

    public FlowCollector collector;

    public CoroutineDispatcher flow;
    public AtomicStateHolder state;
    public CollectorBuilder owner;
    public Object lastValue;

    public ChannelContinuation(CollectorBuilder ownerChannel, app.coroutine3.Continuation completion) {
        super(completion);
        this.channel = ownerChannel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of resumeState while keeping its lower bits, so re-entered code can
        // see that this is a resume.
        this.resumeState = this.resumeState | Integer.MIN_VALUE;
        this.channel.collect(null, this);
        // Always reports suspension, whatever collect returned.
        return CoroutineState.COROUTINE_SUSPENDED;
    }
}

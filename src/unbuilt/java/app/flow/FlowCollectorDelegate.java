/*
 * Adapts a CombinedFlowCollector into the collect interfaces by forwarding collection to it.
 */
package app.flow;

import app.continuation.Continuation;
import app.intrinsics.CoroutineState;

public final class FlowCollectorDelegate implements FlowCollectable, SuspendCollector {
    public final CombinedFlowCollector delegate;

    public FlowCollectorDelegate(CombinedFlowCollector delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // The delegate must actually be a CollectorBuilder, or this cast throws
        // ClassCastException.
        CollectorBuilder builder = (CollectorBuilder) this.delegate;
        builder.collect(collector, continuation);
        // Reports suspension regardless of what the builder's collect did.
        return CoroutineState.COROUTINE_SUSPENDED;
    }
}

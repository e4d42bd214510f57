/*
 * Suspension frame for StateFlows.collectState, with fields for the flow, collector, context and
 * started flag. Resuming saves the result in value, sets the sign bit of resumeState and calls
 * collectState with null, null, false and itself.
 */
package app.flow;

import app.channel.FlowContext;
import app.channel.StateFlow;

public final class StateFlowContinuation extends app.coroutine3.Continuation {
    public StateFlow stateFlow;
    public FlowCollector collector;
    public FlowContext context;
    public boolean started;
    public Object value;
    public int resumeState;

    public StateFlowContinuation(app.continuation.Continuation collector) {
        super(collector);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        resumeState = resumeState | Integer.MIN_VALUE;
        return StateFlows.collectState(null, null, false, this);
    }
}

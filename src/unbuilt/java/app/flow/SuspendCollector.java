/*
 * Collects a flow into the given collector under a continuation, returning a result object.
 */
package app.flow;

import app.continuation.Continuation;

public interface SuspendCollector {
    Object collect(FlowCollector collector, Continuation continuation);
}

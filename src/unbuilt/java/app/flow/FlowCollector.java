/*
 * Receives values one at a time, each call taking a continuation and returning a result object.
 */
package app.flow;

import app.continuation.Continuation;

public interface FlowCollector {
    Object emit(Object value, Continuation continuation);
}

/*
 * Joins the three collector interfaces into one type without adding members.
 */
package app.flow;

public interface CombinedFlowCollector extends FlowCollectable, SuspendCollector, FlowCollector {
}

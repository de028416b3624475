/*
 * Marks the constructor of SalesTaskAdapter that builds the agent-task (escalation) list: the
 * argument carries no data, and passing null is enough to pick that constructor.
 */
package app.sim;

public final class AgentTaskMarker {
    private AgentTaskMarker() {
    }
}

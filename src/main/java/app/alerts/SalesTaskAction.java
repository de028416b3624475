/*
 * The two things an agent can do with a sales-task alert. AlertItemActionHandler switches on the
 * ordinal: 0 calls the task's lead through the dialer, 1 opens the task manager on the task's queue.
 */
package app.alerts;

public enum SalesTaskAction {
    CALL,
    OPEN_TASKS
}

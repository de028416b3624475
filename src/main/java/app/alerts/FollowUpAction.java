/*
 * The four things an agent can do with a due follow-up on the alerts screen. AlertItemActionHandler
 * switches on the ordinal, so the order matters: 0 opens or calls the follow-up, 1 changes its time,
 * 2 deletes it and 3 rejects it with a reason.
 */
package app.alerts;

public enum FollowUpAction {
    CALL,
    EDIT,
    DELETE,
    REJECT
}

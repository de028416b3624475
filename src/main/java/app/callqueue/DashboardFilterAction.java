/*
 * Turns the four task counts fixed at construction into one filter key, hands it to the
 * HubUpdateCallback and returns Unit.
 */
package app.callqueue;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class DashboardFilterAction implements Function0 {
    public final HubUpdateCallback callback;
    public final int overdueCount;
    public final int dueTodayCount;
    public final int upcomingCount;
    public final int pendingCount;

    public DashboardFilterAction(HubUpdateCallback callback, int overdueCount, int dueTodayCount, int upcomingCount, int pendingCount) {
        this.callback = callback;
        this.overdueCount = overdueCount;
        this.dueTodayCount = dueTodayCount;
        this.upcomingCount = upcomingCount;
        this.pendingCount = pendingCount;
    }

    @Override
    public final Object invoke() {
        // Picks the first filter that has any items, falling back to "my_tasks"
        String filter;
        // The checks run in order, so an earlier count wins: overdue 0 and dueToday 3 gives
        // "today" however large pendingCount is.
        if (overdueCount > 0) {
            filter = "overdue";
        } else if (dueTodayCount > 0) {
            filter = "today";
        } else if (upcomingCount > 0) {
            filter = "today";
        } else if (pendingCount > 0) {
            filter = "pending";
        } else {
            filter = "my_tasks";
        }
        // The counts are final, so invoking this action again always sends the same key.
        callback.invoke(filter);
        return Unit.INSTANCE;
    }
}

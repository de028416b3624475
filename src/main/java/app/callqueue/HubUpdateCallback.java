/*
 * Takes one value at a time for the call history hub, and kind decides how the value is used:
 * refresh spinner state, today's call stats, dashboard stats, opening the task manager for a
 * queue, clearing stats, or writing the PCA and engage summary lines. The PCA and engage branches
 * read the latest stats from their view models instead of the passed value. Both clamp negative
 * counts to 0 before formatting.
 */
package app.callqueue;

import android.content.Intent;
import android.widget.TextView;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.AgentDashboardStatsResponse;
import com.quadetec.mobilego.data.remote.models.response.EngageStatsResponse;
import com.quadetec.mobilego.data.remote.models.response.PcaStatsResponse;
import com.quadetec.mobilego.data.remote.models.response.TaskAnalyticsStatsResponse;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallHistoryHubActivity;
import com.quadetec.mobilego.presentation.viewmodel.EngageHubViewModel;
import com.quadetec.mobilego.presentation.viewmodel.PcaViewModel;
import com.alsatra.simcalling.presentation.ui.screens.tasks.TaskManagerActivity;

import app.binding.CallHistoryHubBinding;
import app.dashboard.TodayCallStats;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class HubUpdateCallback implements Function1 {
    public final int kind;
    public final CallHistoryHubActivity activity;

    public HubUpdateCallback(CallHistoryHubActivity callHistoryHubActivity, int i) {
        this.kind = i;
        this.activity = callHistoryHubActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Returned from every branch and carries no information.
        Unit unit = Unit.INSTANCE;
        CallHistoryHubActivity callHistoryHubActivity = this.activity;
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) obj;
                CallHistoryHubBinding callHistoryHubBinding = callHistoryHubActivity.binding;
                // An unset binding throws UninitializedPropertyAccessException here; the throw
                // below is never reached because that call always throws.
                if (callHistoryHubBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Null and FALSE both stop the spinner, since only Boolean.TRUE turns it on.
                callHistoryHubBinding.swipeRefresh.setRefreshing(Intrinsics.areEqual(bool, Boolean.TRUE));
                return unit;
            case 1:
                TodayCallStats todayCallStats = (TodayCallStats) obj;
                int i = CallHistoryHubActivity.INIT_MARKER;
                // A null value leaves the current call stats on screen.
                if (todayCallStats != null) {
                    callHistoryHubActivity.showCallStats(todayCallStats);
                }
                return unit;
            case 2:
                AgentDashboardStatsResponse agentDashboardStatsResponse = (AgentDashboardStatsResponse) obj;
                int i2 = CallHistoryHubActivity.INIT_MARKER;
                // Stats are cleared first, so a null response leaves the display reset instead of
                // showing old values.
                callHistoryHubActivity.resetStats();
                if (agentDashboardStatsResponse != null) {
                    callHistoryHubActivity.showDashboardStats(agentDashboardStatsResponse);
                }
                return unit;
            case 3:
                String str = (String) obj;
                int i3 = CallHistoryHubActivity.INIT_MARKER;
                // A null queue name throws here, before any intent is built.
                Intrinsics.checkNotNullParameter(str, "queue");
                Intrinsics.checkNotNullParameter(callHistoryHubActivity, "context");
                Intent intent = new Intent(callHistoryHubActivity, TaskManagerActivity.class);
                intent.putExtra("extra_initial_queue", str);
                callHistoryHubActivity.startActivity(intent);
                return unit;
            case 4:
                TaskAnalyticsStatsResponse taskAnalyticsStatsResponse = (TaskAnalyticsStatsResponse) obj;
                int i4 = CallHistoryHubActivity.INIT_MARKER;
                // Only clears the stats; the response itself is not displayed.
                callHistoryHubActivity.resetStats();
                return unit;
            case 5:
                PcaStatsResponse pcaStatsResponse = (PcaStatsResponse) obj;
                int i5 = CallHistoryHubActivity.INIT_MARKER;
                // Reads the view model's current stats rather than the passed value, and nothing
                // changes when that value is null.
                PcaStatsResponse pcaStatsResponse2 = (PcaStatsResponse) ((PcaViewModel) callHistoryHubActivity.pcaViewModel.getValue()).getStats().getValue();
                if (pcaStatsResponse2 != null) {
                    int totalToday = pcaStatsResponse2.getTotalToday();
                    if (totalToday < 0) {
                        totalToday = 0;
                    }
                    Integer avgQa = pcaStatsResponse2.getAvgQa();
                    CallHistoryHubBinding callHistoryHubBinding2 = callHistoryHubActivity.binding;
                    if (callHistoryHubBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextView textView = callHistoryHubBinding2.pcaSummaryText;
                    // A missing or non-positive average selects the no-QA format. For example,
                    // total -3 with avgQa null shows 0 in the no-QA string, while total 12 with
                    // avgQa 85 shows 12 and "85".
                    if (avgQa == null || avgQa.intValue() <= 0) {
                        textView.setText(callHistoryHubActivity.getString(R.string.pca_stats_summary_no_qa, Integer.valueOf(totalToday)));
                    } else {
                        textView.setText(callHistoryHubActivity.getString(R.string.pca_stats_summary, Integer.valueOf(totalToday), avgQa.toString()));
                    }
                }
                return unit;
            default:
                EngageStatsResponse engageStatsResponse = (EngageStatsResponse) obj;
                int i6 = CallHistoryHubActivity.INIT_MARKER;
                // Follows the same pattern as the PCA branch, reading the engage view model's
                // current stats.
                EngageStatsResponse engageStatsResponse2 = (EngageStatsResponse) ((EngageHubViewModel) callHistoryHubActivity.engageViewModel.getValue()).getStats().getValue();
                if (engageStatsResponse2 != null) {
                    CallHistoryHubBinding callHistoryHubBinding3 = callHistoryHubActivity.binding;
                    if (callHistoryHubBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextView textView2 = callHistoryHubBinding3.engageSummaryText;
                    int myChats = engageStatsResponse2.getMyChats();
                    if (myChats < 0) {
                        myChats = 0;
                    }
                    int unreadChats = engageStatsResponse2.getUnreadChats();
                    // Negative counts become 0; for example, myChats 5 and unreadChats -1 display
                    // as 5 and 0.
                    int i7 = unreadChats >= 0 ? unreadChats : 0;
                    textView2.setText(callHistoryHubActivity.getString(R.string.engage_stats_summary, Integer.valueOf(myChats), Integer.valueOf(i7)));
                }
                return unit;
        }
    }
}

/*
 * Refreshes the stats hub's today-call, task and agent figures concurrently, passing whether the
 * user started the refresh to each as isRefresh.
 */
package app.dashboard

import com.quadetec.mobilego.presentation.viewmodel.StatsHubViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal class StatsHubRefreshJob(
    private val viewModel: StatsHubViewModel,
    private val isUserInitiated: Boolean
) {
    suspend fun runTodayCallStats() = viewModel.refreshTodayCallStats(forceRefresh = isUserInitiated)

    suspend fun runTaskAnalytics() = viewModel.refreshTaskAnalytics(forceRefresh = isUserInitiated)

    suspend fun runAgentStats() = viewModel.refreshAgentStats(forceRefresh = isUserInitiated)

    suspend fun runRefreshing() {
        // Only a user-started run sets the refreshing flag, and it is not cleared here.
        if (isUserInitiated) viewModel._isUserRefreshing.value = true
        // coroutineScope returns only after all three launches finish.
        coroutineScope {
            launch { runTodayCallStats() }
            launch { runTaskAnalytics() }
            launch { runAgentStats() }
        }
    }
}

/*
 * Refreshes one of two view models chosen by kind, casting owner to match. Kind 0 shows cached
 * agent stats at once and skips the network when the cache is fresh. Otherwise it fetches, caches
 * and publishes new stats, and falls back to the cache on errors. Other kinds reload an engage
 * chat conversation under a time limit, then update its messages, title, session and error.
 */
package app.dashboard

import com.quadetec.mobilego.data.remote.models.response.AgentDashboardStatsResponse
import com.quadetec.mobilego.presentation.viewmodel.DashboardViewModel
import com.quadetec.mobilego.presentation.viewmodel.EngageChatViewModel
import com.quadetec.mobilego.util.Result.Error as Failure
import com.quadetec.mobilego.util.Result.Success
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.data.remote.models.response.EngageMessagesResponse
import java.util.concurrent.CancellationException

internal class ViewModelRefreshTask(
    val kind: Int,
    val forceRefresh: Boolean,
    val owner: Any,
) {
    suspend fun refresh() {
        when (kind) {
            0 -> {
                val vm = owner as DashboardViewModel
                vm.statsCache.readAgentStats()?.let { cached ->
                    vm._agentStats.value = cached
                    vm.mergeAgentCountsIntoStats()
                }
                // Cached stats are recent enough: skip the network call
                if (!forceRefresh && vm.statsCache.isAgentStatsFresh()) {
                    vm.lastAgentStatsFetchMs = System.currentTimeMillis()
                    return
                }
                try {
                    try {
                        val response = vm.api.getAgentDashboardStats()
                        // A response counts only when the HTTP call succeeded and the body's
                        // success flag is true. A missing data field becomes an empty default
                        // response.
                        val stats = if (response.isSuccessful && response.body()?.success == true) {
                            response.body()?.data ?: AgentDashboardStatsResponse()
                        } else {
                            val cached = vm.statsCache.readAgentStats()
                            cached ?: AgentDashboardStatsResponse()
                        }
                        // The chosen stats are written back even when they came from the cache or
                        // are the empty default.
                        vm.statsCache.writeAgentStats(stats)
                        vm._agentStats.value = stats
                        vm.mergeAgentCountsIntoStats()
                    } catch (e: Exception) {
                        // Fall back to the cached stats on any failure
                        val cached = vm.statsCache.readAgentStats()
                        if (cached != null) {
                            vm._agentStats.value = cached
                            vm.mergeAgentCountsIntoStats()
                        }
                    }
                } finally {
                    // The time is stamped whether the fetch succeeded, failed or fell back.
                    vm.lastAgentStatsFetchMs = System.currentTimeMillis()
                }
            }
            else -> {
                val vm = owner as EngageChatViewModel
                try {
                    // A forced refresh runs silently: it neither shows loading nor reports
                    // failures.
                    if (!forceRefresh) vm._loading.value = true
                    val repository = vm.repository
                    val conversationId = vm.conversationId
                    // The fetch is given a 20_000 ms (20 s) limit through executeWithTimeout.
                    val result = repository.executeWithTimeout(20_000L) {
                        repository.getEngageMessages(conversationId)
                    }
                    when (val result = (result as? TaggedObjectPayload)?.value ?: result) {
                        is Success<*> -> {
                            val r = result.data as EngageMessagesResponse?
                            val next = r?.messages.orEmpty()
                            // The list is replaced only when sameMessages reports a difference,
                            // with a null current list compared as empty.
                            if (
                                !vm.sameMessages(
                                    vm._messages.value ?: emptyList(),
                                    next,
                                )
                            ) {
                                vm._messages.value = next
                            }
                            // A missing or blank title keeps the current one, while session is
                            // overwritten even with null.
                            r?.conversation?.title?.takeIf { it.isNotBlank() }?.let {
                                vm._title.value = it
                            }
                            vm._session.value = r?.session
                            vm._error.value = null
                        }
                        is Failure<*> -> if (!forceRefresh) vm._error.value = result.message
                        else -> {}
                    }
                } catch (e: CancellationException) {
                    // A cancelled refresh ends quietly
                } finally {
                    if (!forceRefresh) vm._loading.value = false
                }
            }
        }
    }
}

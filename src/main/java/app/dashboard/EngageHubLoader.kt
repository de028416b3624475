/*
 * Loads one engage data set chosen by loadType into the view model. Type 0 loads conversations, 1
 * loads groups, and any other value loads stats. Each goes through repository.executeWithTimeout
 * with a limit of 20L * 1000 and an EngageFetchCoroutine whose last argument is 1, 2 or 3 to
 * match. A Success fills that set's state, a Failure writes its error, and any other result type
 * changes nothing.
 */
package app.dashboard

import app.calllog.EngageFetchCoroutine
import com.quadetec.mobilego.data.remote.models.response.EngageGroupsResponse
import com.quadetec.mobilego.presentation.viewmodel.EngageHubViewModel
import com.quadetec.mobilego.util.Failure
import com.quadetec.mobilego.util.Success
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload

class EngageHubLoader(
    private val engageHubViewModel: EngageHubViewModel,
    private val loadType: Int,
) {
    suspend fun run() {
        val repository = engageHubViewModel.repository
        when (loadType) {
            0 -> {
                val screenVM = engageHubViewModel
                // The loading flag is raised before and cleared after the conversations and groups
                // fetches. The stats fetch never touches it.
                screenVM._loading.value = true
                when (val result = repository.executeWithTimeout(20L * 1000, EngageFetchCoroutine(repository, null, 1))) {
                    is TaggedObjectPayload -> screenVM._conversations.value = result.value as List<com.quadetec.mobilego.data.remote.models.response.EngageConversationResponse>
                    is MessageWithCauseException -> screenVM._error.value = result.message
                    else -> {}
                }
                screenVM._loading.value = false
            }
            1 -> {
                val screenVM = engageHubViewModel
                screenVM._loading.value = true
                // A null groups response, or one with null groups, yields an empty list rather
                // than null.
                when (val result = repository.executeWithTimeout(20L * 1000, EngageFetchCoroutine(repository, null, 2))) {
                    is TaggedObjectPayload -> screenVM._groups.value = (result.value as EngageGroupsResponse?)?.groups ?: emptyList()
                    is MessageWithCauseException -> screenVM._error.value = result.message
                    else -> {}
                }
                screenVM._loading.value = false
            }
            else -> {
                val screenVM = engageHubViewModel
                when (val result = repository.executeWithTimeout(20L * 1000, EngageFetchCoroutine(repository, null, 3))) {
                    is TaggedObjectPayload -> screenVM._stats.value = result.value as com.quadetec.mobilego.data.remote.models.response.EngageStatsResponse?
                    is MessageWithCauseException -> screenVM._error.value = result.message
                    else -> {}
                }
            }
        }
    }
}

/*
 * Suspending view-model extensions reload the reposting config from the repository and the
 * missing-recording counts from preferences.
 */
package app.dashboard

import com.quadetec.mobilego.presentation.viewmodel.CampaignViewModel
import com.quadetec.mobilego.util.ApiSuccess
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.data.remote.models.response.RepostingConfigResponse

/** Reposting config and missing-recording counts. */
internal suspend fun CampaignViewModel.refreshRepostingConfig() {
    // Any non-success result clears the config to null.
    when (val result = campaignRepository.loadRepostingConfig()) {
        is ApiSuccess -> _repostingConfig.value = result.data
        // The repository reports its success as Result.Success.
        is Result.Success<*> -> _repostingConfig.value = result.data as RepostingConfigResponse?
        else -> _repostingConfig.value = null
    }
}

internal suspend fun CampaignViewModel.refreshMissingRecordingCounts() {
    // Counts are read only after this refresh completes.
    callRepository.refreshRecentCalls()
    _webMissingRecordingCount.value = appPreferences.webMissingRecordingCount()
    _webMissingRecordingServerCount.value = appPreferences.webMissingRecordingServerCount()
}

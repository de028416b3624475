/*
 * Suspending view-model extensions reload the reposting config from the repository and the
 * missing-recording counts from preferences.
 */
package app.dashboard

import com.quadetec.mobilego.presentation.viewmodel.CampaignViewModel
import com.quadetec.mobilego.util.ApiSuccess

/** Reposting config and missing-recording counts. */
internal suspend fun CampaignViewModel.refreshRepostingConfig() {
    // Any non-success result clears the config to null.
    when (val result = campaignRepository.loadRepostingConfig()) {
        is ApiSuccess -> _repostingConfig.value = result.data
        else -> _repostingConfig.value = null
    }
}

internal suspend fun CampaignViewModel.refreshMissingRecordingCounts() {
    // Counts are read only after this refresh completes.
    callRepository.refreshRecentCalls()
    _webMissingRecordingCount.value = appPreferences.webMissingRecordingCount()
    _webMissingRecordingServerCount.value = appPreferences.webMissingRecordingServerCount()
}

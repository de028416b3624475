/*
 * Loads the alert centre from FollowUpRepository.getAlerts and publishes each load through `alerts`
 * as Loading, then TaggedObjectPayload (a Success, as the alert screen reads it; the dialer's banner
 * reads the TaggedObjectPayload) with the AlertsResult or Failure with the repository's message.
 * checkDueAndAutoInitiate is the alert screen's minute tick: it asks the server again and hands
 * the first due follow-up that can be called to the screen's callback on the main thread.
 */
package com.quadetec.mobilego.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calllog.FollowUpRepository
import app.prefs2.AppPreferences
import com.quadetec.mobilego.data.remote.models.response.AlertsResult
import com.quadetec.mobilego.data.remote.models.response.FollowUpDueItem
import com.quadetec.mobilego.util.ApiResult
import com.quadetec.mobilego.util.Failure
import com.quadetec.mobilego.util.Loading
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.util.TaggedObjectPayload
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId

@HiltViewModel
class AlertsViewModel @Inject constructor(
    private val repo: FollowUpRepository
) : ViewModel() {

    private val _alerts = MutableLiveData<Result<AlertsResult>>()
    val alerts: LiveData<Result<AlertsResult>> = _alerts

    @Suppress("UNCHECKED_CAST")
    fun loadAlerts() {
        _alerts.value = Loading() as Result<AlertsResult>
        viewModelScope.launch {
            val result = repo.getAlerts()
            _alerts.value = when (result) {
                is ApiResult.Success<*> -> TaggedObjectPayload(result.data) as Result<AlertsResult>
                else -> Failure(0, result.message ?: "Failed to load alerts", null) as Result<AlertsResult>
            }
        }
    }

    /**
     * Only an agent with a registered SIM can be offered a call, so nothing is checked without one.
     * The highlighted next follow-up is looked at before the list.
     */
    fun checkDueAndAutoInitiate(prefs: AppPreferences, onDue: (FollowUpDueItem) -> Any) {
        if (!prefs.hasRegisteredSimPhone()) return
        viewModelScope.launch {
            val result = repo.getAlerts()
            if (result !is ApiResult.Success<*>) return@launch
            val alerts = result.data ?: return@launch
            val now = Instant.now()
            val candidates = listOfNotNull(alerts.nextFollowUp) + alerts.followUpsDueItems
            val due = candidates.firstOrNull { item ->
                item.canCall && parseDue(item.dueAt)?.let { !it.isAfter(now) } == true
            }
            if (due != null) onDue(due)
        }
    }

    /** Reads an ISO date-time with or without an offset; one without is taken in the device zone. */
    private fun parseDue(value: String?): Instant? {
        if (value.isNullOrBlank()) return null
        val text = value.trim().replace(' ', 'T')
        return try {
            OffsetDateTime.parse(text).toInstant()
        } catch (_: Exception) {
            try {
                LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant()
            } catch (_: Exception) {
                null
            }
        }
    }
}

/*
 * Backs the team location screen: the live positions of the agents, and one agent's trail and
 * events over a chosen time range. Each load posts a DefaultTaggedPayload first and then the
 * repository's outcome as the payloads the screen's LocationUpdateHandler reads: a
 * TaggedObjectPayload with the data, or a MessageWithCauseException with the error message. The
 * screen observes `live`, `trail` and `events`. recordMapLoad tells the server that the map was
 * shown.
 */
package com.quadetec.mobilego.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calllog.FollowUpRepository
import com.quadetec.mobilego.util.ApiResult
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class LocationViewModel @Inject constructor(
    val repo: FollowUpRepository
) : ViewModel() {

    /** Live agent list: loading, then the payload of List<LocationLiveAgentResponse>. */
    val _live = MutableLiveData<Result<*>?>()
    val live: LiveData<Result<*>?> = _live

    /** Selected agent's trail: the payload of LocationTrailData, set after the events of the same load. */
    val _trail = MutableLiveData<Result<*>?>()
    val trail: LiveData<Result<*>?> = _trail

    /** Selected agent's events: loading, then the payload of List<LocationEventResponse>. */
    val _events = MutableLiveData<Result<*>?>()
    val events: LiveData<Result<*>?> = _events

    fun loadLive() {
        _live.value = DefaultTaggedPayload()
        viewModelScope.launch {
            _live.value = payload(repo.getLocationLive())
        }
    }

    /**
     * Loads the events and then the trail of [agentId] between [from] and [to]
     * ("yyyy-MM-dd HH:mm:ss"); both requests use the same range.
     */
    fun loadHistory(agentId: Long, from: String, to: String) {
        viewModelScope.launch {
            _events.value = DefaultTaggedPayload()
            _events.value = payload(repo.getLocationEvents(agentId, from, to))
            _trail.value = payload(repo.getLocationTrail(agentId, from, to))
        }
    }

    private fun payload(result: Result<*>): Result<*> =
        if (result is ApiResult.Success<*>) TaggedObjectPayload(result.data) else MessageWithCauseException(result.message ?: "Failed to load location")

    fun recordMapLoad() {
        viewModelScope.launch {
            repo.recordLocationMapLoad()
        }
    }
}

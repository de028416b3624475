/*
 * Backs the team location screen: the live positions of the agents, and one agent's trail and
 * events over a chosen time range. Each load posts Loading first and then the repository's
 * ApiResult (Success with the data or Error with its message); the screen observes `live`, `trail`
 * and `events`. recordMapLoad tells the server that the map was shown.
 */
package com.quadetec.mobilego.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calllog.FollowUpRepository
import com.quadetec.mobilego.util.Loading
import com.quadetec.mobilego.util.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class LocationViewModel @Inject constructor(
    val repo: FollowUpRepository
) : ViewModel() {

    /** Live agent list: Loading, then ApiResult<List<LocationLiveAgentResponse>>. */
    val _live = MutableLiveData<Result<*>?>()
    val live: LiveData<Result<*>?> = _live

    /** Selected agent's trail: ApiResult<LocationTrailData>, set after the events of the same load. */
    val _trail = MutableLiveData<Result<*>?>()
    val trail: LiveData<Result<*>?> = _trail

    /** Selected agent's events: Loading, then ApiResult<List<LocationEventResponse>>. */
    val _events = MutableLiveData<Result<*>?>()
    val events: LiveData<Result<*>?> = _events

    fun loadLive() {
        _live.value = Loading()
        viewModelScope.launch {
            _live.value = repo.getLocationLive()
        }
    }

    /**
     * Loads the events and then the trail of [agentId] between [from] and [to]
     * ("yyyy-MM-dd HH:mm:ss"); both requests use the same range.
     */
    fun loadHistory(agentId: Long, from: String, to: String) {
        viewModelScope.launch {
            _events.value = Loading()
            _events.value = repo.getLocationEvents(agentId, from, to)
            _trail.value = repo.getLocationTrail(agentId, from, to)
        }
    }

    fun recordMapLoad() {
        viewModelScope.launch {
            repo.recordLocationMapLoad()
        }
    }
}

/*
 * Loads the repository's non-reminder follow-ups, keeps those matching an optional activity type
 * and an optional date or status category, and publishes the result through `activities`. Each
 * call starts its own coroutine and posts the finished list, so observers get it asynchronously.
 * Overlapping calls are not cancelled, so whichever finishes last sets the value.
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
import androidx.lifecycle.map
import com.quadetec.mobilego.util.asPayload

@HiltViewModel
class ActivitiesViewModel @Inject constructor(
    val repo: FollowUpRepository
) : ViewModel() {

    val _activities = MutableLiveData<Result<*>?>()
    val activities: LiveData<Result<*>?> = _activities.map { it.asPayload() }

    /**
     * A null `filter` or `category` leaves that filter off; both are passed to the server as the
     * activity type and status.
     */
    fun loadActivities(filter: String? = null, category: String? = null) {
        viewModelScope.launch {
            // The type and status filters go to the server with getActivities, which returns at
            // most 100 items; Loading is posted first, then the ApiResult as it comes back.
            _activities.value = Loading()
            _activities.value = repo.getActivities(filter, category, 100)
        }
    }
}

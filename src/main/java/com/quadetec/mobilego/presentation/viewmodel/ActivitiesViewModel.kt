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
import com.quadetec.mobilego.data.local.entity.FollowUpEntity
import com.quadetec.mobilego.domain.models.ActivityStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ActivitiesViewModel @Inject constructor(
    private val repo: FollowUpRepository
) : ViewModel() {

    private val _activities = MutableLiveData<List<FollowUpEntity>?>()
    val activities: LiveData<List<FollowUpEntity>?> = _activities

    /**
     * A null or unrecognised `filter` or `category` lets every item through that check. "reminder"
     * makes `typeOk` false for every item, so it always posts an empty list.
     */
    fun loadActivities(filter: String? = null, category: String? = null) {
        viewModelScope.launch {
            val list = repo.getAllNonReminders().filter { a ->
                // Apply activity type filter
                val typeOk = when (filter) {
                    "followup", "callback" -> a.isCallback
                    "reminder"             -> false
                    else                   -> true
                }
                // Apply category filter
                val catOk = when (category) {
                    "today"    -> a.scheduledAtUtc.startsWith(java.time.LocalDate.now().toString())
                    "upcoming" -> a.scheduledAtUtc > java.time.LocalDate.now().toString()
                    "closed"   -> ActivityStatus.fromString(a.status) == ActivityStatus.COMPLETED
                    "overdue"  -> ActivityStatus.fromString(a.status) in listOf(ActivityStatus.OVERDUE, ActivityStatus.PENDING)
                    "open"     -> ActivityStatus.fromString(a.status) !in listOf(ActivityStatus.COMPLETED, ActivityStatus.CANCELLED)
                    else       -> true
                }
                typeOk && catOk
            }
            _activities.postValue(list)
        }
    }
}

/*
 * Loads the agent's reminders from FollowUpRepository.getReminders and publishes each load through
 * `reminders` as DefaultTaggedPayload (loading), then TaggedObjectPayload with the list, overdue
 * first and then by due time, or MessageWithCauseException with the repository's message.
 * completeReminder marks one reminder done on the server and reports the outcome once through
 * `completeEvent` (the screen clears it with consumeCompleteEvent), reloading the list on success.
 */
package com.quadetec.mobilego.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calllog.FollowUpRepository
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.ReminderResponse
import com.quadetec.mobilego.util.ApiResult
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class RemindersViewModel @Inject constructor(
    private val repo: FollowUpRepository,
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    private val _reminders = MutableLiveData<TaggedPayload>()
    val reminders: LiveData<TaggedPayload> = _reminders

    private val _completeEvent = MutableLiveData<TaggedPayload?>()
    val completeEvent: LiveData<TaggedPayload?> = _completeEvent

    fun loadReminders() {
        _reminders.value = DefaultTaggedPayload()
        viewModelScope.launch {
            val result = repo.getReminders()
            _reminders.value = if (result is ApiResult.Success<*>) {
                val list: List<ReminderResponse> = result.data ?: emptyList()
                // "overdue" sorts before the other buckets; within a bucket the due time decides,
                // and a reminder without one goes last.
                TaggedObjectPayload(list.sortedWith(compareBy<ReminderResponse>(
                    { if (it.timeBucket == "overdue") 0 else 1 },
                    { it.dueAt ?: "\uFFFF" }
                )))
            } else {
                MessageWithCauseException(result.message ?: "Failed to load reminders")
            }
        }
    }

    fun completeReminder(id: String) {
        _completeEvent.value = DefaultTaggedPayload()
        viewModelScope.launch {
            val result = repo.markReminderDone(id)
            if (result is ApiResult.Success<*>) {
                _completeEvent.value = TaggedObjectPayload(Unit)
                loadReminders()
            } else {
                _completeEvent.value = MessageWithCauseException(
                    result.message ?: appContext.getString(R.string.reminder_complete_failed)
                )
            }
        }
    }

    fun consumeCompleteEvent() {
        _completeEvent.value = null
    }
}

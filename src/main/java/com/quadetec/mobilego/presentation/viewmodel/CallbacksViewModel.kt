/*
 * Loads the agent's follow-ups (callbacks) from FollowUpRepository.getCallbacks and publishes each
 * load through `callbacks` as Loading, then TaggedObjectPayload with the list or an error payload
 * with the repository's message. The screen's scope ("today" or all) is remembered, so a reload
 * without arguments (pull-to-refresh, after a reschedule) keeps it. After each load the first
 * follow-up whose time has come and that was not offered before goes out once through
 * `dueCallback`, for the screen's call-now prompt.
 */
package com.quadetec.mobilego.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calllog.FollowUpRepository
import com.quadetec.mobilego.data.remote.models.response.CallbackResponse
import com.quadetec.mobilego.util.ApiResult
import com.quadetec.mobilego.util.Loading
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId

@HiltViewModel
class CallbacksViewModel @Inject constructor(
    private val repo: FollowUpRepository
) : ViewModel() {

    private val _callbacks = MutableLiveData<TaggedPayload>()
    val callbacks: LiveData<TaggedPayload> = _callbacks

    private val _dueCallback = MutableLiveData<CallbackResponse>()
    val dueCallback: LiveData<CallbackResponse> = _dueCallback

    /** The scope of the last load: "today" keeps only follow-ups due today, anything else all. */
    private var lastFilter: String? = null

    /** Ids already offered through dueCallback, so one follow-up is prompted once. */
    private val promptedIds = HashSet<String>()

    @JvmOverloads
    fun loadCallbacks(filter: String? = lastFilter) {
        lastFilter = filter
        _callbacks.value = Loading()
        viewModelScope.launch {
            val result = repo.getCallbacks()
            if (result is ApiResult.Success<*>) {
                val all = result.data ?: emptyList()
                val items = if (filter == "today") {
                    val today = LocalDate.now()
                    all.filter { parseDue(it.dueAt)?.atZone(ZoneId.systemDefault())?.toLocalDate() == today }
                } else all
                _callbacks.value = TaggedObjectPayload(items)
                val now = Instant.now()
                val due = items.firstOrNull { item ->
                    item.id !in promptedIds && parseDue(item.dueAt)?.let { !it.isAfter(now) } == true
                }
                if (due != null) {
                    promptedIds.add(due.id)
                    _dueCallback.value = due
                }
            } else {
                _callbacks.value = MessageWithCauseException(result.message ?: "Failed to load follow-ups")
            }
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

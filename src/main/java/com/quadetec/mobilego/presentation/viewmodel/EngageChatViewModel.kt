/*
 * Backs one chat conversation screen. bindConversation must run first, because every loader,
 * poller and sender returns early while the conversation id is zero or below. Messages arrive in
 * two ways: refreshMessages, which polling reruns, replaces the whole list, and the two send paths
 * append the message the server returns. Results reach observers through postValue from coroutines
 * in viewModelScope. Two jobs are tracked so polling and an in-flight refresh can be cancelled,
 * and onCleared cancels both.
 */
package com.quadetec.mobilego.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calllog.SimCallingClient
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.data.remote.models.response.EngageMessageResponse
import com.quadetec.mobilego.data.remote.models.response.EngageSessionResponse
import com.quadetec.mobilego.data.remote.models.response.EngageTemplateResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@HiltViewModel
class EngageChatViewModel @Inject constructor(
    val repository: SimCallingClient
) : ViewModel() {

    val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    val _messages = MutableLiveData<List<EngageMessageResponse>>(emptyList())
    val messages: LiveData<List<EngageMessageResponse>> = _messages

    private val _templates = MutableLiveData<List<EngageTemplateResponse>>(emptyList())
    val templates: LiveData<List<EngageTemplateResponse>> = _templates

    val _session = MutableLiveData<EngageSessionResponse?>()
    val session: LiveData<EngageSessionResponse?> = _session

    val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    val _sending = MutableLiveData(false)
    val sending: LiveData<Boolean> = _sending

    val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    /**
     * Zero means no conversation is bound; every guard below treats zero or a negative id as
     * unbound.
     */
    var conversationId: Long = 0L
    private var pollJob: Job? = null
    /**
     * Holds the latest refresh, so a second refresh is dropped while one is still running, for
     * example a poll tick that lands during a manual reload.
     */
    private var refreshJob: Job? = null

    fun bindConversation(id: Long, title: String?) {
        conversationId = id
        // A null title becomes an empty string, so observers always receive a non-null value.
        _title.value = title ?: ""
    }

    fun loadMessages() = refreshMessages(showLoading = false)

    fun refreshMessages(showLoading: Boolean = false) {
        if (conversationId <= 0L) return
        if (refreshJob?.isActive == true) return
        refreshJob = viewModelScope.launch {
            // Only a visible refresh toggles the loading flag, but the error is cleared on every
            // refresh, silent polls included.
            if (showLoading) _loading.postValue(true)
            _error.postValue(null)
            // Asks for up to 100 messages of the bound conversation.
            when (val r = repository.getEngageMessages(conversationId, 100)) {
                is Result.Success -> {
                    val fresh = r.data.messages
                    val prev = _messages.value.orEmpty()
                    // A null list is ignored, and so is an empty list when messages are already
                    // shown, so a blank reply never wipes the chat. For example, prev holds 5
                    // messages and fresh is empty, so nothing is posted; if prev is empty, an
                    // empty fresh list passes on to the comparison.
                    if (fresh != null && !(prev.isNotEmpty() && fresh.isEmpty())) {
                        // Posts only when sameMessages reports a difference, so an unchanged poll
                        // does not redraw observers.
                        if (!sameMessages(prev, fresh)) _messages.postValue(fresh)
                    }
                }
                is Result.Error -> if (showLoading) _error.postValue(r.exception.message)
                else -> {}
            }
            if (showLoading) _loading.postValue(false)
        }
    }

    /** Compares the list sizes and the ids of the first and last messages. */
    fun sameMessages(a: List<EngageMessageResponse>, b: List<EngageMessageResponse>): Boolean {
        if (a.size != b.size) return false
        // Two empty lists count as the same, and this early return keeps first() and last() from
        // throwing on an empty list. For example, ids [1,2,3] against [1,2,4] differ at the last
        // id, so the result is false.
        if (a.isEmpty()) return true
        return a.first().id == b.first().id && a.last().id == b.last().id
    }

    fun loadTemplates() {
        if (conversationId <= 0L) return
        viewModelScope.launch {
            // A failed load is dropped silently, and the previous template list stays.
            when (val r = repository.getEngageTemplates(conversationId)) {
                is Result.Success -> _templates.postValue(r.data)
                else -> {}
            }
        }
    }

    /** Poll the open conversation every few seconds (no redraw if unchanged). */
    fun startPolling() {
        if (conversationId <= 0L) return
        if (pollJob?.isActive == true) return
        pollJob = viewModelScope.launch {
            while (this.isActive) {
                // The wait comes before each refresh, so the first poll runs 12 seconds after
                // starting. Each tick goes through refreshMessages, so a tick is skipped while an
                // earlier refresh is still active.
                delay(POLL_INTERVAL_MS)
                refreshMessages(showLoading = false)
            }
        }
    }

    fun stopPolling() {
        pollJob?.cancel()
        // Clearing the reference lets a later startPolling launch a new loop.
        pollJob = null
    }

    override fun onCleared() {
        stopPolling()
        refreshJob?.cancel()
        refreshJob = null
        super.onCleared()
    }

    fun sendMessage(text: String) {
        val trimmed = text.trim()
        if (trimmed.isEmpty() || conversationId <= 0L) return
        // Both sendMessage and sendTemplate share this flag, so a send is ignored while either
        // kind is still marked in flight.
        if (_sending.value == true) return
        _sending.value = true
        viewModelScope.launch {
            _error.postValue(null)
            when (val r = repository.sendEngageMessage(conversationId, trimmed)) {
                is Result.Success -> {
                    // A null body leaves the list untouched. Otherwise the message is appended to
                    // a copy of the current list, so observers receive a new list instance.
                    r.data?.let { msg ->
                        val cur = _messages.value.orEmpty().toMutableList()
                        cur.add(msg); _messages.postValue(cur)
                    }
                }
                is Result.Error -> _error.postValue(r.exception.message)
                else -> {}
            }
            // The flag is reset after both success and failure, so later sends are accepted again.
            _sending.postValue(false)
        }
    }

    /** Sends a template by its name; outcome is optional. */
    fun sendTemplate(template: EngageTemplateResponse, outcome: String? = null) {
        if (conversationId <= 0L || _sending.value == true) return
        // The template's trimmed name is the text that is sent, and a blank name sends nothing.
        val text = template.name.trim()
        if (text.isEmpty()) return
        _sending.value = true
        viewModelScope.launch {
            _error.postValue(null)
            // outcome is passed through unchanged and may be null.
            when (val r = repository.sendEngageTemplate(
                conversationId, text, outcome
            )) {
                is Result.Success -> {
                    r.data?.let { msg ->
                        val cur = _messages.value.orEmpty().toMutableList()
                        cur.add(msg); _messages.postValue(cur)
                    }
                }
                is Result.Error -> _error.postValue(r.exception.message)
                else -> {}
            }
            _sending.postValue(false)
        }
    }

    companion object {
        private const val MESSAGE_LIMIT = 100
        private const val POLL_INTERVAL_MS = 12_000L
    }
}

/*
 * Each loader runs its own request in viewModelScope and posts the outcome to one LiveData. The
 * loaders have no ordering between them, so refreshAll fires all four at once and they can finish
 * in any order. On success with a null body, the three list loaders post an empty list, while
 * stats posts null as it is. Every failure writes its message to the shared error LiveData, so the
 * latest failure overwrites earlier text, and the text stays until another failure replaces it.
 */
package com.quadetec.mobilego.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calllog.SimCallingClient
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.data.remote.models.response.EngageContactResponse
import com.quadetec.mobilego.data.remote.models.response.EngageConversationResponse
import com.quadetec.mobilego.data.remote.models.response.EngageGroupResponse
import com.quadetec.mobilego.data.remote.models.response.EngageStatsResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Drives the Engage hub: stats, conversations, groups and contacts, each exposed as LiveData.
 */
@HiltViewModel
class EngageHubViewModel @Inject constructor(
    val repository: SimCallingClient
) : ViewModel() {

    val _conversations = MutableLiveData<List<EngageConversationResponse>>(emptyList())
    val conversations: LiveData<List<EngageConversationResponse>> = _conversations

    val _groups = MutableLiveData<List<EngageGroupResponse>>(emptyList())
    val groups: LiveData<List<EngageGroupResponse>> = _groups

    private val _contacts = MutableLiveData<List<EngageContactResponse>>(emptyList())
    val contacts: LiveData<List<EngageContactResponse>> = _contacts

    val _stats = MutableLiveData<EngageStatsResponse?>()
    val stats: LiveData<EngageStatsResponse?> = _stats

    val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    /**
     * Each success replaces the whole list; a failure keeps the previous list.
     */
    fun loadConversations() {
        viewModelScope.launch {
            when (val r = repository.getEngageConversations()) {
                is Result.Success -> _conversations.postValue(r.data ?: emptyList())
                is Result.Error -> _error.postValue(r.exception.message)
                else -> {}
            }
        }
    }

    fun loadGroups() {
        viewModelScope.launch {
            when (val r = repository.getEngageGroups()) {
                is Result.Success -> _groups.postValue(r.data ?: emptyList())
                is Result.Error -> _error.postValue(r.exception.message)
                else -> {}
            }
        }
    }

    /**
     * q is passed straight to the repository, and refreshAll uses the default null.
     */
    fun loadContacts(q: String? = null) {
        viewModelScope.launch {
            when (val r = repository.getEngageContacts(q)) {
                is Result.Success -> _contacts.postValue(r.data ?: emptyList())
                is Result.Error -> _error.postValue(r.exception.message)
                else -> {}
            }
        }
    }

    fun loadStats() {
        viewModelScope.launch {
            // Unlike the lists, a null body is posted as it is, so stats observers must handle
            // null.
            when (val r = repository.getEngageStats()) {
                is Result.Success -> _stats.postValue(r.data)
                is Result.Error -> _error.postValue(r.exception.message)
                else -> {}
            }
        }
    }

    fun refreshAll() {
        // These four requests run concurrently, and none of them sets the loading flag.
        loadStats(); loadConversations(); loadGroups(); loadContacts()
    }
}

/*
 * Three loaders share one loading flag and one error LiveData. Each clears the error and raises
 * the flag before its request, then lowers the flag after any outcome. loadDetail and
 * loadByCallLog both write the same detail LiveData; the first looks up by call id and the second
 * by call log id. Stats load separately and never touch the loading flag or the error.
 */
package com.quadetec.mobilego.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calllog.PcaRepository
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.data.remote.models.response.PcaListItemResponse as PcaListItem
import com.quadetec.mobilego.data.remote.models.response.PcaDetailResponse as PcaRecord
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Drives the PCA screen: stats, a paged list and a detail, with loading and error state.
 */
@HiltViewModel
class PcaViewModel @Inject constructor(
    val repository: PcaRepository
) : ViewModel() {

    val _listItems = MutableLiveData<List<PcaListItem>>(emptyList())
    val listItems: LiveData<List<PcaListItem>> = _listItems
    
    private val _stats = MutableLiveData<com.quadetec.mobilego.data.remote.models.response.PcaStatsResponse?>()
    val stats: LiveData<com.quadetec.mobilego.data.remote.models.response.PcaStatsResponse?> = _stats

    val _detail = MutableLiveData<PcaRecord?>()
    val detail: LiveData<PcaRecord?> = _detail

    val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    fun loadStats() {
        viewModelScope.launch {
            when (val r = repository.getStats()) {
                is Result.Success -> _stats.postValue(r.data)
                else -> {
                    // Stats are optional, don't show error if they fail
                }
            }
        }
    }

    /**
     * page defaults to 1. Each load replaces the list rather than appending to it, so only one
     * page is held at a time.
     */
    fun loadList(page: Int = 1) {
        viewModelScope.launch {
            _loading.postValue(true)
            _error.postValue(null)
            when (val result = repository.getList(page)) {
                is Result.Success -> {
                    // A missing data field is treated as an empty page.
                    val data = result.data.items ?: emptyList()
                    // Drops items that have neither currentPca nor calllog. For example, of three
                    // items where one has both null, two are posted.
                    // The flat list row has no nested records: a PCA record shows as a non-zero id,
                    // the call log as mobileCallLogId.
                    _listItems.postValue(data.filter { it.id != 0L || it.mobileCallLogId != null })
                }
                is Result.Error -> _error.postValue(result.exception.message)
                else -> {}
            }
            // Runs after both success and error, so the flag is always lowered once the request
            // returns.
            _loading.postValue(false)
        }
    }

    fun loadDetail(callId: Long) {
        viewModelScope.launch {
            _loading.postValue(true)
            _error.postValue(null)
            when (val result = repository.getByCall(callId)) {
                is Result.Success -> _detail.postValue(result.data)
                is Result.Error -> _error.postValue(result.exception.message)
                else -> {}
            }
            _loading.postValue(false)
        }
    }

    fun loadByCallLog(callLogId: Long) {
        viewModelScope.launch {
            _loading.postValue(true)
            _error.postValue(null)
            when (val result = repository.getByCallLog(callLogId)) {
                is Result.Success -> _detail.postValue(result.data)
                is Result.Error -> _error.postValue(result.exception.message)
                else -> {}
            }
            _loading.postValue(false)
        }
    }

    /**
     * Uses value rather than postValue, so it must be called on the main thread, and observers see
     * the change at once.
     */
    fun clearError() { _error.value = null }
}

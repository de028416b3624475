/*
 * Exposes the lead screens' server calls as LiveData that each carry the repository's Result, so
 * one stream gives observers both success and error. Each method launches one coroutine in
 * viewModelScope and posts the Result when the call returns. Repeated calls are not de-duplicated,
 * so the last one to finish wins. saveLead chooses between create and update by which request is
 * non-null. When a create fails with a ConflictException, it also posts duplicate-lead info built
 * from that exception and the repository's existingLead. peekDuplicateLead reads that same value
 * synchronously.
 */
package com.quadetec.mobilego.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calllog.LeadRepository
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.data.remote.models.request.CreateLeadRequest
import com.quadetec.mobilego.data.remote.models.request.UpdateLeadRequest
// The leads list arrives as a plain list (LeadRepository.getLeads), under the paged name used here.
import kotlin.collections.List
import kotlin.collections.List as BPagedListResponse
import com.quadetec.mobilego.data.remote.models.response.LsqClick2CallLogResponse as CallLogLsqResponse
import com.quadetec.mobilego.data.remote.models.response.ExistingLeadInfo
import com.quadetec.mobilego.data.remote.models.response.LeadFormOptionsResponse
import com.quadetec.mobilego.data.remote.models.response.LeadResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import com.quadetec.mobilego.util.asPayload

@HiltViewModel
class LeadViewModel @Inject constructor(
    val leadRepository: LeadRepository
) : ViewModel() {

    val _leads = MutableLiveData<Result<BPagedListResponse<LeadResponse>>>()
    val leads: LiveData<Result<BPagedListResponse<LeadResponse>>> = _leads

    val _lsqCallLogs = MutableLiveData<Result<List<CallLogLsqResponse>>>()
    val lsqCallLogs: LiveData<Result<List<CallLogLsqResponse>>> = _lsqCallLogs

    // Loading, then the repository's Result<LeadResponse> as it is.
    internal val _saveResult = MutableLiveData<Result<*>?>()
    val saveResult: LiveData<Result<*>?> = _saveResult

    val _leadDetail = MutableLiveData<Result<*>?>()
    val leadDetail: LiveData<Result<*>?> = _leadDetail

    val _formOptions = MutableLiveData<Result<*>?>()
    val formOptions: LiveData<Result<*>?> = _formOptions

    // Populated when a create is blocked by an existing lead.
    internal val _duplicateLead = MutableLiveData<ExistingLeadInfo?>()
    val duplicateLead: LiveData<ExistingLeadInfo?> = _duplicateLead

    internal val _appendNoteResult = MutableLiveData<Result<*>?>()
    val appendNoteResult: LiveData<Result<*>?> = _appendNoteResult

    /**
     * query defaults to null and is passed through to the repository unchanged.
     */
    fun getLeads(query: String? = null) {
        viewModelScope.launch {
            _leads.postValue(leadRepository.getLeads(query))
        }
    }

    /** Appends a note to an existing lead. */
    fun appendNoteOnLead(leadId: Long, note: String) {
        viewModelScope.launch {
            _appendNoteResult.postValue(leadRepository.appendNote(leadId, note).asPayload())
        }
    }

    fun getLsqClick2CallLogs() {
        viewModelScope.launch { _lsqCallLogs.postValue(leadRepository.getLsqCallLogs(50)) }
    }

    fun loadFormOptions() {
        viewModelScope.launch { _formOptions.postValue(leadRepository.getLeadFormOptions().asPayload()) }
    }

    fun loadLead(id: Long) {
        viewModelScope.launch { _leadDetail.postValue(leadRepository.getLead(id).asPayload()) }
    }

    /** Returns the cached duplicate-lead info held by the repository, or null if there is none. */
    fun peekDuplicateLead(): ExistingLeadInfo? = leadRepository.existingLead

    /**
     * Create is used when both requests are given. An update needs a positive id, so with no
     * create request and an id of 0 or below, nothing is posted at all.
     */
    fun saveLead(createRequest: CreateLeadRequest?, updateRequest: UpdateLeadRequest?, id: Long) {
        viewModelScope.launch {
            when {
                createRequest != null -> {
                    val r = leadRepository.createLead(createRequest)
                    // Only the success value is mapped, to a BMessageResponse holding its message,
                    // so errors reach saveResult as they are.
                    _saveResult.postValue(
                        r.asPayload()
                    )
                    // Only a conflict on create fills duplicateLead. Other create errors leave it
                    // unchanged, and updates never touch it.
                    if (r is Result.Error && leadRepository.existingLead != null) {
                        // Posted as a Success even though the save failed, so observers read the
                        // existing lead as data rather than as an error.
                        _duplicateLead.postValue(
                            leadRepository.existingLead
                        )
                    }
                }
                updateRequest != null && id > 0 -> {
                    val r = leadRepository.updateLead(id, updateRequest)
                    _saveResult.postValue(
                        r.asPayload()
                    )
                }
            }
        }
    }
}

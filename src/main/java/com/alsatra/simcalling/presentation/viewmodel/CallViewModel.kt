/*
 * Holds the calling screens' state as LiveData and turns each user action into a coroutine job.
 * Each action builds a job object, passes it the view model itself and launches it as the
 * coroutine block. The job can therefore reach the repository and the public underscore
 * MutableLiveData fields; the view model does no network work itself. Most jobs run on
 * viewModelScope and are cancelled when the view model is cleared. The completion call suspends
 * its caller until it is done, and recording uploads run on the injected application scope.
 */
package com.alsatra.simcalling.presentation.viewmodel

import app.viewmodel.jobs.CallCompletionTask
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.viewmodel.jobs.CallFlowCoroutine
import dagger.hilt.android.lifecycle.HiltViewModel
import app.dashboard.ViewModelSuspendTask
import java.io.File
import javax.inject.Inject
import app.viewmodel.jobs.CallHistoryLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.calls.listeners.CallActionCoroutine
import com.quadetec.mobilego.data.remote.models.response.CallResponse as CurrentCall
import app.data.remote.CallApiService
import com.quadetec.mobilego.data.remote.models.response.PendingCall
import com.quadetec.mobilego.data.remote.models.response.CallResponse as CallInitiationResponse
import com.quadetec.mobilego.data.remote.models.response.CallHistoryResponse as CallHistoryItem

@HiltViewModel
class CallViewModel @Inject constructor(
    val callRepository: CallApiService,
    private val applicationScope: CoroutineScope,
) : ViewModel() {

    /**
     * The underscore fields are public MutableLiveData so job objects outside this class can set
     * results, while screens observe the read-only LiveData declared beside each one.
     */
    val _pendingCalls = MutableLiveData<UiResult<List<PendingCall>>>()
    val pendingCalls: LiveData<UiResult<List<PendingCall>>> = _pendingCalls

    val _callInitiation = MutableLiveData<UiResult<CallInitiationResponse>>()
    val callInitiation: LiveData<UiResult<CallInitiationResponse>> = _callInitiation

    val _callStatusUpdate = MutableLiveData<UiResult<StatusResponse>>()
    val callStatusUpdate: LiveData<UiResult<StatusResponse>> = _callStatusUpdate

    val _currentCall = MutableLiveData<CurrentCall?>()
    val currentCall: LiveData<CurrentCall?> = _currentCall

    val _callHistory = MutableLiveData<UiResult<List<CallHistoryItem>>>()
    val callHistory: LiveData<UiResult<List<CallHistoryItem>>> = _callHistory

    fun setCurrentCall(call: CurrentCall?) {
        // Uses value rather than postValue, so this must be called on the main thread; passing
        // null clears the current call.
        _currentCall.value = call
    }

    fun initiateCall(
        phoneNumber: String,
        rawNumber: String?,
        callId: Long?,
        sessionId: Long,
        sessionCallLogId: Long?,
        simSlot: Long?,
    ) {
        viewModelScope.launch(
            block = CallFlowCoroutine(this@CallViewModel, phoneNumber, rawNumber, callId, sessionId, sessionCallLogId, simSlot),
        )
    }

    fun endCall(id: Long) {
        viewModelScope.launch(block = CallActionCoroutine(this@CallViewModel, id))
    }

    fun updateCallStatus(
        callId: Long,
        status: String,
        simId: Int? = null,
        sessionId: String? = null,
        setId: String? = null,
        errorMessage: String? = null,
    ) {
        viewModelScope.launch(
            block = CallFlowCoroutine(callId, status, simId, sessionId, setId, errorMessage, this@CallViewModel),
        )
    }

    fun getPendingCalls() {
        // One loader type serves both lists: true here selects the pending-calls load, and false
        // in getCallHistory selects call history.
        viewModelScope.launch(block = CallHistoryLoader(this@CallViewModel, true))
    }

    fun getCallHistory() {
        viewModelScope.launch(block = CallHistoryLoader(this@CallViewModel, false))
    }

    suspend fun sendCompletedStatusAndWait(
        callId: Long,
        reason: String?,
        simSlot: Int,
        notes: String? = null,
    ) {
        // withContext suspends the caller until the completion task has finished on the IO
        // dispatcher, so code after this call runs only once the task has returned or thrown.
        withContext(Dispatchers.IO, CallCompletionTask(callId, reason, simSlot, notes, this@CallViewModel))
    }

    /**
     * Queues upload on [applicationScope] (not [viewModelScope]) on the IO dispatcher.
     */
    fun uploadRecording(recordId: Long, file: File, audioSource: String, expiresAt: Int? = null) {
        // An upload started here keeps running after this view model is cleared, because
        // viewModelScope cancellation does not reach this scope.
        applicationScope.launch(
            Dispatchers.IO,
            block = { ViewModelSuspendTask(2, this@CallViewModel, recordId, audioSource, expiresAt, file).invoke() },
        )
    }
}

/*
 * Forwards each SIM operation (registration, verification, current SIM, history, change request
 * and its status, deactivation) to SimRepository inside viewModelScope and publishes whatever the
 * repository returns on that operation's own LiveData. Every stream is typed Any?, so observers
 * must cast the payload. Three streams can be reset to null after a result has been handled, so an
 * observer that subscribes again sees null instead of the old result.
 */
package com.quadetec.mobilego.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calllog.SimRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class SimViewModel @Inject constructor(
    val simRepository: SimRepository
) : ViewModel() {

    /**
     * Every result stream starts empty, so null means either that no call has finished yet or that
     * the value was reset.
     */
    @JvmField val _ixveZoResult = MutableLiveData<Any?>()
    val ixveZoResult: LiveData<Any?> = _ixveZoResult

    @JvmField val _currentSimResult = MutableLiveData<Any?>()
    val currentSimResult: LiveData<Any?> = _currentSimResult

    @JvmField val _simVerificationResult = MutableLiveData<Any?>()
    val simVerificationResult: LiveData<Any?> = _simVerificationResult

    @JvmField val _simDeactivationResult = MutableLiveData<Any?>()
    val simDeactivationResult: LiveData<Any?> = _simDeactivationResult

    @JvmField val _simHistoryResult = MutableLiveData<Any?>()
    val simHistoryResult: LiveData<Any?> = _simHistoryResult

    @JvmField val _simChangeRequestResult = MutableLiveData<Any?>()
    val simChangeRequestResult: LiveData<Any?> =
        _simChangeRequestResult

    @JvmField val _changeRequestStatusResult = MutableLiveData<Any?>()
    val changeRequestStatusResult: LiveData<Any?> =
        _changeRequestStatusResult

    /**
     * Optional arguments default to null and are passed on by name unchanged, so leaving one out
     * is the same as sending null to the repository. setValue is allowed here because
     * viewModelScope runs on the main thread. If the ViewModel is cleared before the repository
     * returns, the coroutine is cancelled and nothing is published.
     */
    fun registerSim(
        userId: Long,
        simNumber: String,
        simCompany: String? = null,
        simId: String? = null,
        deviceId: String? = null,
        metadata: Map<String, String>? = null,
        headers: Map<String, String>? = null,
        environment: String? = null
    ) {
        viewModelScope.launch {
            _ixveZoResult.value = simRepository.registerSim(
                userId = userId,
                simNumber = simNumber,
                simCompany = simCompany,
                simId = simId,
                deviceId = deviceId,
                metadata = metadata,
                headers = headers,
                environment = environment
            )
        }
    }

    fun verifySim(
        simNumber: String,
        metadata: Map<String, String>? = null
    ) {
        viewModelScope.launch {
            _simVerificationResult.value = simRepository.verifySim(
                simNumber = simNumber,
                metadata = metadata
            )
        }
    }

    fun getCurrentSim() {
        viewModelScope.launch {
            _currentSimResult.value = simRepository.getCurrentSim()
        }
    }

    fun getSimHistory() {
        viewModelScope.launch {
            _simHistoryResult.value = simRepository.getSimHistory()
        }
    }

    /**
     * Calls are not deduplicated: two quick requests run side by side, and whichever returns last
     * sets the published value.
     */
    fun requestSimChange(requestedUserId: Long, reason: String) {
        viewModelScope.launch {
            _simChangeRequestResult.value = simRepository.requestSimChange(requestedUserId, reason)
        }
    }

    fun getChangeRequestStatus() {
        viewModelScope.launch {
            _changeRequestStatusResult.value = simRepository.getChangeRequestStatus()
        }
    }

    fun deactivateSim(reason: String? = null) {
        viewModelScope.launch {
            _simDeactivationResult.value = simRepository.deactivateSim(reason)
        }
    }

    /**
     * Publishes a registration result computed outside viewModelScope (registerSimAccount); it may
     * arrive on any thread, so it is posted.
     */
    fun handleSimResult(result: Any?) {
        _ixveZoResult.postValue(result)
    }

    /**
     * Only registration, verification and deactivation results can be cleared; the other streams
     * keep their last value for any new observer.
     */
    fun resetIxveZoResult() {
        _ixveZoResult.value = null
    }

    fun resetSimVerificationResult() {
        _simVerificationResult.value = null
    }

    fun resetSimDeactivationResult() {
        _simDeactivationResult.value = null
    }
}

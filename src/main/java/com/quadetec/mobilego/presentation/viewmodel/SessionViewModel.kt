/*
 * Wraps each repository action for sessions, breaks and the day's shift in a coroutine that posts
 * the repository's Result to its own LiveData, so each screen observes only the outcome it
 * triggered. Only the current session is unwrapped: getCurrentSession posts the session on success
 * and null on any other outcome, so observers cannot tell a failed fetch from no session. session
 * changes only through getCurrentSession. After starting, ending or taking a break, it keeps its
 * old value until that method is called again.
 */
package com.quadetec.mobilego.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calllog.SimSessionRepository
import app.calllog.breakIn
import app.calllog.breakOut
import app.calllog.getDatewiseSessions
import app.calllog.getMyShiftToday
import app.calllog.getTodaysBreaks
import app.calllog.getTodaysSessions
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.data.remote.models.response.SimBreakEntryResponse
import com.quadetec.mobilego.data.remote.models.response.SimResolvedScheduleResponse
import com.quadetec.mobilego.data.remote.models.response.SimSessionResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Drives sessions, breaks and today's shift, each exposed as LiveData.
 */
@HiltViewModel
class SessionViewModel @Inject constructor(
    val sessionRepository: SimSessionRepository,
    @ApplicationContext val appContext: Context
) : ViewModel() {

    val _session = MutableLiveData<SimSessionResponse?>()
    val session: LiveData<SimSessionResponse?> = _session

    /**
     * Break-in and break-out results are kept in separate streams, so an observer of one never
     * receives the other's outcome.
     */
    val _breakInResult = MutableLiveData<Result<SimSessionResponse?>>()
    val breakInResult: LiveData<Result<SimSessionResponse?>> = _breakInResult

    val _breakOutResult = MutableLiveData<Result<SimSessionResponse?>>()
    val breakOutResult: LiveData<Result<SimSessionResponse?>> = _breakOutResult

    val _startSessionResult = MutableLiveData<Result<Unit>>()
    val startSessionResult: LiveData<Result<Unit>> = _startSessionResult

    val _endSessionResult = MutableLiveData<Result<Unit>>()
    val endSessionResult: LiveData<Result<Unit>> = _endSessionResult

    val _sessionsToday = MutableLiveData<Result<List<SimSessionResponse>>>()
    val sessionsToday: LiveData<Result<List<SimSessionResponse>>> = _sessionsToday

    val _sessionsForDate = MutableLiveData<Result<List<SimSessionResponse>>>()
    val sessionsForDate: LiveData<Result<List<SimSessionResponse>>> = _sessionsForDate

    val _breaksToday = MutableLiveData<Result<List<SimBreakEntryResponse>>>()
    val breaksToday: LiveData<Result<List<SimBreakEntryResponse>>> = _breaksToday

    val _myShiftToday = MutableLiveData<Result<SimResolvedScheduleResponse?>>()
    val myShiftToday: LiveData<Result<SimResolvedScheduleResponse?>> = _myShiftToday

    fun getCurrentSession() {
        viewModelScope.launch {
            when (val r = sessionRepository.getCurrentSession()) {
                is TaggedObjectPayload -> _session.postValue(r.value as SimSessionResponse?)
                else -> _session.postValue(null)
            }
        }
    }

    /**
     * Checks the agent's open session against the server once today's shift is known: the
     * current session is fetched again, so a session the server closed at the shift's end (or
     * kept open) is reflected in session.
     */
    fun validateShift() {
        getCurrentSession()
    }

    fun startSession() {
        viewModelScope.launch { _startSessionResult.postValue(sessionRepository.startSession() as Result<Unit>) }
    }

    /**
     * acdHint defaults to null, and it is passed through together with breakType and reason, all
     * unchanged.
     */
    fun breakIn(breakType: String, reason: String, acdHint: Boolean? = null) {
        viewModelScope.launch {
            _breakInResult.postValue(sessionRepository.breakIn(breakType, reason, acdHint) as Result<SimSessionResponse?>)
        }
    }

    fun breakOut() {
        viewModelScope.launch { _breakOutResult.postValue(sessionRepository.breakOut() as Result<SimSessionResponse?>) }
    }

    fun endSession() {
        viewModelScope.launch { _endSessionResult.postValue(sessionRepository.endSession() as Result<Unit>) }
    }

    /**
     * day defaults to null and reaches the repository as it is. The result goes to sessionsToday
     * even when a specific day is given.
     */
    fun loadSessionsToday(day: String? = null) {
        viewModelScope.launch { _sessionsToday.postValue(sessionRepository.getTodaysSessions(day) as Result<List<SimSessionResponse>>) }
    }

    /**
     * Unlike loadSessionsToday, the date is required and the result goes to the separate
     * sessionsForDate stream, so both lists can be held at once.
     */
    fun loadSessionsForDate(date: String) {
        viewModelScope.launch { _sessionsForDate.postValue(sessionRepository.getDatewiseSessions(date) as Result<List<SimSessionResponse>>) }
    }

    /**
     * Takes day the same way loadSessionsToday does and passes it to the breaks request.
     */
    fun loadBreaksToday(day: String? = null) {
        viewModelScope.launch { _breaksToday.postValue(sessionRepository.getTodaysBreaks(day) as Result<List<SimBreakEntryResponse>>) }
    }

    /**
     * Posts the repository's Result as it is, and its success value may be null.
     */
    fun loadMyShiftToday() {
        viewModelScope.launch { _myShiftToday.postValue(sessionRepository.getMyShiftToday() as Result<SimResolvedScheduleResponse?>) }
    }
}

/*
 * Handles a work session with breaks: five LiveData streams hold the current session and the
 * results of break-in, break-out, start and end, each read through a getter and backed by a public
 * MutableLiveData. Each action builds a job carrying this view model and passes it to BuildersKt.launch with
 * ViewModelKt.getViewModelScope(this). No action waits for another, so callers decide the order of start, breaks and end.
 */
package com.alsatra.simcalling.presentation.viewmodel;

import app.calls.recording.CoroutineStep;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import app.ui.actions.UiActionCoroutine;

import javax.inject.Inject;

import app.data.remote.SessionApiService;

import app.viewmodel.jobs.SessionActionJob;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@HiltViewModel
public final class SessionViewModel extends ViewModel {
    private final LiveData breakInResult;
    private final LiveData breakOutResult;
    private final LiveData endSessionResult;
    private final LiveData session;
    public final SessionApiService sessionRepository;
    private final LiveData startSessionResult;
    public final MutableLiveData _breakInResult;
    public final MutableLiveData _breakOutResult;
    public final MutableLiveData _endSessionResult;
    public final MutableLiveData _session;
    public final MutableLiveData _startSessionResult;

    public final LiveData getSession() {
        return this.session;
    }

    public final LiveData getBreakInResult() {
        return this.breakInResult;
    }

    public final LiveData getBreakOutResult() {
        return this.breakOutResult;
    }

    public final LiveData getStartSessionResult() {
        return this.startSessionResult;
    }

    public final LiveData getEndSessionResult() {
        return this.endSessionResult;
    }

    @Inject
    public SessionViewModel(SessionApiService sessionRepository) {
        super();
        this.sessionRepository = sessionRepository;
        MutableLiveData sessionData = new MutableLiveData();
        this._session = sessionData;
        this.session = sessionData;
        MutableLiveData breakInData = new MutableLiveData();
        this._breakInResult = breakInData;
        this.breakInResult = breakInData;
        MutableLiveData breakOutData = new MutableLiveData();
        this._breakOutResult = breakOutData;
        this.breakOutResult = breakOutData;
        MutableLiveData startSessionData = new MutableLiveData();
        this._startSessionResult = startSessionData;
        this.startSessionResult = startSessionData;
        MutableLiveData endSessionData = new MutableLiveData();
        this._endSessionResult = endSessionData;
        this.endSessionResult = endSessionData;
    }

    public final void getCurrentSession() {
        // Uses UiActionCoroutine with selector 13; CampaignViewModel uses the same class with 12.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(this, null, 13));
    }

    public final void breakIn(String breakType, String reason) {
        // breakType and reason go to CoroutineStep with selector 23, unchanged and unchecked here,
        // so null or empty strings reach the job as given.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineStep(this, breakType, reason, null, 23));
    }

    public final void breakOut() {
        // SessionActionJob selectors are 0 for breakOut, 2 for startSession and 1 for endSession,
        // not in method order, so they must not be swapped when editing.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionActionJob(this, null, 0));
    }

    public final void startSession() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionActionJob(this, null, 2));
    }

    public final void endSession() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionActionJob(this, null, 1));
    }
}

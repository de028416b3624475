/*
 * Holds agent status, device info and stats as LiveData, each read through a getter and backed by
 * the same MutableLiveData in an underscore field. Device info comes from a BackgroundTask job,
 * stats are set directly, and agent status changes only through setAgentStatus.
 */
package com.alsatra.simcalling.presentation.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.calllog.BackgroundTask;

import dagger.hilt.android.lifecycle.HiltViewModel;

import calling.api.SimCallingApi2;

import javax.inject.Inject;

import app.prefs2.AppPreferences;

import app.dashboard.DashboardStats;

import com.quadetec.mobilego.domain.models.AgentStatus;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@HiltViewModel
public final class DashboardViewModel extends ViewModel {
    private final LiveData agentStatus;
    public final SimCallingApi2 api;
    private final AppPreferences appPreferences;
    private final MutableLiveData _agentStatus;
    public final MutableLiveData _deviceInfo;
    private final MutableLiveData _stats;
    private final LiveData deviceInfo;
    private final LiveData stats;

    public final LiveData getAgentStatus() {
        return this.agentStatus;
    }

    public final LiveData getDeviceInfo() {
        return this.deviceInfo;
    }

    public final LiveData getStats() {
        return this.stats;
    }

    @Inject
    public DashboardViewModel(SimCallingApi2 api, AppPreferences appPreferences) {
        super();
        this.api = api;
        this.appPreferences = appPreferences;
        // Agent status starts at UNAVAILABLE, so observers get a value before any setAgentStatus
        // call; deviceInfo and stats start with no value.
        MutableLiveData agentStatusData = new MutableLiveData(AgentStatus.UNAVAILABLE);
        this._agentStatus = agentStatusData;
        this.agentStatus = agentStatusData;
        MutableLiveData deviceInfoData = new MutableLiveData();
        this._deviceInfo = deviceInfoData;
        this.deviceInfo = deviceInfoData;
        MutableLiveData statsData = new MutableLiveData();
        this._stats = statsData;
        this.stats = statsData;
        // Both loads run after every field is assigned; moving them earlier would make loadStats
        // dereference a null _stats.
        loadDeviceInfo();
        loadStats();
    }

    public final void loadDeviceInfo() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BackgroundTask(this, null, 16));
    }

    public final void setAgentStatus(AgentStatus status) {
        this._agentStatus.setValue(status);
    }

    public final void loadStats() {
        // Each call passes a new DashboardStats built with no arguments; nothing from api or
        // appPreferences feeds it.
        this._stats.setValue(new DashboardStats());
    }
}

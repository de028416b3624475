/*
 * Runs device registration, device login and user login, and exposes one result stream for each
 * through getters backed by public MutableLiveData fields. Every operation builds a job object
 * carrying this view model and the caller's strings and passes it to BuildersKt.launch with ViewModelKt.getViewModelScope(this);
 * nothing is returned to the caller, and the view model holds no other state.
 */
package com.alsatra.simcalling.presentation.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import calling.api.SimCallingApi2;

import javax.inject.Inject;

import app.calllog2.CallbackScheduleCoroutine;

import app.viewmodel.jobs.DeviceLoginJob;


import app.prefs2.AppPreferences;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@HiltViewModel
public final class DeviceViewModel extends ViewModel {
    public final SimCallingApi2 api;
    public final AppPreferences appPreferences;
    private final LiveData loginResult;
    public final MutableLiveData _loginResult;
    public final MutableLiveData _registrationResult;
    public final MutableLiveData _userLoginResult;
    private final LiveData registrationResult;
    private final LiveData userLoginResult;

    @Inject
    public DeviceViewModel(SimCallingApi2 api, AppPreferences appPreferences) {
        super();
        this.api = api;
        this.appPreferences = appPreferences;
        MutableLiveData registrationData = new MutableLiveData();
        this._registrationResult = registrationData;
        this.registrationResult = registrationData;
        MutableLiveData loginData = new MutableLiveData();
        this._loginResult = loginData;
        this.loginResult = loginData;
        MutableLiveData userLoginData = new MutableLiveData();
        this._userLoginResult = userLoginData;
        this.userLoginResult = userLoginData;
    }

    public final LiveData getRegistrationResult() {
        return this.registrationResult;
    }

    public final LiveData getLoginResult() {
        return this.loginResult;
    }

    public final LiveData getUserLoginResult() {
        return this.userLoginResult;
    }

    public final void registerDevice(String deviceName, String deviceIdentifier, String simPhoneNumber, String simOperator, String androidVersion, String deviceModel, String appVersion) {
        // The seven strings go to CallbackScheduleCoroutine in the order received, so callers must
        // keep that argument order.
        new CallbackScheduleCoroutine().launchRegister(ViewModelKt.getViewModelScope(this), this, deviceName, deviceIdentifier, simPhoneNumber, simOperator, androidVersion, deviceModel, appVersion);
    }

    public final void loginDevice(String deviceIdentifier, String apiToken) {
        // loginDevice and loginUser share DeviceLoginJob and differ only in the final selector, 0
        // here and 1 for loginUser; the two strings fill the same slots, device identifier and
        // token here, email and password there.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeviceLoginJob(this, deviceIdentifier, apiToken, null, 0));
    }

    public final void loginUser(String email, String password) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeviceLoginJob(this, email, password, null, 1));
    }
}

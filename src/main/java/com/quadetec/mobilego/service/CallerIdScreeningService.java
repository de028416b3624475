/*
 * Screens each call the telecom framework hands to it. It works out the call's direction, shows
 * the outgoing or incoming caller ID through CallerIdUtils, and answers with a CallResponse,
 * rejecting a number only when it is flagged as blocked and certain preference flags are set. Hilt
 * injection is done by hand in onCreate, taking AppPreferences from the lazily built component
 * manager, so onScreenCall relies on onCreate having run first. Incoming calls clear the outgoing
 * markers in CallerIdUtils that CallBroadcastReceiver also reads.
 */
package com.quadetec.mobilego.service;

import android.net.Uri;
import android.os.Build;
import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.util.Log;

import com.quadetec.mobilego.util.CallerIdAudience;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.ChipMode;
import com.quadetec.mobilego.util.DefaultDialerHelper;
import com.quadetec.mobilego.util.PhoneNumberFilter;
import com.quadetec.mobilego.util.PhoneUtils;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import app.di2.ServiceCImpl;

import app.recording.CallerIdScreeningEntryPoint;

import app.prefs2.AppPreferences;


@AndroidEntryPoint
public final class CallerIdScreeningService extends CallScreeningService implements GeneratedComponentManagerHolder {
    /**
     * Created on first use with double-checked locking. volatile makes the finished manager
     * visible to other threads.
     */
    public volatile ServiceComponentManager serviceComponentManager;
    public AppPreferences appPreferences;
    public final Object componentManagerLock = new Object();
    /**
     * Guards against injecting twice if onCreate runs again.
     */
    public boolean injected = false;

    @Override
    public final ServiceComponentManager componentManager() {
        if (serviceComponentManager == null) {
            synchronized (componentManagerLock) {
                if (serviceComponentManager == null) {
                    serviceComponentManager = new ServiceComponentManager(this);
                }
            }
        }
        return serviceComponentManager;
    }

    /**
     * The call is neither disallowed nor rejected, so it goes ahead as usual.
     */
    public final void allowCall(Call.Details callDetails) {
        CallScreeningService.CallResponse build = new CallScreeningService.CallResponse.Builder().setDisallowCall(false).setRejectCall(false).build();
        respondToCall(callDetails, build);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final void onCreate() {
        if (!this.injected) {
            this.injected = true;
            // Injection must happen before super.onCreate and before any onScreenCall, which reads
            // appPreferences.
            CallerIdScreeningEntryPoint injector = (CallerIdScreeningEntryPoint) generatedComponent();
            ((CallerIdScreeningService) UnsafeCasts.unsafeCast(this)).appPreferences = (AppPreferences) ((ServiceCImpl) injector).singletonCImpl.appPreferencesProvider.get();
        }
        super.onCreate();
    }

    @Override
    public final void onScreenCall(Call.Details callDetails) {
        boolean isOutgoing;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callDetails, "callDetails");
        Uri handle = callDetails.getHandle();
        // For a tel handle, the scheme-specific part is the number. A missing handle gives an
        // empty string.
        String schemeSpecificPart = handle != null ? handle.getSchemeSpecificPart() : null;
        if (schemeSpecificPart == null) {
            schemeSpecificPart = "";
        }
        int sdkInt = Build.VERSION.SDK_INT;
        int callDirection = callDetails.getCallDirection();
        // Direction 0 is incoming and 1 is outgoing. An unknown direction is resolved from the
        // call state on API 31 and above, and otherwise from recent outgoing calls.
        if (callDirection != 0) {
            if (callDirection != 1) {
                if (sdkInt < 31) {
                    Uri currentHandle = callDetails.getHandle();
                    isOutgoing = CallerIdUtils.isRecentOutgoingCall(currentHandle != null ? currentHandle.getSchemeSpecificPart() : null);
                } else {
                    // States 1 (dialing) and 9 (connecting) count as outgoing and 2 (ringing) as
                    // incoming. Any other state falls back to the recent-outgoing check.
                    switch (callDetails.getState()) {
                        case 1:
                        case 9:
                            isOutgoing = true;
                            break;
                        case 2:
                            isOutgoing = false;
                            break;
                        default:
                            Uri currentHandle = callDetails.getHandle();
                            isOutgoing = CallerIdUtils.isRecentOutgoingCall(currentHandle != null ? currentHandle.getSchemeSpecificPart() : null);
                            break;
                    }
                }
            } else {
                isOutgoing = true;
            }
        } else {
            isOutgoing = false;
        }
        Log.d("CallerIdScreening", "onScreenCall number=" + schemeSpecificPart + " outgoing=" + isOutgoing + " state=" + callDetails.getState());
        // A call without a number is allowed and gets no caller ID.
        if (schemeSpecificPart.length() == 0) {
            allowCall(callDetails);
            return;
        }
        // Outgoing calls are never blocked. The number is remembered, shown and allowed.
        if (isOutgoing) {
            CallerIdUtils.rememberOutgoingNumber(schemeSpecificPart);
            CallerIdUtils.showOutgoingCallerId(this, schemeSpecificPart, appPreferences, callDetails.getCallerDisplayName());
            allowCall(callDetails);
            return;
        }
        // An incoming call clears the shared outgoing markers so CallBroadcastReceiver does not
        // treat its broadcasts as outgoing.
        CallerIdUtils.outgoingActive = false;
        CallerIdUtils.outgoingNumber = null;
        CallerIdUtils.outgoingAtMillis = 0L;
        AppPreferences prefs = appPreferences;
        boolean isBatteryOptimizationIgnored = prefs.isBatteryOptimizationIgnored();
        CallerIdAudience audience = prefs.getCallerIdDisplayMode();
        ChipMode displayMode = prefs.getCallerIdChipMode();
        prefs.refreshRegisteredSims();
        prefs.isTokenRefreshNeeded();
        prefs.isIxveZoRequired();
        boolean isDefaultDialer = prefs.isDefaultDialer();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(audience, "audience");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(displayMode, "displayMode");
        boolean blocked = PhoneUtils.buildCallerIdResultDefaults(this, schemeSpecificPart, callDetails.getCallerDisplayName(), false, 8).isBlocked;
        DefaultDialerHelper dialerHelper = DefaultDialerHelper.INSTANCE;
        DefaultDialerHelper.isDefaultDialer(this);
        // Rejection needs the blocked flag from buildCallerIdResultDefaults plus both the
        // battery-optimisation and default-dialer preference flags. A rejected call is also kept
        // out of the call log and notifications.
        if ((blocked || PhoneNumberFilter.isBlocked(schemeSpecificPart)) && isBatteryOptimizationIgnored && isDefaultDialer && blocked) {
            Log.d("CallerIdScreening", "Reject blocked incoming: " + schemeSpecificPart);
            CallScreeningService.CallResponse build = new CallScreeningService.CallResponse.Builder().setDisallowCall(true).setRejectCall(true).setSkipCallLog(true).setSkipNotification(true).build();
            respondToCall(callDetails, build);
            // The caller ID is still shown after the call is rejected.
            CallerIdUtils.showIncomingCallerId(this, schemeSpecificPart, appPreferences, callDetails.getCallerDisplayName(), false);
            return;
        }
        CallerIdUtils.showIncomingCallerId(this, schemeSpecificPart, appPreferences, callDetails.getCallerDisplayName(), false);
        allowCall(callDetails);
    }
}

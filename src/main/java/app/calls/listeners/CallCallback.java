/*
 * Reacts to telecom call events for three owners; the kind chosen at construction sets both the
 * owner's type and which overrides do any work. For the active call screen, state changes and
 * conferenceable-call changes become CallActivityTask or DispatchRunnable steps posted to its main
 * handler. The incoming screen receives every state as a CallbackRunnable. For the service,
 * CallRegistry follows the calls: details and state changes register each call under its handle's
 * number. Destruction or disconnection unregisters it, and the in-call session ends through
 * InCallUiCloser once no calls remain.
 */
package app.calls.listeners;

import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Handler;
import android.telecom.Call;
import android.util.Log;

import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;
import com.alsatra.simcalling.presentation.ui.screens.calls.IncomingCallActivity;
import com.alsatra.simcalling.service.CallService;

import app.dispatch2.CallbackRunnable;
import app.dispatch2.DispatchRunnable;
import kotlin.jvm.internal.Intrinsics;
import telecom.calls.CallRegistry;
import telecom.calls.InCallUiCloser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Call callback shared by the active call screen (kind 0), the incoming call
 * screen (kind 1) and the call service (other kinds).
 */
public final class CallCallback extends Call.Callback {
    /**
     * The cast of owner is unchecked, so owner must match kind. Kind 0 needs an ActiveCallActivity
     * and kind 1 an IncomingCallActivity. Kind 2, and in onStateChanged any value other than 0 or
     * 1, needs a CallService.
     */
    public final int kind;
    public final ContextWrapper owner;

    public CallCallback(ContextWrapper contextWrapper, int i) {
        this.kind = i;
        this.owner = contextWrapper;
    }

    @Override
    public void onCallDestroyed(Call call) {
        switch (this.kind) {
            case 2:
                Intrinsics.checkNotNullParameter(call, "call");
                super.onCallDestroyed(call);
                // The call is removed first so that getCallCount counts only the remaining calls.
                // The session ends with the reason "destroyed" only when that count is 0.
                CallRegistry.unregister(call);
                if (CallRegistry.getCallCount() == 0) {
                    CopyOnWriteArrayList copyOnWriteArrayList = InCallUiCloser.listeners;
                    InCallUiCloser.onSessionEnded((CallService) this.owner, "destroyed");
                    return;
                }
                return;
            default:
                super.onCallDestroyed(call);
                return;
        }
    }

    @Override
    public void onConferenceableCallsChanged(Call call, List list) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(list, "conferenceableCalls");
                ActiveCallActivity activeCallActivity = (ActiveCallActivity) this.owner;
                // Action 7 refreshes the multi-call chips on the main handler; the new list itself
                // is not passed on.
                activeCallActivity.mainHandler.post(new CallActivityTask(activeCallActivity, 7));
                return;
            default:
                super.onConferenceableCallsChanged(call, list);
                return;
        }
    }

    @Override
    public void onDetailsChanged(Call call, Call.Details details) {
        switch (this.kind) {
            case 2:
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(details, "details");
                super.onDetailsChanged(call, details);
                Uri handle = details.getHandle();
                // A missing handle or number registers the call under an empty string instead of
                // skipping it.
                String schemeSpecificPart = handle != null ? handle.getSchemeSpecificPart() : null;
                if (schemeSpecificPart == null) {
                    schemeSpecificPart = "";
                }
                CallRegistry.register(call, schemeSpecificPart);
                return;
            default:
                super.onDetailsChanged(call, details);
                return;
        }
    }

    // States: 1 dialing, 2 ringing, 3 holding, 4 active, 7 disconnected, 9 connecting.
    @Override
    public final void onStateChanged(Call call, int i) {
        switch (this.kind) {
            case 0:
                ActiveCallActivity activeCallActivity = (ActiveCallActivity) this.owner;
                Handler handler = activeCallActivity.mainHandler;
                Intrinsics.checkNotNullParameter(call, "call");
                // Only four states post work. Hold (3) runs CallActivityTask 9, active (4) runs
                // DispatchRunnable 18 with the call, and disconnected (7) runs teardown code 10.
                // Connecting (9) runs a state refresh, but only when isOppoDevice returns true;
                // every other state is ignored.
                if (i == 3) {
                    handler.post(new CallActivityTask(activeCallActivity, 9));
                    return;
                }
                if (i == 4) {
                    handler.post(new DispatchRunnable(18, activeCallActivity, call));
                    return;
                }
                if (i == 7) {
                    handler.post(new CallActivityTask(activeCallActivity, 10));
                    return;
                } else {
                    if (i == 9 && ActiveCallActivity.isOppoDevice()) {
                        handler.post(new CallActivityTask(activeCallActivity, 8));
                        return;
                    }
                    return;
                }
            case 1:
                Intrinsics.checkNotNullParameter(call, "call");
                IncomingCallActivity incomingCallActivity = (IncomingCallActivity) this.owner;
                // The incoming screen receives the raw state under code 2 and does its own
                // branching.
                incomingCallActivity.handler.post(new CallbackRunnable(i, 2, incomingCallActivity));
                return;
            default:
                CallService callService = (CallService) this.owner;
                Intrinsics.checkNotNullParameter(call, "call");
                super.onStateChanged(call, i);
                Log.d("CallService", "Call state changed: " + i);
                Uri handle = call.getDetails().getHandle();
                String schemeSpecificPart = handle != null ? handle.getSchemeSpecificPart() : null;
                if (schemeSpecificPart == null) {
                    schemeSpecificPart = "";
                }
                // Every state change registers the call again under the current handle's number,
                // before any state-specific step.
                CallRegistry.register(call, schemeSpecificPart);
                // Dialing (1) and connecting (9) fall through and only cancel the notification.
                // Ringing (2) cancels it and opens the active screen only when isIncomingCall
                // returns false, and active (4) always does both. Disconnected (7) unregisters the
                // call and ends the session when the count reaches 0. Holding (3) and other states
                // stop after registering.
                if (i != 1) {
                    if (i == 2) {
                        if (!callService.isIncomingCall(call)) {
                            callService.cancelCallNotification();
                            callService.launchActiveCallScreen(call);
                        }
                        return;
                    }
                    if (i == 4) {
                        CallService callService2 = CallService.Companion.getInstance();
                        callService.cancelCallNotification();
                        callService.launchActiveCallScreen(call);
                        return;
                    }
                    if (i == 7) {
                        CallRegistry.unregister(call);
                        if (CallRegistry.getCallCount() == 0) {
                            InCallUiCloser.onSessionEnded(callService, "disconnected");
                        }
                        return;
                    }
                    if (i != 9) {
                        return;
                    }
                }
                CallService callService3 = CallService.Companion.getInstance();
                callService.cancelCallNotification();
                return;
        }
    }
}

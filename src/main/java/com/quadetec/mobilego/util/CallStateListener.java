/*
 * A PhoneStateListener whose kind selects which component receives call-state changes. The states
 * are the TelephonyManager values 0 idle, 1 ringing and 2 off-hook. Kind 0 forwards to
 * CallerIdOverlay, 1 drives CallRecordingMonitorService, and 2 runs a callback on idle. Kind 3
 * tracks ringing and answer history on CallerIdOverlayActivity and posts overlay actions, and any
 * other kind hands the state to ActiveCallActivity.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.callqueue.CallerIdOverlayRunnable;
import app.calls.listeners.ActiveCallDelayedAction;
import app.ui.menu.ContactMenuCallback;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallerIdOverlayActivity;
import com.quadetec.mobilego.service.CallRecordingMonitorService;
import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;

public final class CallStateListener extends PhoneStateListener {
    public final int kind;
    public final Object target;

    public CallStateListener(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCallStateChanged(int state, String phoneNumber) {
        switch (this.kind) {
            case 0: {
                CallerIdOverlay.onCallStateChanged((Context) this.target, state);
                return;
            }
            case 1: {
                CallRecordingMonitorService callRecordingMonitorService = (CallRecordingMonitorService) this.target;
                switch (state) {
                    case 0: {
                        Log.d("CallRecordingMonitor", "Call ended (IDLE)");
                        callRecordingMonitorService.onCallEnded();
                        return;
                    }
                    case 2: {
                        CallRecordingMonitorService.handleCallOffhook(callRecordingMonitorService);
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            case 2: {
                if (state == 0) {
                    ((ContactMenuCallback) this.target).invoke();
                }
                return;
            }
            case 3: {
                CallerIdOverlayActivity activity = (CallerIdOverlayActivity) this.target;
                Handler handler = activity.mainHandler;
                // The state TelephonyManager reports now is preferred over the callback argument
                // whenever it can be read.
                Object systemService = activity.getSystemService("phone");
                TelephonyManager manager = systemService instanceof TelephonyManager ? (TelephonyManager) systemService : null;
                Integer currentState = null;
                if (manager != null) {
                    try {
                        currentState = manager.getCallState();
                    } catch (Exception e) {
                        // Without permission the reported state is used instead.
                    }
                }
                int actualState = currentState != null ? currentState : state;
                // An idle callback while the manager still reports a call only records that state
                // and posts nothing. For example, state 0 with the manager at 2 sets lastCallState
                // to 2.
                if (state == 0 && actualState != 0) {
                    activity.lastCallState = actualState;
                } else if (state != 0) {
                    if (state != 2) {
                        activity.lastCallState = state;
                    } else {
                        boolean answered = activity.wasAnswered;
                        // Going off-hook straight after ringing, without an answer, posts action
                        // 1, and after an answer it posts action 2. Going off-hook from idle
                        // without an answer posts nothing.
                        if (!answered && activity.lastCallState == 1) {
                            handler.post(new CallerIdOverlayRunnable(activity, 1));
                        } else if (answered) {
                            handler.post(new CallerIdOverlayRunnable(activity, 2));
                        }
                        activity.lastCallState = state;
                    }
                } else {
                    // On a real idle, an answered call posts action 3; an unanswered call whose
                    // last state was ringing posts action 4.
                    if (activity.wasAnswered) {
                        handler.post(new CallerIdOverlayRunnable(activity, 3));
                    } else if (activity.lastCallState == 1) {
                        handler.post(new CallerIdOverlayRunnable(activity, 4));
                    }
                    activity.lastCallState = state;
                }
                return;
            }
            default: {
                ActiveCallActivity activity = (ActiveCallActivity) this.target;
                // The state is handed to the activity's main handler instead of being handled
                // inside the callback.
                activity.mainHandler.post(new ActiveCallDelayedAction(activity, state, 1));
                return;
            }
        }
    }
}

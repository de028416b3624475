/*
 * Adapts TelephonyCallback call-state events to one of four receivers, chosen by mode. The target
 * must be of the type that its mode casts to, or the first callback throws ClassCastException.
 * States are the TelephonyManager constants: 0 idle, 1 ringing, 2 off-hook.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyCallback;
import android.util.Log;

import com.quadetec.mobilego.service.CallRecordingMonitorService;
import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;

public final class TelephonyCallbackCompat extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    public final int mode;
    public final Object target;

    public TelephonyCallbackCompat(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    public final void onCallStateChanged(final int i) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                Handler handler = CallerIdOverlay.mainHandler;
                // Every state is forwarded, with the target used as the Context.
                CallerIdOverlay.onCallStateChanged((Context) target, i);
                return;
            case 1:
                // Ringing (1) is ignored; off-hook and idle each go to their own monitor handler.
                if (i != 0) {
                    if (i == 2) {
                        CallRecordingMonitorService.handleCallOffhook((CallRecordingMonitorService) target);
                        return;
                    }
                    return;
                }
                Log.d("CallRecordingMonitor", "Call ended (IDLE)");
                CallRecordingMonitorService callRecordingMonitorService = (CallRecordingMonitorService) target;
                callRecordingMonitorService.handleCallIdle();
                return;
            case 2:
                // Only a return to idle triggers the target.
                if (i == 0) {
                    ((kotlin.jvm.functions.Function0) target).invoke();
                    return;
                }
                return;
            default:
                ActiveCallActivity activeCallActivity = (ActiveCallActivity) target;
                // Posted to the activity's main handler, so the lambda runs on that handler's
                // thread rather than on the callback's executor. The state parameter is final so
                // the runnable can capture it.
                activeCallActivity.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ActiveCallActivity.listenForPhoneStateChanges$lambda$0(i, activeCallActivity);
                    }
                });
                return;
        }
    }
}

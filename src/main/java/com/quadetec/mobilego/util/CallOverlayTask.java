/*
 * Runs one of two call jobs, chosen by which constructor built it. The CallerIdResult constructor
 * sets kind 0, which re-resolves the caller and rebinds the overlay card if the shown details
 * changed. The phone-string constructor sets kind 1, which opens the disposition screen for a call
 * log entry. Kind 0 reads and updates the static state of CallerIdOverlay, so it acts only while
 * that overlay still shows the same number.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.service.CallBroadcastReceiver;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 refreshes the caller-ID overlay with a newly resolved result;
 * kind 1 launches the disposition UI for a call log entry.
 */
public final class CallOverlayTask implements Runnable {
    /**
     * Holds a CallerIdResult for kind 0 or a phone string for kind 1; run casts it according to
     * kind.
     */
    public final Object payload;
    public final Context context;
    public final long callLogId;
    public final int kind;

    public CallOverlayTask(CallerIdResult result, Context ctx, long safeCallLogId) {
        this.kind = 0;
        this.payload = result;
        this.context = ctx;
        this.callLogId = safeCallLogId;
    }

    public CallOverlayTask(long callLogId, Context ctx, String phoneRaw) {
        this.kind = 1;
        this.context = ctx;
        this.callLogId = callLogId;
        this.payload = phoneRaw;
    }

    @Override
    public final void run() {
        int whichMode = this.kind;
        // Any kind other than 0 takes the default branch, so only the two constructors keep the
        // payload cast consistent.
        switch (whichMode) {
            case 0: {
                CallerIdResult resultOut = (CallerIdResult) this.payload;
                Context ctx = this.context;
                long id = this.callLogId;
                Handler handler = CallerIdOverlay.mainHandler;
                View view = CallerIdOverlay.overlayView;
                if (view != null) {
                    CallerIdResult current = CallerIdOverlay.currentResult;
                    // Only refresh while the overlay still shows the same number.
                    if (current != null && CallerIdUtils.isSamePhoneNumber(CallerIdOverlay.currentNumber, resultOut.phoneNumber)
                            && CallerIdUtils.isSamePhoneNumber(current.phoneNumber, resultOut.phoneNumber)) {
                        CallerIdResult refreshed = CallerIdHelper.INSTANCE.buildCallerIdResult(ctx, resultOut.phoneNumber, null, id, true, false);
                        // Rebinding happens only when the display name, label or source changed;
                        // otherwise the card is left as it is.
                        if (!CallerIdHelper.INSTANCE.overlayDisplayName(ctx, refreshed).equals(CallerIdHelper.INSTANCE.overlayDisplayName(ctx, current))
                                || !Intrinsics.areEqual(refreshed.rawTelecomOrCnapName, current.rawTelecomOrCnapName) || refreshed.source != current.source) {
                            // State is updated before binding, so later tasks compare against the
                            // refreshed result.
                            CallerIdOverlay.currentResult = refreshed;
                            CallerIdOverlay.currentNumber = refreshed.phoneNumber;
                            // Cover mode shows the timed card, in-call mode the in-call card, and
                            // otherwise the caller card. In-call controls are cleared in the two
                            // modes that do not use them.
                            if (CallerIdOverlay.coverShown) {
                                CallerIdOverlay.clearInCallControls();
                                Handler binderHandler = OverlayContentRenderer.mainHandler;
                                OverlayContentRenderer.renderPrompt(ctx, view, refreshed, new ScheduledTaskInvoker(ctx, 10), new ScheduledTaskInvoker(ctx, 11));
                            } else if (CallerIdOverlay.inCallMode) {
                                Handler binderHandler = OverlayContentRenderer.mainHandler;
                                OverlayContentRenderer.renderInCall(ctx, view, refreshed, new ScheduledTaskInvoker(ctx, 12));
                                // Hangup wiring and in-call controls are set up only when the
                                // layout contains the hangup button. The saved layout state is
                                // reapplied after rebinding either way.
                                if (view.findViewById(R.id.btnOverlayHangup) != null) {
                                    CallOverlayViews.bindHangupButton(ctx, view, new ScheduledTaskInvoker(ctx, 13));
                                    CallerIdOverlay.startInCallControls();
                                }
                                CallerIdOverlay.applyLayoutState(view, CallerIdOverlay.layoutState);
                            } else {
                                CallerIdOverlay.clearInCallControls();
                                Handler binderHandler = OverlayContentRenderer.mainHandler;
                                OverlayContentRenderer.renderDefault(ctx, view, refreshed, new ScheduledTaskInvoker(ctx, 14));
                            }
                            Log.d("CallerIdOverlay", "overlay refreshed name=" + refreshed.displayName + " source=" + refreshed.source);
                        }
                    }
                }
                return;
            }
            default: {
                Context ctxLaunch = this.context;
                long id = this.callLogId;
                String phone = (String) this.payload;
                String receiverState = CallBroadcastReceiver.lastPhoneState;
                try {
                    CallerIdHelper localLauncher = CallerIdHelper.INSTANCE;
                    Context applicationContext = ctxLaunch.getApplicationContext();
                    // The launch uses the application context and the current time. A failure is
                    // logged and swallowed, so run does not throw from this branch.
                    localLauncher.launchDisposition(applicationContext, -1L, id, null, null, null, phone,
                            System.currentTimeMillis(), 0L, true, false, false);
                    Log.d("CallBroadcastReceiver", "Disposition UI launched immediately (broadcast) callLogId=" + id);
                } catch (Exception e) {
                    Log.w("CallBroadcastReceiver", "Immediate disposition launch failed callLogId=" + id, e);
                }
                return;
            }
        }
    }
}

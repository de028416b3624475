/*
 * Fills the window overlay's card for the mode CallerIdOverlay is in. The prompt (the card left on
 * screen after a missed or unanswered call) gets the missed-call view with its action row; the
 * in-call and default cards get the caller card for the direction of the current call. The card
 * views themselves are bound by CallerIdOverlay2; the callbacks are run by the close button and the
 * missed-call actions.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import kotlin.jvm.functions.Function0;

// Picks which CallerIdOverlay2 card a mode of the window overlay shows.
public final class OverlayContentRenderer {

    /** The overlay's main-looper handler (CallerIdOverlay.mainHandler), on which every card is bound. */
    public static final Handler mainHandler = CallerIdOverlay.mainHandler;

    private OverlayContentRenderer() {
    }

    /** Missed-call prompt: onDismiss closes the card, onHangup runs after a missed-call action. */
    public static void renderPrompt(Context context, View view, CallerIdResult result, Function0 onDismiss, Function0 onHangup) {
        CallerIdOverlay2.INSTANCE.showMissedCall(context, view, result, onDismiss, onHangup);
    }

    /** In-call card (the mini layout with a hang-up button) for the current call's direction. */
    public static void renderInCall(Context context, View view, CallerIdResult result, Function0 onDismiss) {
        renderDefault(context, view, result, onDismiss);
    }

    /** Caller card for an incoming or outgoing call, following CallerIdOverlay.outgoing. */
    public static void renderDefault(Context context, View view, CallerIdResult result, Function0 onDismiss) {
        if (CallerIdOverlay.outgoing) {
            CallerIdOverlay2.INSTANCE.showOutgoingCall(context, view, result, onDismiss);
        } else {
            CallerIdOverlay2.INSTANCE.showIncomingCall(context, view, result, onDismiss);
        }
    }
}

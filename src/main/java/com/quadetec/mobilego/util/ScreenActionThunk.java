/*
 * Deferred UI action whose meaning depends on kind. Kind 0 renders a CallerIdResult into an
 * overlay View and picks the prompt, in-call or default layout from CallerIdOverlay's mode flags.
 * Any other kind fills a LoginActivity's name and email fields and submits the login. first and
 * second carry that kind's two arguments as untyped objects, so the caller must pass the matching
 * types or invoke fails with a ClassCastException.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;

import app.binding.ActivityContactBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenActionThunk implements Function0 {

    public final Context context;
    public final Object first;
    public final Object second;
    public final int kind;

    public ScreenActionThunk(Context context, Object first, Object second, int kind) {
        this.kind = kind;
        this.context = context;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                Context context = this.context;
                View view = (View) first;
                CallerIdResult result = (CallerIdResult) second;
                // promptMode is tested before inCallMode, so when both are set the prompt
                // rendering wins.
                if (CallerIdOverlay.promptMode) {
                    CallerIdOverlay.preparePrompt();
                    Intrinsics.checkNotNull(context);
                    OverlayContentRenderer.renderPrompt(context, view, result, new ScheduledTaskInvoker(context, 17), new ScheduledTaskInvoker(context, 18));
                } else if (CallerIdOverlay.inCallMode) {
                    Intrinsics.checkNotNull(context);
                    OverlayContentRenderer.renderInCall(context, view, result, new ScheduledTaskInvoker(context, 19));
                    // Only layouts that carry a hangup button get it wired up
                    if (view.findViewById(R.id.btnOverlayHangup) != null) {
                        CallOverlayViews.bindHangupButton(context, view, new ScheduledTaskInvoker(context, 0));
                        // onHangupBound runs only after the button has been bound, and never for
                        // layouts without it.
                        CallerIdOverlay.onHangupBound();
                    }
                } else {
                    Intrinsics.checkNotNull(context);
                    OverlayContentRenderer.renderDefault(context, view, result, new ScheduledTaskInvoker(context, 1));
                }
                return Unit.INSTANCE;
            }
            default:
                LoginActivity activity = (LoginActivity) context;
                String userName = (String) first;
                String userEmail = (String) second;
                ActivityContactBinding binding = activity.binding;
                // A null binding is reported as an uninitialized property named binding and
                // throws, so the fields are never filled and the login is never submitted.
                if (binding != null) {
                    ((TextInputEditText) binding.userNameInput).setText(userName);
                    ((TextInputEditText) binding.userEmailInput).setText(userEmail);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Submission runs only after both fields are set, so submitLogin sees the values
                // passed in.
                activity.submitLogin();
                return Unit.INSTANCE;
        }
    }
}

/*
 * Observes activity lifecycle callbacks in one of two modes fixed by the constructor in kind, with
 * target holding that mode's state. In mode 0 the resume and pause callbacks keep the
 * CallStateTracker's isDispositionVisible flag in step with whether a DispositionActivity is in
 * front. In mode 1 onActivityCreated reads a message id and an analytics bundle from the launching
 * intent's extras, skipping intents whose id was already seen. Every other callback returns
 * without doing anything in either mode.
 */
package com.quadetec.mobilego.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity;

import java.util.ArrayDeque;

import com.google.firebase.messaging.MessagingAnalytics;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    // 0: reports disposition screen visibility to a CallStateTracker; otherwise: logs notification opens
    public final int kind;
    /**
     * A CallStateTracker in mode 0 or an ArrayDeque of message id strings in mode 1; callbacks
     * cast it by kind, so a mismatched pair would throw ClassCastException.
     */
    public final Object target;

    private final void onActivityAttached(Activity activity) {
    }

    private final void onActivityDetached(Activity activity) {
    }

    public ActivityLifecycleTracker(CallStateTracker callStateTracker) {
        this.kind = 0;
        this.target = callStateTracker;
    }

    /**
     * No code here removes entries, so the deque grows by one for each distinct message id; 10 is
     * only the initial capacity.
     */
    public ActivityLifecycleTracker() {
        this.kind = 1;
        this.target = new ArrayDeque(10);
    }

    private final void onActivityBackground(Activity activity) {
    }

    private final void onActivityForeground(Activity activity) {
    }

    private final void onActivityFinished(Activity activity) {
    }

    private final void onActivityState(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        switch (this.kind) {
            case 0:
                return;
            default:
                Intent intent = activity.getIntent();
                if (intent == null) {
                    return;
                }
                ArrayDeque seenMessageIds = (ArrayDeque) this.target;
                Bundle analyticsData = null;
                // Reading extras can throw a RuntimeException; it is caught and logged below, and
                // because getBundle is the last step, analyticsData stays null and nothing further
                // happens.
                try {
                    Bundle intentExtras = intent.getExtras();
                    if (intentExtras != null) {
                        // google.message_id wins; message_id is read only when that key is absent.
                        // If both are null or empty, the duplicate check is skipped and the intent
                        // is handled on every creation.
                        String messageId = intentExtras.getString("google.message_id");
                        if (messageId == null) {
                            messageId = intentExtras.getString("message_id");
                        }
                        // Each message is handled only once
                        if (!TextUtils.isEmpty(messageId)) {
                            // A known id means the same intent is creating an activity again, as
                            // after recreation, so the method returns before any analytics work.
                            if (seenMessageIds.contains(messageId)) {
                                return;
                            }
                            seenMessageIds.add(messageId);
                        }
                        analyticsData = intentExtras.getBundle("gcm.n.analytics_data");
                    }
                } catch (RuntimeException e) {
                    Log.w("FirebaseMessaging", "Failed trying to get analytics data from Intent extras.", e);
                }
                boolean shouldLogAnalytics = false;
                if (analyticsData != null) {
                    // Analytics handling needs the bundle present and google.c.a.e exactly "1"; a
                    // missing key or a value such as "0" or "true" falls through to the plain
                    // return.
                    shouldLogAnalytics = "1".equals(analyticsData.getString("google.c.a.e"));
                }
                if (shouldLogAnalytics) {
                    // Firebase's public notification-open logger does the track-conversion check
                    // (google.c.a.tc "1" sets the conversion user property when analytics is
                    // present, else only logs) and then logs the "_no" event for every bundle
                    // that passed the google.c.a.e check.
                    MessagingAnalytics.logNotificationOpen(analyticsData);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        int i = this.kind;
        switch (i) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        switch (this.kind) {
            case 0:
                ((CallStateTracker) this.target).isDispositionVisible = activity instanceof DispositionActivity;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        int i = this.kind;
        switch (i) {
            case 0:
                // Pausing another activity leaves the flag as the last resume set it.
                if (activity instanceof DispositionActivity) {
                    ((CallStateTracker) this.target).isDispositionVisible = false;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        int i = this.kind;
        switch (i) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        int i = this.kind;
        switch (i) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        int i = this.kind;
        switch (i) {
            case 0:
                return;
            default:
                return;
        }
    }
}

/*
 * Activity lifecycle callbacks that keep PhoneUtils.foregroundActivityRef pointing at the resumed
 * activity. The WeakReference does not keep the activity alive. On pause the reference is cleared
 * only if it still points at the pausing activity, so a pause that comes after another activity
 * has resumed leaves the newer one in place.
 */
package com.quadetec.mobilego.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

// Tracks the activity currently in the foreground.
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedBundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Reference reference = PhoneUtils.foregroundActivityRef;
        if ((reference != null ? (Activity) reference.get() : null) == activity) {
            PhoneUtils.foregroundActivityRef = null;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        PhoneUtils.foregroundActivityRef = new WeakReference<>(activity);
    }
}

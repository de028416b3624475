/*
 * Runs startup work tied to a lifecycle's start and stop callbacks. Each onStart passes a
 * StartupTaskCoroutine built with 1 to v_2.o and drops the result. It then does the same with 2
 * and keeps that f1_2 handle in the application's cachedHandle, which is the only state shared
 * with onStop.
 */
package app.di2;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.quadetec.mobilego.SimCallingApplication;

import ra.e0_2;
import ra.f1_2;
import ra.v_2;

public final class AppJobLifecycleObserver implements DefaultLifecycleObserver {
    public final SimCallingApplication app;

    public AppJobLifecycleObserver(SimCallingApplication app) {
        this.app = app;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // fire-and-forget work on every start
        v_2.o(
                v_2.a(e0_2.b), null, 0, new StartupTaskCoroutine(app, null, 1), 3
        );

        // job kept on the application so that onStop can cancel it
        f1_2 j = app.cachedHandle;
        if (j != null) j.c(null);          // cancel previous if any

        app.cachedHandle = v_2.o(
                v_2.a(e0_2.b), null, 0, new StartupTaskCoroutine(app, null, 2), 3
        );
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        f1_2 j = app.cachedHandle;
        if (j != null) j.c(null);          // stop while backgrounded
        // Cleared so that the next onStart or onStop does not call c on this handle again.
        app.cachedHandle = null;
    }
}

/*
 * Runs startup work tied to a lifecycle's start and stop callbacks. Each onStart passes a
 * StartupTaskCoroutine built with 1 to BuildersKt.launch and drops the result. It then does the same with 2
 * and keeps that Job handle in the application's cachedHandle, which is the only state shared
 * with onStop.
 */
package app.di2;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.quadetec.mobilego.SimCallingApplication;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AppJobLifecycleObserver implements DefaultLifecycleObserver {
    public final SimCallingApplication app;

    public AppJobLifecycleObserver(SimCallingApplication app) {
        this.app = app;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // fire-and-forget work on every start
        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupTaskCoroutine(app, null, 1)
        );

        // job kept on the application so that onStop can cancel it
        Job j = app.job;
        if (j != null) j.cancel(null);          // cancel previous if any

        app.job = BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupTaskCoroutine(app, null, 2)
        );
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Job j = app.job;
        if (j != null) j.cancel(null);          // stop while backgrounded
        // Cleared so that the next onStart or onStop does not call c on this handle again.
        app.job = null;
    }
}

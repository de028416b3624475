/*
 * Reacts to each Result of logging an outgoing call in DialerActivity. Loading only logs. Success
 * and Failure both clear ViewUtils.pendingSource and hand the observer kept in observerRef.element to
 * the call result's removeObserver. A valid id is then recorded on the activity and cached, while a failure or
 * bad id launches CallTask kind 1 instead.
 */
package app.calllog2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;
import com.quadetec.mobilego.util.Failure;
import com.quadetec.mobilego.util.Loading;
import com.quadetec.mobilego.util.Result;
import com.quadetec.mobilego.util.Success;
import com.quadetec.mobilego.util.CallerIdUtils;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CallLogResultObserver implements Observer<Object> {
    public final Ref.ObjectRef observerRef;
    public final DialerActivity activity;
    public final String phoneNumber;
    public final int simSlot;

    public CallLogResultObserver(Ref.ObjectRef observerRef, DialerActivity dialerActivity, String phoneNumber, int simSlot) {
        this.observerRef = observerRef;
        this.activity = dialerActivity;
        this.phoneNumber = phoneNumber;
        this.simSlot = simSlot;
    }

    @Override
    public final void onChanged(Object obj) {
        Ref.ObjectRef observerRef = this.observerRef;
        DialerActivity activity = this.activity;
        String phoneNumber = this.phoneNumber;
        int simSlot = this.simSlot;
        Result result = (Result) obj;
        // Loading only logs and returns, because logging runs while the dial is already in
        // progress.
        if (result instanceof Loading) {
            Log.d("DialerActivity", "Logging call (parallel with dial)...");
            return;
        }
        if (result instanceof Success) {
            Long lValueOf = (Long) ((Success) result).data;
            CallerIdUtils.pendingSource = null;
            Observer observer = (Observer) observerRef.element;
            if (observer != null) {
                activity.getViewModel().getCallResult().removeObserver(observer);
            }
            // A null, zero or negative id counts as a failed log and takes the same CallTask
            // fallback as Failure. The observer is handed to removeObserver a second time on this path.
            if (lValueOf == null || lValueOf.longValue() <= 0) {
                Log.e("DialerActivity", "Invalid call log ID received: " + lValueOf);
                Observer observer2 = (Observer) observerRef.element;
                if (observer2 != null) {
                    activity.getViewModel().getCallResult().removeObserver(observer2);
                }
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallTask(activity, phoneNumber, simSlot, null, 1));
                return;
            }
            Log.d("DialerActivity", "Call logged successfully with ID: " + lValueOf);
            // A valid id goes to onCallLogged with the SIM slot and number. ViewUtils then caches
            // the number and row id together so later lookups see a matching pair.
            activity.onCallLogged(simSlot, phoneNumber, lValueOf.longValue());
            long jLongValue = lValueOf.longValue();
            CallerIdUtils.cachedNumber = phoneNumber;
            CallerIdUtils.cachedRowId = jLongValue;
            // The digits are cleared only when a call status view exists, and then after a 500 ms
            // delay on the main looper.
            if (activity.callStatusView != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new ClearDigitsRunnable(activity, 1), 500L);
                return;
            }
            return;
        }
        // Any Result type besides Loading, Success and Failure throws NoWhenBranchMatchedException.
        if (!(result instanceof Failure)) {
            throw new NoWhenBranchMatchedException();
        }
        Log.e("DialerActivity", "Failed to log call: " + ((Failure) result).message);
        CallerIdUtils.pendingSource = null;
        Observer observer3 = (Observer) observerRef.element;
        if (observer3 != null) {
            activity.getViewModel().getCallResult().removeObserver(observer3);
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallTask(activity, phoneNumber, simSlot, null, 1));
    }
}

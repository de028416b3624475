/*
 * The disposition gate's reopen check (TaskRunnable kind 11 launches it on the CallStateTracker's
 * scope once the disposition screen was left without being submitted). It asks the server for the
 * pending calls; when a disposition is still pending and the disposition screen is not in front,
 * it opens that disposition again from the application, marked to stay open unless the server
 * allows dismissing it. The tracker's launched flag is cleared when the check ends, however it
 * ends, so the next reopen can run.
 */
package app.calls.recording;

import android.app.Application;
import android.util.Log;

import com.quadetec.mobilego.data.remote.models.response.PendingCallsResponse;
import com.quadetec.mobilego.data.remote.models.response.PendingDispositionInfo;
import com.quadetec.mobilego.util.CallStateTracker;
import com.quadetec.mobilego.util.CallerIdHelper;
import com.quadetec.mobilego.util.Success;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PendingDispositionRecheck extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private static final String TAG = "DispositionGate";

    public int label;
    public final CallStateTracker tracker;
    public final Application application;

    public PendingDispositionRecheck(CallStateTracker tracker, Application application, Continuation continuation) {
        super(2, continuation);
        this.tracker = tracker;
        this.application = application;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        return new PendingDispositionRecheck(tracker, application, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((PendingDispositionRecheck) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        try {
            switch (label) {
                case 0:
                    ResultKt.throwOnFailure(result);
                    if (tracker.finished || tracker.isDispositionVisible) {
                        break;
                    }
                    label = 1;
                    result = tracker.callLogRepository.getPendingCalls(this);
                    if (result == suspended) {
                        return suspended;
                    }
                    reopenIfPending(result);
                    break;
                case 1:
                    ResultKt.throwOnFailure(result);
                    reopenIfPending(result);
                    break;
                default:
                    throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        } catch (Throwable t) {
            tracker.launched = false;
            throw t;
        }
        tracker.launched = false;
        return Unit.INSTANCE;
    }

    /** Opens the first pending disposition the answer names, unless the screen came back meanwhile. */
    private void reopenIfPending(Object result) {
        if (!(result instanceof Success) || tracker.finished || tracker.isDispositionVisible) {
            return;
        }
        Object value = ((Success) result).value;
        if (!(value instanceof PendingCallsResponse)) {
            return;
        }
        PendingCallsResponse response = (PendingCallsResponse) value;
        PendingDispositionInfo info = response.getPendingDisposition();
        if (info == null) {
            List<PendingDispositionInfo> list = response.getPendingDispositions();
            if (list != null && !list.isEmpty()) {
                info = list.get(0);
            }
        }
        if (info == null) {
            Log.d(TAG, "reopen check: nothing pending");
            return;
        }
        long simCallId = info.getSimCallId() != null ? info.getSimCallId() : -1L;
        long mobileCallLogId = info.getMobileCallLogId() != null ? info.getMobileCallLogId() : -1L;
        // A disposition the server lets the agent dismiss is reopened dismissible; otherwise the
        // form stays open until it is submitted.
        boolean stayOpen = !Boolean.TRUE.equals(info.getCanDismiss());
        Log.d(TAG, "reopen check: reopening sim=" + simCallId + " mobile=" + mobileCallLogId);
        CallerIdHelper.INSTANCE.launchDisposition(application, simCallId, mobileCallLogId, info.getCallSource(),
                info.getCampaignId(), info.getCampaignLeadId(), info.getPhoneNumber(), 0L, 0L, true, stayOpen, true);
    }
}

/*
 * Two coroutine bodies share this class, with taskIndex fixed by whichever constructor is used.
 * Task 0 comes from CallQueueService with a PendingCall, and task 1 comes from
 * OutboundRequestActivity with a number string. Both build an Intent for CallQueueActivity that
 * carries the number and simCallId, and start it from the stored context. payload holds whichever
 * object the constructor received and is cast back in create and invokeSuspend.
 */
package app.recording;

import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.quadetec.mobilego.data.remote.models.response.PendingCall;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity;
import com.quadetec.mobilego.service.CallQueueService;
import com.quadetec.mobilego.util.PhoneUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Launches CallQueueActivity for a call: (0) from CallQueueService for a pending call, then reschedules polling,
// (1) from OutboundRequestActivity after a successful call request, passing on campaign extras.
public final class StartCallQueueLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int taskIndex;
    public final ContextWrapper context;
    public final long simCallId;
    /**
     * A PendingCall when taskIndex is 0, a String when it is 1; a mismatch fails with
     * ClassCastException at the cast.
     */
    public final Object payload;
    public StartCallQueueLambda(OutboundRequestActivity outboundRequestActivity, long callId, String number, Continuation continuation) { super(2, continuation); this.taskIndex = 1; this.context = outboundRequestActivity; this.simCallId = callId; this.payload = number; }
    public StartCallQueueLambda(CallQueueService callQueueService, PendingCall pendingCall, long callId, Continuation continuation) { super(2, continuation); this.taskIndex = 0; this.context = callQueueService; this.payload = pendingCall; this.simCallId = callId; }
    /**
     * Rebuilds through the matching constructor so the copy keeps task, context, id and payload;
     * any index other than 0 takes the activity path.
     */
    @Override public final Continuation create(Object value, Continuation continuation) { switch (taskIndex) { case 0: return new StartCallQueueLambda((CallQueueService) context, (PendingCall) payload, simCallId, continuation); default: { OutboundRequestActivity outboundRequestActivity = (OutboundRequestActivity) context; String number = (String) payload; return new StartCallQueueLambda(outboundRequestActivity, simCallId, number, continuation); } } }
    /**
     * Both branches run the body once and return unit, discarding invokeSuspend's own value.
     */
    @Override public final Object invoke(Object scopeArg, Object continuationArg) { int i = taskIndex; CoroutineScope coroutineScope = (CoroutineScope) scopeArg; Continuation continuation = (Continuation) continuationArg; switch (i) { case 0: { StartCallQueueLambda create = (StartCallQueueLambda) create(coroutineScope, continuation); Unit unit = Unit.INSTANCE; create.invokeSuspend(unit); return unit; } default: { StartCallQueueLambda create = (StartCallQueueLambda) create(coroutineScope, continuation); Unit unit = Unit.INSTANCE; create.invokeSuspend(unit); return unit; } } }
    /**
     * Task 0 sends the raw phone number, always adds simCallId, and then reschedules polling with
     * readPollIntervalMillis. Task 1 converts the number with PhoneUtils.toDialNumber and adds
     * simCallId only when positive. It adds campaign extras only when extra_campaign_id is above
     * 0, where the default -1 means none, and the next index starts at 0. Status and name are
     * copied only when present. Success sets result 1. Any exception is logged, shown in a short
     * toast and sets result 2. The activity finishes in both cases.
     */
    @Override public final Object invokeSuspend(Object result) { int i = taskIndex; Unit unit = Unit.INSTANCE; Object payloadValue = payload; long callId = simCallId; ContextWrapper contextWrapper = context; switch (i) { case 0: { CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED; ResultKt.throwOnFailure(result); CallQueueService callQueueService = (CallQueueService) contextWrapper; Intent intent = new Intent(callQueueService, (Class<?>) CallQueueActivity.class); PendingCall pendingCall = (PendingCall) payloadValue; intent.addFlags(880803840); intent.putExtra("extra_auto_dial_number", pendingCall.getPhoneNumber()); intent.putExtra("extra_sim_call_id", callId); callQueueService.startActivity(intent); callQueueService.schedulePolling(callQueueService.readPollIntervalMillis()); return unit; } default: { CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED; ResultKt.throwOnFailure(result); OutboundRequestActivity outboundRequestActivity = (OutboundRequestActivity) contextWrapper; String number = (String) payloadValue; int resultNone = OutboundRequestActivity.RESULT_NONE; String dialNumber = PhoneUtils.toDialNumber(number); Log.d("OutboundRequest", "initiateCall success: simCallId=" + callId + " launching CallQueueActivity dial=" + dialNumber); try { long longExtra = outboundRequestActivity.getIntent().getLongExtra("extra_campaign_id", -1L); Long campaignId = longExtra > 0 ? Long.valueOf(longExtra) : null; Intent intent2 = new Intent(outboundRequestActivity, (Class<?>) CallQueueActivity.class); intent2.putExtra("extra_auto_dial_number", dialNumber); if (callId > 0) { intent2.putExtra("extra_sim_call_id", callId); } if (campaignId != null) { intent2.putExtra("extra_campaign_auto_dial_campaign_id", campaignId.longValue()); intent2.putExtra("extra_campaign_auto_dial_next_index", 0); String stringExtra = outboundRequestActivity.getIntent().getStringExtra("extra_campaign_status"); if (stringExtra != null) { intent2.putExtra("extra_campaign_status", stringExtra); } String stringExtra2 = outboundRequestActivity.getIntent().getStringExtra("extra_campaign_name"); if (stringExtra2 != null) { intent2.putExtra("extra_campaign_name", stringExtra2); } } intent2.addFlags(335544320); outboundRequestActivity.startActivity(intent2); outboundRequestActivity.setResult(1); } catch (Exception e) { Log.e("OutboundRequest", "Failed to start CallQueueActivity", e); Toast.makeText(outboundRequestActivity, "Error: " + e.getMessage(), 0).show(); outboundRequestActivity.setResult(2); } outboundRequestActivity.finish(); return unit; } } }
}

/*
 * Single-body coroutine that gathers display data for a pending call and passes it to
 * PhoneUtils.presentOutboundRequest, together with the ring time, auto-accept setting and auto-dial
 * decision. All inputs are fixed in the constructor and copied by create; invoke runs the body
 * once and returns unit.
 */
package app.recording;

import com.quadetec.mobilego.data.remote.models.response.PendingCall;
import com.quadetec.mobilego.service.CallQueueService;
import com.quadetec.mobilego.util.NumberMaskingUtils;
import com.quadetec.mobilego.util.PhoneUtils;

import app.telephony.CallHelper;

import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Resolves the title and masked number of a pending call and hands them to PhoneUtils.presentOutboundRequest.
public final class PendingCallUpdateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CallQueueService service;
    public final PendingCall call;
    public final boolean autoDial;
    public final int ringSeconds;
    public final boolean autoAccept;
    public PendingCallUpdateLambda(CallQueueService callQueueService, PendingCall pendingCall, boolean autoDial, int ringSeconds, boolean autoAccept, Continuation continuation) { super(2, continuation); this.service = callQueueService; this.call = pendingCall; this.autoDial = autoDial; this.ringSeconds = ringSeconds; this.autoAccept = autoAccept; }
    @Override public final Continuation create(Object value, Continuation continuation) { int i = ringSeconds; boolean z = autoAccept; return new PendingCallUpdateLambda(service, call, autoDial, i, z, continuation); }
    @Override public final Object invoke(Object scopeArg, Object continuationArg) { PendingCallUpdateLambda create = (PendingCallUpdateLambda) create((CoroutineScope) scopeArg, (Continuation) continuationArg); Unit unit = Unit.INSTANCE; create.invokeSuspend(unit); return unit; }
    /**
     * The title comes from CallQueueService.buildCallTitle. The number comes from
     * resolveMaskedNumberWithDefaults, given the lead name, phone number, display form and masked
     * flag. Auto-dial holds when the caller asked for it or when CallHelper.isClickToCallSource
     * accepts the call's source. For example, autoDial false with a click-to-call source still
     * presents as auto-dial.
     */
    @Override public final Object invokeSuspend(Object result) { CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED; ResultKt.throwOnFailure(result); CallQueueService callQueueService = service; PendingCall pendingCall = call; String title = CallQueueService.buildCallTitle(callQueueService, pendingCall); Set crmSourceKeys = NumberMaskingUtils.CRM_SOURCE_KEYS; String maskedNumber = NumberMaskingUtils.resolveMaskedNumberWithDefaults(callQueueService, pendingCall.getLeadName(), pendingCall.getPhoneNumber(), pendingCall.getPhoneDisplay(), pendingCall.getNumberMasked(), 224); boolean autoDialOrClickToCall = autoDial || CallHelper.isClickToCallSource(pendingCall.getSource()); PhoneUtils.presentOutboundRequest(callQueueService, pendingCall, ringSeconds, autoAccept, autoDialOrClickToCall, title, maskedNumber); return Unit.INSTANCE; }
}

/*
 * Single-body coroutine that gathers display data for a pending call and passes it to
 * PhoneUtils.presentOutboundRequest, together with the attempt, speaker setting and auto-dial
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

// Resolves the title and masked number of a pending call and hands them to PhoneUtils.presentOutboundRequest.
public final class PendingCallUpdateLambda extends aa.g_2 implements ha.p_2 {
    public final CallQueueService service;
    public final PendingCall call;
    public final boolean autoDial;
    public final int attempt;
    public final boolean speakerOn;
    public PendingCallUpdateLambda(CallQueueService callQueueService, PendingCall pendingCall, boolean autoDial, int attempt, boolean speakerOn, y9.d_2 continuation) { super(2, continuation); this.service = callQueueService; this.call = pendingCall; this.autoDial = autoDial; this.attempt = attempt; this.speakerOn = speakerOn; }
    @Override public final y9.d_2 create(Object value, y9.d_2 continuation) { int i = attempt; boolean z = speakerOn; return new PendingCallUpdateLambda(service, call, autoDial, i, z, continuation); }
    @Override public final Object invoke(Object scopeArg, Object continuationArg) { PendingCallUpdateLambda create = (PendingCallUpdateLambda) create((ra.t_2) scopeArg, (y9.d_2) continuationArg); u9.l_2 unit = u9.l_2.a; create.invokeSuspend(unit); return unit; }
    /**
     * The title comes from CallQueueService.buildCallTitle. The number comes from
     * resolveMaskedNumberWithDefaults, given the lead name, phone number, display form and masked
     * flag. Auto-dial holds when the caller asked for it or when CallHelper.isClickToCallSource
     * accepts the call's source. For example, autoDial false with a click-to-call source still
     * presents as auto-dial.
     */
    @Override public final Object invokeSuspend(Object result) { z9.a_2 suspended = z9.a_2.COROUTINE_SUSPENDED; p4.e_2.v(result); CallQueueService callQueueService = service; PendingCall pendingCall = call; String title = CallQueueService.buildCallTitle(callQueueService, pendingCall); Set crmSourceKeys = NumberMaskingUtils.CRM_SOURCE_KEYS; String maskedNumber = NumberMaskingUtils.resolveMaskedNumberWithDefaults(callQueueService, pendingCall.getLeadName(), pendingCall.getPhoneNumber(), pendingCall.getPhoneDisplay(), pendingCall.getNumberMasked(), 224); boolean autoDialOrClickToCall = autoDial || CallHelper.isClickToCallSource(pendingCall.getSource()); PhoneUtils.presentOutboundRequest(callQueueService, pendingCall, attempt, speakerOn, autoDialOrClickToCall, title, maskedNumber); return u9.l_2.a; }
}

/*
 * Runs one coroutine step that asks the activity's mobile call repository to sync, placing the
 * call's received timestamp in the inbound or outbound slot according to direction. create copies
 * the captured activity, direction and timestamp into a fresh instance, and invoke builds one and
 * runs invokeSuspend on it straight away, returning Unit.
 */
package app.calls.listeners;

import app.calllog.CallRepository;

import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ActiveCallBackgroundCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ActiveCallActivity this$0;
    public final boolean $inbound;
    public final long $receivedMs;

    public ActiveCallBackgroundCoroutine(ActiveCallActivity activity, boolean inbound, long receivedMs, Continuation completion) {
        super(2, completion);
        this.this$0 = activity;
        this.$inbound = inbound;
        this.$receivedMs = receivedMs;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new ActiveCallBackgroundCoroutine(this.this$0, this.$inbound, this.$receivedMs, completion);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        ((ActiveCallBackgroundCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        CallRepository callRepository = this.this$0.getMobileCallRepository();
        // The unused direction gets -1: for an inbound call received at 5000 ms the call becomes
        // triggerSync(0, -1, 5000, true), and for an outbound one triggerSync(0, 5000, -1, true).
        long outboundMs = (this.$inbound ? -1L : this.$receivedMs);
        long inboundMs = (this.$inbound ? this.$receivedMs : -1L);
        callRepository.triggerSync(0L, outboundMs, inboundMs, true);
        return Unit.INSTANCE;
    }
}

/*
 * Twelve coroutine bodies for CallQueueService share this one class and are told apart by
 * taskIndex, which create copies into each fresh instance. invoke builds that instance for the
 * given scope and continuation and runs invokeSuspend once with the unit value. No body contains a
 * suspending call, so each finishes within that call. The polling bodies end by asking the service
 * to schedule its next poll.
 */
package app.recording;

import com.quadetec.mobilego.service.CallQueueService;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Coroutine bodies run for CallQueueService: most reschedule polling with the configured interval,
// task 8 with a fixed 20 s delay, and the last one returns the larger of two preference values.
public final class CallQueueLoop extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects both the body and the return path. Any value outside 0–10 falls into the default
     * branch of create, invoke and invokeSuspend, so it behaves exactly like 11.
     */
    public final int taskIndex;
    public final CallQueueService service;
    /**
     * super(2, ...) declares a two-argument lambda, matching invoke's scope and continuation
     * parameters.
     */
    public CallQueueLoop(CallQueueService callQueueService, Continuation continuation, int i) { super(2, continuation); this.taskIndex = i; this.service = callQueueService; }
    /**
     * create ignores value and returns a new instance with the same service and task, bound to the
     * given continuation. An out-of-range index is normalised here; for example, 15 becomes a new
     * instance with index 11.
     */
    @Override public final Continuation create(Object value, Continuation continuation) { switch (taskIndex) { case 0: return new CallQueueLoop(service, continuation, 0); case 1: return new CallQueueLoop(service, continuation, 1); case 2: return new CallQueueLoop(service, continuation, 2); case 3: return new CallQueueLoop(service, continuation, 3); case 4: return new CallQueueLoop(service, continuation, 4); case 5: return new CallQueueLoop(service, continuation, 5); case 6: return new CallQueueLoop(service, continuation, 6); case 7: return new CallQueueLoop(service, continuation, 7); case 8: return new CallQueueLoop(service, continuation, 8); case 9: return new CallQueueLoop(service, continuation, 9); case 10: return new CallQueueLoop(service, continuation, 10); default: return new CallQueueLoop(service, continuation, 11); } }
    /**
     * Branches 0–10 discard what invokeSuspend returns and report unit. Only the default branch
     * returns invokeSuspend's value, which is how the Integer computed by body 11 reaches the
     * caller.
     */
    @Override public final Object invoke(Object scopeArg, Object continuationArg) { int i = taskIndex; CoroutineScope coroutineScope = (CoroutineScope) scopeArg; Continuation continuation = (Continuation) continuationArg; switch (i) { case 0: { CallQueueLoop create = (CallQueueLoop) create(coroutineScope, continuation); Unit unit = Unit.INSTANCE; create.invokeSuspend(unit); return unit; } case 1: { CallQueueLoop create = (CallQueueLoop) create(coroutineScope, continuation); Unit unit = Unit.INSTANCE; create.invokeSuspend(unit); return unit; } case 2: { CallQueueLoop create = (CallQueueLoop) create(coroutineScope, continuation); Unit unit = Unit.INSTANCE; create.invokeSuspend(unit); return unit; } case 3: { CallQueueLoop create = (CallQueueLoop) create(coroutineScope, continuation); Unit unit = Unit.INSTANCE; create.invokeSuspend(unit); return unit; } case 4: { CallQueueLoop create = (CallQueueLoop) create(coroutineScope, continuation); Unit unit = Unit.INSTANCE; create.invokeSuspend(unit); return unit; } case 5: { CallQueueLoop create = (CallQueueLoop) create(coroutineScope, continuation); Unit unit = Unit.INSTANCE; create.invokeSuspend(unit); return unit; } case 6: { CallQueueLoop create = (CallQueueLoop) create(coroutineScope, continuation); Unit unit = Unit.INSTANCE; create.invokeSuspend(unit); return unit; } case 7: { CallQueueLoop create = (CallQueueLoop) create(coroutineScope, continuation); Unit unit = Unit.INSTANCE; create.invokeSuspend(unit); return unit; } case 8: { CallQueueLoop create = (CallQueueLoop) create(coroutineScope, continuation); Unit unit = Unit.INSTANCE; create.invokeSuspend(unit); return unit; } case 9: { CallQueueLoop create = (CallQueueLoop) create(coroutineScope, continuation); Unit unit = Unit.INSTANCE; create.invokeSuspend(unit); return unit; } case 10: { CallQueueLoop create = (CallQueueLoop) create(coroutineScope, continuation); Unit unit = Unit.INSTANCE; create.invokeSuspend(unit); return unit; } default: return ((CallQueueLoop) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE); } }
    /**
     * Each body first passes the incoming result to ResultKt.throwOnFailure, then does its work. The default body
     * returns the larger of getRetryCount and getSimSlotHint; for example, 3 and 1 give 3.
     */
    @Override public final Object invokeSuspend(Object result) { int i = taskIndex; Unit unit = Unit.INSTANCE; CallQueueService callQueueService = service; switch (i) { case 0: { ResultKt.throwOnFailure(result); callQueueService.schedulePolling(callQueueService.readPollIntervalMillis()); return unit; } case 1: { ResultKt.throwOnFailure(result); callQueueService.schedulePolling(callQueueService.readPollIntervalMillis()); return unit; } case 2: { ResultKt.throwOnFailure(result); callQueueService.schedulePolling(callQueueService.readPollIntervalMillis()); return unit; } case 3: { ResultKt.throwOnFailure(result); callQueueService.schedulePolling(callQueueService.readPollIntervalMillis()); return unit; } case 4: { ResultKt.throwOnFailure(result); callQueueService.schedulePolling(callQueueService.readPollIntervalMillis()); return unit; } case 5: { ResultKt.throwOnFailure(result); callQueueService.schedulePolling(callQueueService.readPollIntervalMillis()); return unit; } case 6: { ResultKt.throwOnFailure(result); callQueueService.schedulePolling(callQueueService.readPollIntervalMillis()); return unit; } case 7: { ResultKt.throwOnFailure(result); callQueueService.schedulePolling(callQueueService.readPollIntervalMillis()); return unit; } case 8: { ResultKt.throwOnFailure(result); callQueueService.schedulePolling(20000L); return unit; } case 9: { ResultKt.throwOnFailure(result); callQueueService.schedulePolling(callQueueService.readPollIntervalMillis()); return unit; } case 10: { ResultKt.throwOnFailure(result); callQueueService.schedulePolling(callQueueService.readPollIntervalMillis()); return unit; } default: { ResultKt.throwOnFailure(result); return new Integer(Math.max(callQueueService.getAppPreferences().getWebMissingRecordingCount(), callQueueService.getAppPreferences().webMissingRecordingServerCount())); } } }
}

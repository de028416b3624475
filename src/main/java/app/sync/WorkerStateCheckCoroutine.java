/*
 * Two small predicates share one class, and kind chooses between them. invoke never evaluates on
 * the receiver; it asks create for a new instance with the same kind, stores the argument there
 * and runs invokeSuspend with Unit. The body returns its Boolean at once and never suspends.
 */
package app.sync;

import com.quadetec.mobilego.util.DefaultTaggedPayload;
import com.quadetec.mobilego.util.TaggedPayload;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.SharingCommand;

// kind 0: true unless the payload is a DefaultTaggedPayload; kind 1: true unless the command is START.
public final class WorkerStateCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The predicate's input, written by create onto the new instance. The factory instance leaves
     * it unset.
     */
    public Object value;
    public final int kind;

    public WorkerStateCheckCoroutine(int arity, Continuation continuation, int kind) {
        super(arity, continuation);
        this.kind = kind;
    }

    @Override
    public final Continuation create(java.lang.Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                // A new instance per call keeps each evaluation's value separate, so overlapping
                // calls cannot overwrite each other's argument.
                WorkerStateCheckCoroutine coroutine = new WorkerStateCheckCoroutine(2, continuation, 0);
                coroutine.value = obj;
                return coroutine;
            }
            default: {
                WorkerStateCheckCoroutine coroutine = new WorkerStateCheckCoroutine(2, continuation, 1);
                coroutine.value = obj;
                return coroutine;
            }
        }
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        switch (this.kind) {
            case 0:
                // Kind 0 expects a TaggedPayload and kind 1 a SharingCommand. An argument of
                // another type throws ClassCastException here.
                return ((WorkerStateCheckCoroutine) create((TaggedPayload) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((WorkerStateCheckCoroutine) create((SharingCommand) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        switch (this.kind) {
            case 0:
                // Rethrows if the resume value is a failed Result. Unit passes through unchanged.
                ResultKt.throwOnFailure(obj);
                return !(this.value instanceof DefaultTaggedPayload);
            default:
                ResultKt.throwOnFailure(obj);
                // STOP and STOP_AND_RESET_REPLAY_CACHE give true; only START gives false.
                return this.value != SharingCommand.START;
        }
    }
}

/*
 * A suspend function with no arguments of its own. Each call returns a new FlowCombiner wrapping a
 * SessionActionLambda bound to the worker's sessionRepository. invoke receives only the
 * Continuation, creates a new instance with the same worker and kind, and runs its body with Unit.
 * The body returns at once without suspending, with kind 0 building the action with 4.
 */
package app.sync;

import app.calllog.SessionActionLambda;
import app.calllog.SessionRepository;
import app.flow.FlowCombiner;

import com.quadetec.mobilego.worker.ShiftSessionWorker;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

// Builds a FlowCombiner over the worker's session repository; kind selects the repository action (4 or 1).
public final class ShiftSessionCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final int kind;
    public final ShiftSessionWorker worker;

    /**
     * Arity 1 counts the Continuation as the only parameter, matching Function1.
     */
    public ShiftSessionCoroutine(ShiftSessionWorker shiftSessionWorker, Continuation continuation, int i) {
        super(1, continuation);
        this.kind = i;
        this.worker = shiftSessionWorker;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Any kind other than 0 becomes 1 in the copy.
        switch (this.kind){
            case 0:
                return new ShiftSessionCoroutine(this.worker, continuation, 0);
            default:
                return new ShiftSessionCoroutine(this.worker, continuation, 1);
        }
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        Continuation continuation = (Continuation) obj;
        switch (this.kind){
            case 0:
                return ((ShiftSessionCoroutine) create(continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ShiftSessionCoroutine) create(continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        switch (this.kind) {
            case 0: {
                ResultKt.throwOnFailure(obj);
                SessionRepository repository = this.worker.sessionRepository;
                // Each call builds a new action and a new combiner; nothing is cached between
                // calls.
                SessionActionLambda action = new SessionActionLambda(repository, 4);
                return new FlowCombiner(action);
            }
            default: {
                ResultKt.throwOnFailure(obj);
                SessionRepository repository = this.worker.sessionRepository;
                // Every kind except 0 lands here, so an unexpected kind behaves like 1.
                SessionActionLambda action = new SessionActionLambda(repository, 1);
                return new FlowCombiner(action);
            }
        }
    }
}

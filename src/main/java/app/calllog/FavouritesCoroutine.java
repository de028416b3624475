/*
 * Runs one of five CallRepository tasks as a coroutine body, picked by kind, and none of them
 * suspends. The tasks are loading the local call log, loading favourites, and two sync-state
 * writes that each end with notifyDataChanged. create makes a new instance with the same
 * repository and kind, and invoke runs its invokeSuspend at once. Kinds 0 and 4 both read
 * fetchLocalCallLogs with 500, but only kind 0 passes the result through CollectionsKt.sortedWith with
 * CallerIdUtils.defaultBackoffPolicy(). The favourites task reports its outcome as a
 * Result: a TaggedObjectPayload (a Success) or a Failure, as the favourites screen tests them.
 */
package app.calllog;

import kotlin.Unit;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.Failure;
import com.quadetec.mobilego.util.Result;
import com.quadetec.mobilego.util.TaggedObjectPayload;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.collections.CollectionsKt;

public final class FavouritesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Values 0 to 3 pick their own branch. Any other value behaves as 4, and create turns it into
     * 4.
     */
    public final int kind;
    public final CallRepository viewModel;

    public FavouritesCoroutine(CallRepository callRepository, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.viewModel = callRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new FavouritesCoroutine(this.viewModel, continuation, 0);
            case 1:
                return new FavouritesCoroutine(this.viewModel, continuation, 1);
            case 2:
                return new FavouritesCoroutine(this.viewModel, continuation, 2);
            case 3:
                return new FavouritesCoroutine(this.viewModel, continuation, 3);
            default:
                return new FavouritesCoroutine(this.viewModel, continuation, 4);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((FavouritesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((FavouritesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            // Kinds 2 and 3 discard the body's return value and report Unit.INSTANCE, which is
            // also what those bodies return.
            case 2:
                ((FavouritesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                ((FavouritesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                return ((FavouritesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Result taggedPayload;
        Unit unit = Unit.INSTANCE;
        CallRepository callRepository = this.viewModel;
        switch (this.kind) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return CollectionsKt.sortedWith(CallRepository.fetchLocalCallLogs(callRepository, 500), CallerIdUtils.defaultBackoffPolicy());
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                try {
                    // Starred contacts and saved favourites are combined through mergeCallLogs and
                    // wrapped in a TaggedObjectPayload. An Exception from any of the three calls
                    // becomes a Failure with its message, or "Failed to load
                    // favourites" when the message is null, so it is returned as a payload instead
                    // of propagating.
                    taggedPayload = new TaggedObjectPayload(CallRepository.mergeCallLogs(callRepository, CallRepository.fetchStarredContacts(callRepository), CallRepository.loadFavoriteContacts(callRepository)));
                } catch (Exception e) {
                    String message = e.getMessage();
                    if (message == null) {
                        message = "Failed to load favourites";
                    }
                    taggedPayload = new Failure(6, message, null);
                }
                return taggedPayload;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Sets last sync to 0 with flag true before notifyDataChanged runs, so the
                // notification follows the reset.
                callRepository.setLastSync(0L, true);
                callRepository.notifyDataChanged();
                return unit;
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Writes 1, -1, -1 and false through updateSyncState before notifyDataChanged
                // runs.
                callRepository.updateSyncState(1L, false);
                callRepository.notifyDataChanged();
                return unit;
            default:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return CallRepository.fetchLocalCallLogs(callRepository, 500);
        }
    }
}

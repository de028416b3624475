/*
 * Coroutine body of the disposition form's submit button (DispositionActionClickListener): it
 * runs submitDispositionFlow on the screen with the form definition and the trimmed answers keyed
 * by field, which sends the form and, when the server rejects the call reference, retries with a
 * re-resolved call log id or the pending disposition's ids. Launched on the screen's lifecycle
 * scope.
 */
package app.callqueue;

import androidx.lifecycle.DispositionUpdateCoroutineKt;

import com.quadetec.mobilego.data.remote.models.response.DispositionFormDefinition;
import com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity;

import java.util.LinkedHashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DispositionSubmitTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int label;
    public final DispositionActivity activity;
    public final DispositionFormDefinition definition;
    public final LinkedHashMap answers;

    public DispositionSubmitTask(DispositionActivity activity, DispositionFormDefinition definition, LinkedHashMap answers, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.definition = definition;
        this.answers = answers;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        return new DispositionSubmitTask(activity, definition, answers, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((DispositionSubmitTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                if (DispositionUpdateCoroutineKt.submitDispositionFlow(activity, definition, answers, this) == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}

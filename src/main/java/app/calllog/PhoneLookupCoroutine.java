/*
 * Runs one of two phone-number lookups for a CallRepository as a coroutine body, chosen by kind.
 * Kind 0 defers to the repository's lookupByNumber, and any other kind resolves caller information
 * through PhoneUtils using the repository's context. create builds a fresh instance with the same
 * repository, number and kind, and invoke runs that instance's invokeSuspend straight away.
 * Neither branch suspends, so each returns its lookup result directly.
 */
package app.calllog;

import android.content.Context;

import kotlin.Unit;
import com.quadetec.mobilego.util.PhoneUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PhoneLookupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Fixed at construction; create copies it so that the fresh instance runs the same branch.
     */
    public final int kind;
    public final CallRepository viewModel;
    public final String phoneNumber;

    public PhoneLookupCoroutine(CallRepository callRepository, String str, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.viewModel = callRepository;
        this.phoneNumber = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new PhoneLookupCoroutine(this.viewModel, this.phoneNumber, continuation, 0);
            default:
                return new PhoneLookupCoroutine(this.viewModel, this.phoneNumber, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((PhoneLookupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((PhoneLookupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return this.viewModel.lookupCallerId(this.phoneNumber, this);
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Context context = this.viewModel.context;
                Intrinsics.checkNotNullParameter(context, "context");
                String phoneNumber = this.phoneNumber;
                Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
                // Number information that PhoneUtils.isUsableInfo rejects is replaced with null,
                // so resolveCallerInfo only ever receives usable info or null.
                String numberInfo = PhoneUtils.lookupNumberInfo(context, phoneNumber, null);
                if (numberInfo != null) {
                    if (!PhoneUtils.isUsableInfo(numberInfo)) {
                        numberInfo = null;
                    }
                }
                return PhoneUtils.resolveCallerInfo(context, phoneNumber, numberInfo, null, null);
        }
    }
}

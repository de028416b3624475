/*
 * Carries a suspended CallRepository.fetchDispositionForm call: on resume it stores the incoming
 * value in result, sets the sign bit of label and calls fetchDispositionForm again with itself.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ServiceYContinuation extends ContinuationImpl {
    public int label;

    @NonNull
    public final CallRepository owner;

    /**
     * This class never writes phone.
     */
    public String phone;

    @Nullable
    public Object result;

    public ServiceYContinuation(CallRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@Nullable Object obj) {
        this.result = obj;
        // ORing keeps any lower bits of label intact.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchDispositionForm(0L, this);
    }
}

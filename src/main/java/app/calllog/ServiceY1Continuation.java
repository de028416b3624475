/*
 * Carries a suspended CallRepository.refreshUserSession call: on resume it stores the incoming
 * value in result, sets the sign bit of label and calls refreshUserSession again with itself.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ServiceY1Continuation extends ContinuationImpl {
    public int label;

    @NonNull
    public final CallRepository owner;

    /**
     * This class writes none of phone, service or timestamp.
     */
    public String phone;

    @Nullable
    public Object result;

    public CallRepository service;

    public Long timestamp;

    public ServiceY1Continuation(CallRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@Nullable Object obj) {
        this.result = obj;
        // ORing keeps any lower bits of label intact.
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshUserSession(null, null, null, null, null, null, this);
    }
}

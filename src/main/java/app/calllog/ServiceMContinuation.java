/*
 * Carries a suspended CallRepository.ensureApiToken call: on resume it stores the incoming value
 * in result, sets the sign bit of label and calls ensureApiToken again with itself.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ServiceMContinuation extends ContinuationImpl {
    @Nullable
    public Object result;

    /**
     * This class writes none of the fields other than result, label and owner; they stay public
     * for the code driving this frame.
     */
    public CallRepository service;

    public Long endTime;

    public Long durationSeconds;

    public int label;

    @NonNull
    public final CallRepository owner;

    public String phone;

    public String normalizedPhone;

    public boolean force;

    public Long startTime;

    public ServiceMContinuation(CallRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@Nullable Object obj) {
        this.result = obj;
        // ORing keeps any lower bits of label intact.
        this.label |= Integer.MIN_VALUE;
        return this.owner.ensureApiToken(null, this);
    }
}

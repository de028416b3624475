/*
 * Carries a suspended CallRepository.refreshDeviceToken call: on resume it stores the incoming
 * value in result, sets the sign bit of label and calls refreshDeviceToken again with itself.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ServiceXContinuation extends ContinuationImpl {
    @Nullable
    public Object result;

    public int label;

    @NonNull
    public final CallRepository owner;

    /**
     * This class writes none of service, phone or force.
     */
    public CallRepository service;

    public String phone;

    public boolean force;

    public ServiceXContinuation(CallRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@Nullable Object obj) {
        this.result = obj;
        // ORing keeps any lower bits of label intact.
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshDeviceToken(null, null, null, null, null, false, this);
    }
}

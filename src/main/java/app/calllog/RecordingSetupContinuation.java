/*
 * Carries a suspended CallRepository.syncPushSingleCall call: on resume it stores the incoming
 * value in result, sets the sign bit of label and calls syncPushSingleCall again with itself.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RecordingSetupContinuation extends ContinuationImpl {
    /**
     * This class writes none of the fields other than result, label and owner; they stay public
     * for the code driving this frame.
     */
    public String contactName;

    public String normalizedPhone;

    @NonNull
    public final CallRepository owner;

    @Nullable
    public Object result;

    public CallRepository service;

    public String phone;

    public int label;

    public long timestamp;

    public Integer durationSeconds;

    public RecordingSetupContinuation(CallRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@Nullable Object obj) {
        this.result = obj;
        // ORing keeps any lower bits of label intact.
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncPushSingleCall(null, null, 0L, null, null, this);
    }
}

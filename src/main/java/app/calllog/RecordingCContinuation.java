/*
 * Carries a suspended CallRepository.remapCallIdForFile call: on resume it stores the incoming
 * value in result, sets the sign bit of label and re-enters through the static form, passing owner
 * explicitly as its first argument.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;

import java.io.File;
import java.util.Set;

public final class RecordingCContinuation extends ContinuationImpl {
    /**
     * This class writes none of the fields other than result, label and owner.
     */
    public File file;

    public Set ids;

    @NonNull
    public final CallRepository owner;

    @Nullable
    public Object result;

    public CallRepository service;

    public Integer limit;

    public int label;

    public CallLogResponse response;

    public long timestamp;

    public String phone;

    public RecordingCContinuation(CallRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@Nullable Object obj) {
        this.result = obj;
        // ORing keeps any lower bits of label intact.
        this.label |= Integer.MIN_VALUE;
        return this.owner.remapCallIdForFile(0L, null, this);
    }
}

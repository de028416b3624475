/*
 * Carries a suspended PcaRepository.fetchPcaStats call: on resume it stores the incoming value in
 * result, sets the sign bit of label and calls fetchPcaStats again with itself.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PrefsEContinuation extends ContinuationImpl {
    @NonNull
    public final PcaRepository owner;

    @Nullable
    public Object result;

    public int label;

    /**
     * This class never writes store.
     */
    public PcaRepository store;

    public PrefsEContinuation(PcaRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@Nullable Object obj) {
        // result is set before re-entry so the call finds it.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchPcaStats(this);
    }
}

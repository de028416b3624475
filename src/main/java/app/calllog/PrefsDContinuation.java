/*
 * Carries a suspended PcaRepository.fetchPcaResults call: on resume it stores the incoming value
 * in result, sets the sign bit of label and calls fetchPcaResults again with itself.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PrefsDContinuation extends ContinuationImpl {
    public int label;

    @NonNull
    public final PcaRepository owner;

    @Nullable
    public Object result;

    /**
     * This class never writes store.
     */
    public PcaRepository store;

    public PrefsDContinuation(PcaRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@Nullable Object obj) {
        // result is set before re-entry so the call finds it.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchPcaResults(0, this);
    }
}

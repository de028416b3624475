/*
 * Carries a suspended PcaRepository.fetchPcaByCallLog call: on resume it stores the incoming value
 * in result, flags label's sign bit and re-enters fetchPcaByCallLog with itself.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PrefsBContinuation extends ContinuationImpl {
    public int label;

    @NonNull
    public final PcaRepository owner;

    @Nullable
    public Object result;

    /**
     * This class never writes store.
     */
    public PcaRepository store;

    public PrefsBContinuation(PcaRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@Nullable Object obj) {
        // result is set before re-entry so the call finds it.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchPcaByCallLog(0L, this);
    }
}

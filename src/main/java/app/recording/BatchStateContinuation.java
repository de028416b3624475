/*
 * Saved state for a suspending run of OemRecordingIndexScanner.scanBrandDirs, keeping its items
 * list across suspension. invokeSuspend stores the result, sets label's sign bit and re-enters
 * scanBrandDirs with placeholder arguments.
 */
package app.recording;

import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BatchStateContinuation extends ContinuationImpl {

    public final OemRecordingIndexScanner owner;

    public Object result;

    public int label;

    public ArrayList items;

    public BatchStateContinuation(OemRecordingIndexScanner oemRecordingIndexScanner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = oemRecordingIndexScanner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.scanBrandDirs(null, 0L, false, this);
    }
}

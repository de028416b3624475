package app.recording;

import java.util.Set;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for a suspending run of OemRecordingIndexScanner.queryCandidates. Its fields keep
 * timing values, an id set, the current item and a token across suspension points. invokeSuspend
 * stores the result, sets label's sign bit and re-enters queryCandidates with placeholder
 * arguments, which reads its real state from this object.
 */
public final class CallQueueStateContinuation extends ContinuationImpl {

    public long elapsed;

    public OemRecordingIndexScanner owner;

    public long callTime;

    public long startTime;

    public Object result;

    public long endTime;

    public int label;

    public final OemRecordingIndexScanner scanner;

    public Set ids;

    public Object savedItem;

    public String token;

    public CallQueueStateContinuation(OemRecordingIndexScanner oemRecordingIndexScanner, ContinuationImpl continuation) {
        super(continuation);
        this.scanner = oemRecordingIndexScanner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.scanner.queryCandidates(null, null, null, 0, 0, null, this);
    }
}

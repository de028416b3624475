/*
 * Resumes the static RecordingBackfillJob.backfillDetail, which takes eighteen arguments with this
 * object last. Between calls the fields hold objects, a MissingRecordingMatch, four longs, a
 * boolean and an int. invokeSuspend saves the result and ORs Integer.MIN_VALUE into label before
 * re-entering, so a label of 3 reads as Integer.MIN_VALUE + 3.
 */
package app.calllog;

import java.io.Serializable;

import app.recording.MissingRecordingMatch;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ScheduledJobContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public Serializable L$6;
    public Object L$7;
    public Object L$8;
    public MissingRecordingMatch L$9;
    public long J$0;
    public long J$1;
    public long J$2;
    public long J$3;
    public boolean Z$0;
    public int I$0;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return RecordingBackfillJob.backfillDetail(null, 0, null, null, null, null, 0L, false, 0L, null, null, 0, 0L, null, null, null, 0L, this);
    }

    public ScheduledJobContinuation(Continuation continuation) {
        super(continuation);
    }
}

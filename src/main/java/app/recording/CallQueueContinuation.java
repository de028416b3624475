/*
 * Holds the saved locals, result and resume label for a suspending run of
 * CallQueueService.tryPresentFollowUpAfterPendingGone. On resume, invokeSuspend stores the
 * delivered result, sets the sign bit of label, and calls that method again with placeholder
 * arguments; the real values come from the saved fields.
 */
package app.recording;

import com.quadetec.mobilego.service.CallQueueService;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallQueueContinuation extends ContinuationImpl {
    public CallQueueService savedService;
    public String savedLabel;
    public String savedDetail;
    public String savedExtra;
    public long savedId;
    public Object result;
    public int label;
    public final CallQueueService owner;

    public CallQueueContinuation(CallQueueService callQueueService, ContinuationImpl continuation) {
        super(continuation);
        this.owner = callQueueService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CallQueueService.tryPresentFollowUpAfterPendingGone(this.owner, 0L, null, null, null, this);
    }
}

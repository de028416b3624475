/*
 * Frame for SessionRepository.endSession, with a slot for a repository reference. On resume it
 * stores the result, flags label with the sign bit and re-enters endSession with itself as the
 * continuation.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BatchStep extends ContinuationImpl {
    public SessionRepository savedRepository;
    public Object result;
    public int label;
    public final SessionRepository repository;

    public BatchStep(SessionRepository sessionRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.endSession(this);
    }
}

/*
 * Frame for SessionRepository.getCurrentSession, with a slot for a repository reference. On resume
 * it records the result, flags label with the sign bit and re-enters getCurrentSession with
 * itself.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlushStep extends ContinuationImpl {
    public SessionRepository savedRepository;
    public Object result;
    public int label;
    public final SessionRepository repository;

    public FlushStep(SessionRepository sessionRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getCurrentSession(this);
    }
}

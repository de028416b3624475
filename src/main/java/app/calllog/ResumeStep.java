/*
 * Keeps the state of a suspended FollowUpRepository.getFollowUps call, including a long and two
 * strings, and re-enters that method when the call resumes.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeStep extends ContinuationImpl {
    public long savedLong;
    public String savedFirstString;
    public String savedSecondString;
    public Object result;
    public int label;
    public final FollowUpRepository repository;

    public ResumeStep(FollowUpRepository followUpRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = followUpRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the re-entered call to reuse this frame and its label instead of
        // starting fresh.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getFollowUps(0L, this, null, null);
    }
}

/*
 * Callback that resumes a ra.g_2 continuation with the value it is invoked with, cast to String.
 * Both index branches do the same thing, and any non-String argument fails the cast.
 */
package app.calllog2;

public final class StringResumeFunction implements ha.l_2 {
    public final int index;
    public final ra.g_2 continuation;

    public StringResumeFunction(ra.g_2 cancellableContinuation, int i) {
        this.index = i;
        this.continuation = cancellableContinuation;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                this.continuation.resumeWith((String) obj);
                break;
            default:
                this.continuation.resumeWith((String) obj);
                break;
        }
        return u9.l_2.a;
    }
}

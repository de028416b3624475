/*
 * Callback that resumes a CancellableContinuation with the value it is invoked with, cast to String.
 * Both index branches do the same thing, and any non-String argument fails the cast.
 */
package app.calllog2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

public final class StringResumeFunction implements Function1 {
    public final int index;
    public final CancellableContinuation continuation;

    public StringResumeFunction(CancellableContinuation cancellableContinuation, int i) {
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
        return Unit.INSTANCE;
    }
}

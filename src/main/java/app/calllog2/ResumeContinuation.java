/*
 * Holds the suspend state of RecentCallsFragment.findPlayableRecording. L$0, L$1 and label keep
 * that method's locals and its resume point across suspensions.
 */
package app.calllog2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;


public final class ResumeContinuation extends ContinuationImpl {
	public RecentCallsFragment L$0;
	public String L$1;
	public int label;
	public Object result;
	public final RecentCallsFragment this$0;

	public ResumeContinuation(RecentCallsFragment recentCallsFragment, ContinuationImpl continuation) {
		super(continuation);
		this.this$0 = recentCallsFragment;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// Setting the sign bit of label marks this call to findPlayableRecording as a resumption
		// of this continuation.
		this.label |= Integer.MIN_VALUE;
		return RecentCallsFragment.findPlayableRecording(this.this$0, null, this);
	}
}

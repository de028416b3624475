/*
 * A zero-argument callback that returns the RecentCallsFragment it was built with; every $arity
 * value returns that same object.
 */
package app.calllog2;

import app.functions.ActionCallback;
import app.intrinsics.LambdaBase;

public final class OwnerGetter extends LambdaBase implements ActionCallback {
	public final int $arity;
	public final RecentCallsFragment receiver;

	public OwnerGetter(RecentCallsFragment recentCallsFragment, int i) {
		super(0);
		this.$arity = i;
		this.receiver = recentCallsFragment;
	}

	@Override
	public final Object invoke() {
		switch (this.$arity) {
			case 0:
				return this.receiver;
			default:
				return this.receiver;
		}
	}
}

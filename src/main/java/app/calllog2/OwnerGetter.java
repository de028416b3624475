/*
 * A zero-argument callback that returns the RecentCallsFragment it was built with; every $arity
 * value returns that same object.
 */
package app.calllog2;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class OwnerGetter extends Lambda implements Function0 {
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

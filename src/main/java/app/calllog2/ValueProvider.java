/*
 * Supplies a no-argument callback for RecentCallsFragment whose result depends on kind. Kind 0
 * stops playback and reports the player change, kinds 1 and 2 return pendingCalls and
 * pendingSearch, and any other kind returns expandedCallKey. Values are read from the fragment on
 * each invoke call, not when the provider is built.
 */
package app.calllog2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ValueProvider implements Function0 {
    public final int kind;
    public final RecentCallsFragment owner;

    public ValueProvider(RecentCallsFragment recentCallsFragment, int kind) {
        this.kind = kind;
        this.owner = recentCallsFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                RecentCallsFragment recentCallsFragment = this.owner;
                // The key is read before stopPlayback, so notifyPlayerChanged receives the key
                // that was current when invoke began, whatever stopPlayback does to the field.
                String str = recentCallsFragment.expandedCallKey;
                recentCallsFragment.stopPlayback();
                recentCallsFragment.notifyPlayerChanged(str);
                return Unit.INSTANCE;
            case 1:
                return this.owner.pendingCalls;
            case 2:
                return this.owner.pendingSearch;
            default:
                return this.owner.expandedCallKey;
        }
    }
}

/*
 * Wraps a deferred action as a type code, a target object and an int argument. When run, the
 * switch casts the target by the code and then does one of four things: reports a font failure,
 * forwards the argument to SideSheetBehavior, acts on an incoming-call action id, or resets a
 * swiped row in the recent-calls list. The constructor takes arg first and type second.
 */
package app.dispatch2;

import androidx.core.content.res.ResourcesCompat.FontCallback;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.FragmentRecentCallsBinding;
import app.calllog2.RecentCallsFragment;
import app.calllog2.RecentCallsRunnable;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.alsatra.simcalling.presentation.ui.screens.calls.IncomingCallActivity;

import java.util.Objects;

public final class CallbackRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final int arg;

    public CallbackRunnable(int arg, int type, Object target) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        int type = this.type;
        // Codes above 2 all fall to default, which treats the target as a RecentCallsFragment and
        // the argument as an adapter position.
        switch (type) {
            case 0:
                ((FontCallback) target)
                        .onFontRetrievalFailed(this.arg);
                return;
            case 1:
                ((SideSheetBehavior) target).setState(
                        this.arg);
                return;
            case 2:
                IncomingCallActivity activity =
                        (IncomingCallActivity) target;
                int actionId = this.arg;

                // Only action ids 4 and 7 do anything. For 4, active is set before the launch so
                // that a repeated 4 cannot launch the active call twice.
                if (actionId == 4) {
                    if (!activity.active) {
                        activity.active = true;
                        activity.launchActiveCall();
                    }
                } else if (actionId == 7) {
                    activity.clearCallStateAndFinish();
                }
                return;
            default:
                RecentCallsFragment fragment =
                        (RecentCallsFragment) target;
                int position = this.arg;

                FragmentRecentCallsBinding binding =
                        fragment.binding;
                Objects.requireNonNull(binding);

                RecyclerView recyclerView =
                        (RecyclerView) binding.recyclerView;

                // The holder is null when the row at that position is not laid out; the swipe
                // reset is then skipped, but the adapter refresh still runs.
                RecyclerView.ViewHolder viewHolder =
                        recyclerView.findViewHolderForAdapterPosition(position);

                if (viewHolder == null) {
                    viewHolder = null;
                }

                RecyclerView.ViewHolder holder =
                        viewHolder;

                if (holder != null) {
                    fragment.resetSwipeItem(holder);
                }

                RecyclerView.Adapter adapter =
                        fragment.recentCallsAdapter;

                // Rebinding the row restores its normal appearance even when no holder was found
                // to reset directly.
                adapter.notifyItemChanged(position);

                FragmentRecentCallsBinding binding2 =
                        fragment.binding;
                Objects.requireNonNull(binding2);

                // After 80 ms, RecentCallsRunnable with code 3 is posted on the list view.
                binding2.recyclerView.postDelayed(
                        new RecentCallsRunnable(fragment, 3),
                        80L
                );
        }
    }
}

/*
 * Runs one follow-up action on RecentCallsFragment, chosen by task. Task 0 scrolls the list to the
 * top, tasks 1 and 2 both reload the call history with true, and any other value refreshes the
 * whole adapter.
 */
package app.calllog2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.FragmentRecentCallsBinding;

public final class RecentCallsRunnable implements Runnable {

    public final int task;
    public final RecentCallsFragment fragment;

    public RecentCallsRunnable(RecentCallsFragment fragment, int task) {
        this.task = task;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (task) {
            case 0:
                RecentCallsFragment fragment = this.fragment;
                // The scroll is skipped when the fragment is detached, its binding is null, or the
                // list uses a layout manager other than LinearLayoutManager.
                if (fragment.isAdded()) {
                    FragmentRecentCallsBinding b = fragment.binding;
                    if (b != null) {
                        RecyclerView recyclerView = (RecyclerView) b.recyclerView;
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
                        if (linearLayoutManager != null) {
                            // An offset of 0 puts the first item flush with the top edge, rather
                            // than only scrolling it into view.
                            linearLayoutManager.scrollToPositionWithOffset(0, 0);
                        }
                    }
                }
                break;
            case 1:
                this.fragment.reloadCallHistory(true);
                break;
            case 2:
                this.fragment.reloadCallHistory(true);
                break;
            default:
                RecentCallsFragment fragment2 = this.fragment;
                RecyclerView.Adapter<?> recentCallsAdapter = fragment2.recentCallsAdapter;
                // Unlike case 0, this branch has no isAdded or null check, so recentCallsAdapter
                // must already be set when this runs.
                recentCallsAdapter.notifyDataSetChanged();
        }
    }
}

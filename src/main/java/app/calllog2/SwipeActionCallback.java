/*
 * Drives swipe gestures on the rows that RecentCallsFragment lists in displayedItems. getMovementFlags() decides
 * per row which swipe bits to allow from the fragment's feature flags. onChildDraw() moves only the card's
 * foreground and shows the lead or play background depending on drag direction. clearView() restores the
 * row's view and asks the fragment to reset it. All three read the fragment's AppPreferences on
 * every call, so flag changes apply to the next gesture without rebuilding the callback.
 */
package app.calllog2;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs2.AppPreferences;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.util.CallRow;
import com.quadetec.mobilego.util.CallServiceManager;

import java.util.WeakHashMap;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import kotlin.collections.CollectionsKt;

public final class SwipeActionCallback extends ItemTouchHelper.Callback {
    /**
     * Supplies the preferences and displayedItems and receives resetSwipeItem calls; it is held
     * strongly for the callback's lifetime.
     */
    public final RecentCallsFragment fragment;

    public SwipeActionCallback(RecentCallsFragment fragment) {
        this.fragment = fragment;
        // this.mCachedMaxScrollSpeed = -1; (set by ItemTouchHelper.Callback itself; the field is private there)
    }

    /**
     * Only a row whose item at the adapter position in displayedItems is a CallRow gets any bits.
     * Every other item, or a position that yields no CallRow, returns 0.
     */
    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder recyclerViewHolder) {
        // Worked example: with leads enabled and engage on, mask becomes 16 | 32 = 48 and the
        // result is 48 << 8 | 48 = 12336. With only pca on, the result is 32 << 8 | 32 = 8224.
        int mask = 0;
        if (CollectionsKt.getOrNull(this.fragment.displayedItems, recyclerViewHolder.getAdapterPosition()) instanceof CallRow) {
            AppPreferences prefs = this.fragment.getAppPreferences();
            // Bit 16 follows CallServiceManager.isLeadsEnabled and bit 32 follows the pca or
            // engage flags; this outer test skips both inner checks when none of them apply.
            if (CallServiceManager.isLeadsEnabled(prefs) || prefs.isFlagEnabled("pca") || prefs.isFlagEnabled("engage")) {
                if (CallServiceManager.isLeadsEnabled(this.fragment.getAppPreferences())) {
                    mask = 16;
                }
                AppPreferences prefs2 = this.fragment.getAppPreferences();
                if (prefs2.isFlagEnabled("pca") || prefs2.isFlagEnabled("engage")) {
                    mask |= 32;
                }
            }
        }
        // Same swipe directions for the idle and the swipe action state
        return mask << 8 | mask;
    }

    /**
     * The whole row's translation is forced back to zero and only card_foreground moves by dX, so
     * the swipe backgrounds stay in place under the sliding card. Missing views are skipped by the
     * null checks.
     */
    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder recyclerViewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        recyclerViewHolder.itemView.setTranslationX(0.0f);
        recyclerViewHolder.itemView.setTranslationY(0.0f);
        View findViewById = recyclerViewHolder.itemView.findViewById(R.id.card_foreground);
        if (findViewById != null) {
            findViewById.setTranslationX(dX);
        }
        View findViewById2 = recyclerViewHolder.itemView.findViewById(R.id.swipe_lead_bg);
        View findViewById3 = recyclerViewHolder.itemView.findViewById(R.id.swipe_play_bg);
        // Both backgrounds are set to GONE when the gesture is not active or the card is at rest.
        if (!isCurrentlyActive || dX == 0.0f) {
            if (findViewById2 != null) {
                findViewById2.setVisibility(8);
            }
            if (findViewById3 != null) {
                findViewById3.setVisibility(8);
            }
        } else {
            RecentCallsFragment recentCallsFragment = this.fragment;
            if (findViewById2 != null) {
                boolean showLead = false;
                // A leftward drag (negative dX) shows the lead background only when the leads flag
                // or the Leads module is on. This reads the flag and the module directly rather
                // than calling isLeadsEnabled.
                if (dX < 0.0f) {
                    AppPreferences prefs = recentCallsFragment.getAppPreferences();
                    showLead = prefs.isFlagEnabled("leads") || prefs.isModuleEnabled("Leads");
                }
                findViewById2.setVisibility(showLead ? 0 : 8);
            }
            if (findViewById3 != null) {
                boolean showPlay = false;
                // A rightward drag (positive dX) shows the play background when pca or engage is
                // on.
                if (dX > 0.0f) {
                    AppPreferences prefs = recentCallsFragment.getAppPreferences();
                    showPlay = prefs.isFlagEnabled("pca") || prefs.isFlagEnabled("engage");
                }
                findViewById3.setVisibility(showPlay ? 0 : 8);
            }
        }
    }

    /**
     * A swipe to the start (16) opens lead management for the row's call; a swipe to the end (32)
     * starts a pca request when pca is on, else the engage check. The row is redrawn afterwards so
     * the card returns to rest.
     */
    /** Rows are only swiped, never dragged, so a move is never accepted. */
    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public final void onSwiped(RecyclerView.ViewHolder recyclerViewHolder, int direction) {
        int position = recyclerViewHolder.getAdapterPosition();
        Object item = CollectionsKt.getOrNull(this.fragment.displayedItems, position);
        if (item instanceof CallRow) {
            com.quadetec.mobilego.data.remote.models.response.CallLogResponse call = ((CallRow) item).primary;
            if (direction == 16) {
                RecentCallsFragment.launchLatestCallFragment(this.fragment, call);
            } else if (this.fragment.getAppPreferences().isFlagEnabled("pca")) {
                this.fragment.startPcaCall(call);
            } else {
                this.fragment.startEngageCheck(call);
            }
        }
        RecyclerView.Adapter adapter = recyclerViewHolder.getBindingAdapter();
        if (adapter != null && position != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Puts the row's own view back to its resting state, restoring any saved elevation and zeroing
     * its translation, before handing the holder to the fragment.
     */
    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder recyclerViewHolder) {
        View view = recyclerViewHolder.itemView;
        // Restore the elevation saved while the item was being moved
        Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            float floatValue = ((Number) tag).floatValue();
            // WeakHashMap weakHashMap = ViewCompat's private static view map (an R8 class-init read with no public equivalent)
            ViewCompat.setElevation(view, floatValue);
        }
        // The tag is cleared even when it held no Float, so no stale value can be restored on a
        // later pass.
        view.setTag(R.id.item_touch_helper_previous_elevation, (Object) null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        // The fragment is told last, after the view's elevation and translation have been
        // restored.
        this.fragment.resetSwipeItem(recyclerViewHolder);
    }
}

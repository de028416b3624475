/*
 * The short list of today's breaks on the break management screen. BreakStateHandler sets breaks
 * (the latest few BreakTodayResponse rows) and categories (the session's break categories, for the
 * labels) and then redraws. The rows are drawn by a MixedListAdapter in breaks mode, so they look
 * the same as in the break log.
 */
package app.breaks;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.activities.MixedListAdapter;

import com.quadetec.mobilego.util.CallerIdUtils;

import java.util.List;

import kotlin.collections.EmptyList;

public final class BreaksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List breaks = EmptyList.INSTANCE;
    public List categories = CallerIdUtils.orDefaultBreakCategories(null);
    private final MixedListAdapter rows = new MixedListAdapter();

    @Override
    public int getItemCount() {
        return breaks.size();
    }

    @Override
    public int getItemViewType(int position) {
        syncRows();
        return rows.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return rows.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        syncRows();
        rows.onBindViewHolder(holder, position);
    }

    /** The row adapter draws from the lists this adapter was last given. */
    private void syncRows() {
        rows.items = breaks;
        rows.setExtra(categories);
    }
}

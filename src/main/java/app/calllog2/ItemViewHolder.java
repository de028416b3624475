/*
 * Holds one row view for ContactListAdapter together with the binding object it came from. The
 * view passed to the superclass is cast to LinearLayout, so any other view type throws
 * ClassCastException.
 */
package app.calllog2;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import logging.LogFlushTask;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final LogFlushTask binding;
    public final ContactListAdapter adapter;

    public ItemViewHolder(ContactListAdapter adapter, LogFlushTask logFlushTask) {
        super((LinearLayout) logFlushTask.b);
        this.adapter = adapter;
        this.binding = logFlushTask;
    }
}

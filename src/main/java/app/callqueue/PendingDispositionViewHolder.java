/*
 * Row holder for PendingDispositionAdapter: the binding's card becomes the item view, and the
 * adapter reference is what the bind step hands to each card's click listener.
 */
package app.callqueue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import logging.LogFlushTask;

public final class PendingDispositionViewHolder extends RecyclerView.ViewHolder {

    public final PendingDispositionAdapter adapter;

    public final LogFlushTask binding;

    public PendingDispositionViewHolder(PendingDispositionAdapter adapter, LogFlushTask binding) {
        super((MaterialCardView) binding.card);
        this.adapter = adapter;
        this.binding = binding;
    }
}

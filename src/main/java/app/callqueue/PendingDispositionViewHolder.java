/*
 * Row holder for PendingDispositionAdapter: the binding's card becomes the item view, and the
 * adapter reference is what the bind step hands to each card's click listener.
 */
package app.callqueue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import com.quadetec.mobilego.databinding.ItemPendingDispositionBinding;

public final class PendingDispositionViewHolder extends RecyclerView.ViewHolder {

    public final PendingDispositionAdapter adapter;

    public final ItemPendingDispositionBinding binding;

    public PendingDispositionViewHolder(PendingDispositionAdapter adapter, ItemPendingDispositionBinding binding) {
        super((MaterialCardView) binding.card);
        this.adapter = adapter;
        this.binding = binding;
    }
}

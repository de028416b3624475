/*
 * Holds one date header row of the recent-calls list (view type 0 of CallLogAdapter); the adapter
 * writes the DateHeader label into binding.headerText.
 */
package app.calllog2;

import androidx.recyclerview.widget.RecyclerView;

import listheader.ListHeaderBinding;

public final class ContactHeaderViewHolder extends RecyclerView.ViewHolder {
    public final ListHeaderBinding binding;

    public ContactHeaderViewHolder(ListHeaderBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}

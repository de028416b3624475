/*
 * Row holder for the agent list that uses the binding's root LinearLayout as the item view and
 * keeps the binding for filling in row data.
 */
package app.location;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import builders.ItemLocationAgentBinding;

public final class AgentViewHolder extends RecyclerView.ViewHolder {
    public final ItemLocationAgentBinding binding;

    public AgentViewHolder(ItemLocationAgentBinding itemLocationAgentBinding) {
        super(itemLocationAgentBinding.getRoot());
        this.binding = itemLocationAgentBinding;
    }
}

/*
 * Row holder for agent-variant task rows, keeping only the item view.
 */
package app.sim;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AgentTaskViewHolder extends RecyclerView.ViewHolder {
    public AgentTaskViewHolder(View itemView) {
        super(itemView);
    }
}

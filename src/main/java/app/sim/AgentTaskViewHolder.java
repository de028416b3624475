/*
 * Row holder for agent-variant task rows, keeping only the item view.
 */
package app.sim;

import android.view.View;

import androidx.recyclerview.widget.d2_2;

public final class AgentTaskViewHolder extends d2_2 {
    public AgentTaskViewHolder(View itemView) {
        super(itemView);
    }
}

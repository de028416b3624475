/*
 * Plain row holder that keeps only the item view passed in.
 */
package app.sim;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SalesTaskViewHolder extends RecyclerView.ViewHolder {
    public SalesTaskViewHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Holds only the row view; LeadAdapter finds the child views on every bind.
 */
package app.weldeto;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LeadViewHolder extends RecyclerView.ViewHolder {

    public LeadViewHolder(View view) {
        super(view);
    }
}

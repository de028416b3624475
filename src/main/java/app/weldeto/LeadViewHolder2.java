/*
 * A plain row holder for lead items; it keeps only the row view it is given.
 */
package app.weldeto;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LeadViewHolder2 extends RecyclerView.ViewHolder {
    public LeadViewHolder2(View view) {
        super(view);
    }
}

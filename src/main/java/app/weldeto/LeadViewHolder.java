/*
 * Holds only the row view; LeadAdapter finds the child views on every bind.
 */
package app.weldeto;

import android.view.View;

import androidx.recyclerview.widget.d2_2;

public final class LeadViewHolder extends d2_2 {

    public LeadViewHolder(View view) {
        super(view);
    }
}

/*
 * Plain row holder that keeps only the item view passed in.
 */
package app.sim;

import android.view.View;

import androidx.recyclerview.widget.d2_2;

public final class SalesTaskViewHolder extends d2_2 {
    public SalesTaskViewHolder(View itemView) {
        super(itemView);
    }
}

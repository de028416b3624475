/*
 * Holds one team row's inflated view; the adapter reads its children directly.
 */
package app.injection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class TeamViewHolder extends RecyclerView.ViewHolder {
    public TeamViewHolder(View view) {
        super(view);
    }
}

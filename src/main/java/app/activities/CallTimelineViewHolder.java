/*
 * Holder for call timeline rows; ActivityAdapter finds its child views by id on every bind.
 */
package app.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CallTimelineViewHolder extends RecyclerView.ViewHolder {
    public CallTimelineViewHolder(View view) {
        super(view);
    }
}

/*
 * Holds one team member row's inflated view; the adapter reads its children directly.
 */
package app.injection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class MemberViewHolder extends RecyclerView.ViewHolder {
    public MemberViewHolder(View view) {
        super(view);
    }
}

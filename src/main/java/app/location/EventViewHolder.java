/*
 * Row holder whose item view is the LinearLayout in the d1_2 binding's c field; the binding is
 * kept for filling in row data.
 */
package app.location;

import android.widget.LinearLayout;

import androidx.lifecycle.d1_2;
import androidx.recyclerview.widget.RecyclerView;

public final class EventViewHolder extends RecyclerView.ViewHolder {
    public final d1_2 binding;

    public EventViewHolder(d1_2 itemBinding) {
        super((LinearLayout) itemBinding.c);
        this.binding = itemBinding;
    }
}

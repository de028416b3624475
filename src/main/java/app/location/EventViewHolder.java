/*
 * Row holder whose item view is the LinearLayout in the ItemLocationEventBinding binding's c field; the binding is
 * kept for filling in row data.
 */
package app.location;

import android.widget.LinearLayout;

import com.quadetec.mobilego.databinding.ItemLocationEventBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class EventViewHolder extends RecyclerView.ViewHolder {
    public final ItemLocationEventBinding binding;

    public EventViewHolder(ItemLocationEventBinding itemBinding) {
        super(itemBinding.getRoot());
        this.binding = itemBinding;
    }
}

/*
 * Holds a row with no click handling. It keeps the item binding and hands a LinearLayout from it
 * to RecyclerView as the item view.
 */
package app.engage;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import com.quadetec.mobilego.databinding.ItemEngageConversationBinding;

public final class PlainViewHolder extends RecyclerView.ViewHolder {
    public final ItemEngageConversationBinding binding;

    public PlainViewHolder(ItemEngageConversationBinding itemBinding) {
        super((LinearLayout) itemBinding.getRoot());
        this.binding = itemBinding;
    }
}

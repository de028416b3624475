/*
 * Holds one group row: its item binding and a click callback, with a LinearLayout from the binding
 * used as the item view. Passing a null handler throws a NullPointerException naming "onClick".
 */
package app.engage;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.util.UiActionHandler;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.quadetec.mobilego.databinding.ItemEngageConversationBinding;

public final class GroupViewHolder extends RecyclerView.ViewHolder {
    public final ItemEngageConversationBinding binding;
    public final Function1 onClick;

    public GroupViewHolder(ItemEngageConversationBinding itemBinding,
                           UiActionHandler handler) {
        super((LinearLayout) itemBinding.getRoot());
        Intrinsics.checkNotNullParameter(handler, "onClick");
        this.binding = itemBinding;
        this.onClick = handler;
    }
}

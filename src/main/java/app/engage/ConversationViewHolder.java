/*
 * Holds one conversation row: the item binding and a click callback, with a LinearLayout taken
 * from the binding used as the item view. A null handler throws a NullPointerException naming
 * "onClick" before either field is set.
 */
package app.engage;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.util.UiActionHandler;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.quadetec.mobilego.databinding.ItemEngageConversationBinding;

public final class ConversationViewHolder extends RecyclerView.ViewHolder {
    public final ItemEngageConversationBinding binding;
    public final Function1 onClick;

    public ConversationViewHolder(ItemEngageConversationBinding itemBinding,
                           UiActionHandler handler) {
        super((LinearLayout) itemBinding.getRoot());
        Intrinsics.checkNotNullParameter(handler, "onClick");
        this.binding = itemBinding;
        this.onClick = handler;
    }
}

/*
 * Holds one call row's binding and its click callback so CallListAdapter can fill the row and wire
 * taps. The root card from the binding becomes the holder's item view.
 */
package app.pca.ui;

import com.quadetec.mobilego.databinding.ItemPcaCallBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CallViewHolder extends RecyclerView.ViewHolder {
    public final ItemPcaCallBinding binding;
    public final Function1 onClick;

    public CallViewHolder(ItemPcaCallBinding binding, HubActivityCallback onClick) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.binding = binding;
        this.onClick = onClick;
    }
}

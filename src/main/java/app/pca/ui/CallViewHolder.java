/*
 * Holds one call row's binding and its click callback so CallListAdapter can fill the row and wire
 * taps. The root card from the binding becomes the holder's item view.
 */
package app.pca.ui;

import androidx.lifecycle.d1_2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class CallViewHolder extends RecyclerView.ViewHolder {
    public final d1_2 binding;
    public final ha.l_2 onClick;

    public CallViewHolder(d1_2 binding, HubActivityCallback onClick) {
        super((MaterialCardView) binding.c);
        ia.j_2.e(onClick, "onClick");
        this.binding = binding;
        this.onClick = onClick;
    }
}

/*
 * Holds a simple label row. The constructor casts the binding's root to TextView, so any other
 * root type fails with a ClassCastException.
 */
package app.calllog2;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listitems.TextViewBinding;

public final class LabelViewHolder extends RecyclerView.ViewHolder {
    public final TextViewBinding binding;

    public LabelViewHolder(TextViewBinding binding) {
        super((TextView) binding.root);
        this.binding = binding;
    }
}

/*
 * Wraps a binding whose root is a single TextView, so a RecyclerView adapter can keep that binding
 * with the row.
 */
package app.calllog2;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listitems.TextViewBinding;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextViewBinding binding;

    public TextViewHolder(TextViewBinding textViewBinding) {
        super((TextView) textViewBinding.root);
        this.binding = textViewBinding;
    }
}

/*
 * Holds a row with no click handling. It keeps the item binding and hands a LinearLayout from it
 * to RecyclerView as the item view.
 */
package app.engage;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class PlainViewHolder extends RecyclerView.ViewHolder {
    public final com.google.crypto.tink.internal.s_2 binding;

    public PlainViewHolder(com.google.crypto.tink.internal.s_2 itemBinding) {
        super((LinearLayout) itemBinding.a_3);
        this.binding = itemBinding;
    }
}

/*
 * RecyclerView holder that keeps only the view it was given.
 */
package app.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class TertiaryViewHolder extends RecyclerView.ViewHolder {
    public TertiaryViewHolder(View view) {
        super(view);
    }
}

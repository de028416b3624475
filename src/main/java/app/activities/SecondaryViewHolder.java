/*
 * RecyclerView holder that keeps only the view it was given.
 */
package app.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SecondaryViewHolder extends RecyclerView.ViewHolder {
    public SecondaryViewHolder(View view) {
        super(view);
    }
}

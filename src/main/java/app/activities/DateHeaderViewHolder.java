/*
 * Holder for date header rows; ActivityAdapter sets its tvDateHeader text on bind.
 */
package app.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DateHeaderViewHolder extends RecyclerView.ViewHolder {
    public DateHeaderViewHolder(View view) {
        super(view);
    }
}

/*
 * Plain RecyclerView holder for one call-queue row; CallQueueAdapter looks up the row's views by
 * id on each bind.
 */
package app.callqueue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CallQueueItemViewHolder extends RecyclerView.ViewHolder {
    public CallQueueItemViewHolder(View view) {
        super(view);
    }
}

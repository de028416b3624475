/*
 * Holds the views of one reminder row, looked up once from the inflated layout so each later bind
 * reuses them instead of searching the view tree again.
 */
package app.reminders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.quadetec.mobilego.R;

public final class ReminderViewHolder extends RecyclerView.ViewHolder {
    /**
     * Wrapper behind the icon; the adapter sets its background drawable from the reminder's time
     * bucket.
     */
    public final View iconWrap;
    public final ImageView icon;
    public final TextView bucketLabel;
    public final TextView contactLabel;
    public final TextView dueLabel;
    public final TextView metaLabel;
    /**
     * The five action buttons; the adapter sets a click listener on each and may hide mark-done
     * and reject.
     */
    public final MaterialButton callButton;
    public final MaterialButton markDoneButton;
    public final MaterialButton editButton;
    public final MaterialButton deleteButton;
    public final MaterialButton rejectButton;

    /**
     * The view must come from a layout holding every id below, since findViewById returns null for
     * a missing id and later use of that field would fail.
     */
    public ReminderViewHolder(View itemView) {
        super(itemView);
        iconWrap = itemView.findViewById(R.id.ivReminderIconWrap);
        icon = itemView.findViewById(R.id.ivReminderIcon);
        bucketLabel = itemView.findViewById(R.id.tvReminderBucket);
        contactLabel = itemView.findViewById(R.id.tvReminderContact);
        dueLabel = itemView.findViewById(R.id.tvReminderDue);
        metaLabel = itemView.findViewById(R.id.tvReminderMeta);
        callButton = itemView.findViewById(R.id.btnReminderCall);
        markDoneButton = itemView.findViewById(R.id.btnReminderMarkDone);
        editButton = itemView.findViewById(R.id.btnReminderEdit);
        deleteButton = itemView.findViewById(R.id.btnReminderDelete);
        rejectButton = itemView.findViewById(R.id.btnReminderReject);
    }
}

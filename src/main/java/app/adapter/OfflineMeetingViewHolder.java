/*
 * Holds the views of one item_offline_meeting row, found once when the holder is created.
 * MixedListAdapter can then refill them on every bind without searching the layout again. The
 * adapter reference lets listeners built during binding reach the adapter's play and delete
 * callbacks.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.R;

public final class OfflineMeetingViewHolder extends RecyclerView.ViewHolder {
    public final MixedListAdapter adapter;
    public final TextView titleText;
    public final TextView phoneText;
    public final TextView durationText;
    public final TextView sourceText;
    public final TextView whenText;
    public final ImageButton playButton;
    public final ImageButton deleteButton;

    /**
     * Each view is cast as soon as it is found. A missing id leaves the field null, and a view of
     * another class throws ClassCastException in this constructor.
     */
    public OfflineMeetingViewHolder(MixedListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        View findViewById = itemView.findViewById(R.id.tvMeetingTitle);
        this.titleText = (TextView) findViewById;

        View findViewById2 = itemView.findViewById(R.id.tvMeetingPhone);
        this.phoneText = (TextView) findViewById2;

        View findViewById3 = itemView.findViewById(R.id.tvMeetingDuration);
        this.durationText = (TextView) findViewById3;

        View findViewById4 = itemView.findViewById(R.id.tvMeetingSource);
        this.sourceText = (TextView) findViewById4;

        View findViewById5 = itemView.findViewById(R.id.tvMeetingWhen);
        this.whenText = (TextView) findViewById5;

        View findViewById6 = itemView.findViewById(R.id.btnPlayMeeting);
        this.playButton = (ImageButton) findViewById6;

        View findViewById7 = itemView.findViewById(R.id.btnDeleteMeeting);
        this.deleteButton = (ImageButton) findViewById7;
    }
}

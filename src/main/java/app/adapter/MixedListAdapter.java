/*
 * Feeds a RecyclerView from one of three constructors, and each constructor fixes viewType for the
 * adapter's whole life, so every row of one list shares a layout and holder class.
 * onCreateViewHolder inflates the layout for that type. onBindViewHolder casts the holder back,
 * fills it from the matching list and attaches listeners that carry the row's item to the
 * callbacks stored at construction. The loosely typed fields change meaning with the type: data is
 * the delete callback, the call list, or a shared date formatter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard2.RecentCallPickCallback;
import app.solletor.ContextClickLambda;
import app.recording.model.RecordingItem;
import app.recording.ui.RecordingClickListener;
import app.recording.ui.RecordingViewHolder;
import app.ui.handlers.DispatchClickListener;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.domain.models.OfflineMeetingListRow;
import com.quadetec.mobilego.domain.models.RecentCallPickerItem;
import com.quadetec.mobilego.util.UiActionHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

// One adapter for three lists, chosen by viewType: 0 offline meetings, 1 recent call picker, 2 recording files.
public final class MixedListAdapter extends RecyclerView.Adapter {
    /**
     * Set only by the constructors and read by every switch below. It is not RecyclerView's
     * per-position view type.
     */
    public final int viewType;
    /**
     * The offline-meeting constructor starts this as Kotlin's empty list, so that list shows no
     * rows until the field is replaced.
     */
    public List items;
    public final Function1 callback;
    /**
     * Meaning depends on viewType: 0 is the delete ContextClickLambda, 1 is the same list as
     * items, and 2 is a SimpleDateFormat. Every cast of data below relies on this pairing.
     */
    public Object data;

    /**
     * For the recent-call picker, items and data refer to the same list. Counting and binding read
     * it through data.
     */
    public MixedListAdapter(List data, RecentCallPickCallback callback) {
        this.viewType = 1;
        this.items = data;
        this.callback = callback;
        this.data = data;
    }

    /**
     * The play callback goes into callback and the delete callback into data.
     * MeetingRowClickListener reads them back from those fields.
     */
    public MixedListAdapter(ContextClickLambda playCallback, ContextClickLambda deleteCallback) {
        this.viewType = 0;
        this.items = EmptyList.INSTANCE;
        this.callback = playCallback;
        this.data = deleteCallback;
    }

    public MixedListAdapter(List data, UiActionHandler callback) {
        this.viewType = 2;
        this.items = data;
        this.callback = callback;
        // Built once per adapter with the device locale, so each bind only formats a date and
        // never creates a formatter.
        this.data = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
    }

    @Override
    public final int getItemCount() {
        // Counts the same list the binder reads for each type. Type 1 uses data, which that
        // constructor made identical to items.
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return ((List) this.data).size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int visibility;
        OfflineMeetingViewHolder offlineHolder;
        OfflineMeetingListRow row;
        TextView sourceText;
        ImageButton deleteButton;
        View.OnClickListener listener;
        View itemView;
        switch (this.viewType) {
            case 0:
                // This cast holds because onCreateViewHolder built the holder from the same
                // viewType.
                offlineHolder = (OfflineMeetingViewHolder) holder;
                row = (OfflineMeetingListRow) this.items.get(position);
                ImageButton imageButton = offlineHolder.playButton;
                MixedListAdapter adapterPlay = offlineHolder.adapter;
                deleteButton = offlineHolder.deleteButton;
                sourceText = offlineHolder.sourceText;
                Context context = offlineHolder.itemView.getContext();
                offlineHolder.titleText.setText(row.getTitle());
                TextView textView2 = offlineHolder.phoneText;
                String phone = row.getPhone();
                // Both a null phone and a blank phone, such as "   ", show an em dash. A recycled
                // row therefore never keeps a previous number.
                if (phone != null) {
                    if (StringsKt.isBlank(phone)) {
                        phone = null;
                    }
                    if (phone == null) {
                        phone = "—";
                    }
                } else {
                    phone = "—";
                }
                textView2.setText(phone);
                offlineHolder.durationText.setText(row.getDurationLabel());
                offlineHolder.whenText.setText(row.getWhenLabel());
                boolean isLocal = row.isLocal();
                // Starting colour kept for web rows. Local rows overwrite it with the
                // status_available colour.
                int textColor = -12371766;
                int viewVisibility = 0;
                // Only local rows get the phone chip, a visible delete button and a delete
                // listener. Web rows hide the button (8 is GONE) and clear its listener, so a
                // recycled holder cannot delete the row it showed before.
                if (isLocal) {
                    sourceText.setText(context.getString(R.string.offline_meeting_chip_phone));
                    sourceText.setBackgroundResource(R.drawable.bg_offline_meeting_chip_phone);
                    textColor = ContextCompat.getColor(context, R.color.status_available);
                    sourceText.setTextColor(textColor);
                    deleteButton.setVisibility(viewVisibility);
                    // viewVisibility is 0 here, so it also serves as actionKind 0, which is the
                    // delete path.
                    listener = new MeetingRowClickListener(adapterPlay, row, viewVisibility);
                    deleteButton.setOnClickListener(listener);
                } else {
                    sourceText.setText(context.getString(R.string.offline_meeting_chip_web));
                    sourceText.setBackgroundResource(R.drawable.bg_offline_meeting_chip_web);
                    sourceText.setTextColor(textColor);
                    deleteButton.setVisibility(8);
                    deleteButton.setOnClickListener(null);
                }
                String playUrl = row.getPlayUrl();
                // A URL that is null or only whitespace counts as missing.
                boolean hasPlayUrl = !(playUrl == null || StringsKt.isBlank(playUrl));
                if (hasPlayUrl) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }
                imageButton.setVisibility(visibility);
                // Listeners are set to null when there is no URL. Otherwise a recycled holder
                // would keep the previous row's play listener.
                View.OnClickListener listener2 = null;
                if (hasPlayUrl) {
                    listener2 = new MeetingRowClickListener(adapterPlay, row, 1);
                }
                imageButton.setOnClickListener(listener2);
                itemView = offlineHolder.itemView;
                listener = null;
                if (hasPlayUrl) {
                    listener = new MeetingRowClickListener(adapterPlay, row, 2);
                }
                itemView.setOnClickListener(listener);
                // Setting a listener makes a view clickable, but clearing it does not undo that.
                // This call makes rows without a URL unclickable again.
                offlineHolder.itemView.setClickable(hasPlayUrl);
                return;
            case 1:
                RecentCallViewHolder callHolder = (RecentCallViewHolder) holder;
                // Reads through data, which is the same list passed to this type's constructor.
                RecentCallPickerItem item = (RecentCallPickerItem) ((List) this.data).get(position);
                ImageView imageView = callHolder.callTypeIcon;
                callHolder.contactNameText.setText(item.getContactName());
                callHolder.phoneNumberText.setText(item.getPhoneNumber());
                callHolder.callTimeText.setText(item.getDateFormatted());
                int iconRes = item.getCallType();
                // Call type 1 shows the received icon, 2 shows made, and 3 or 5 show missed. Every
                // other value, for example 4, falls back to the generic call icon.
                if (iconRes == 1) iconRes = R.drawable.ic_call_received_24;
                else if (iconRes == 2) iconRes = R.drawable.ic_call_made_24;
                else if (iconRes == 3 || iconRes == 5) iconRes = R.drawable.ic_call_missed_24;
                else iconRes = R.drawable.ic_call_24;
                imageView.setImageResource(iconRes);
                itemView = callHolder.itemView;
                // The listener goes through the holder's adapter, which is this adapter, and
                // carries the item of this position.
                listener = new DispatchClickListener(4, callHolder.adapter, item);
                itemView.setOnClickListener(listener);
                return;
            default:
                RecordingViewHolder recordingHolder = (RecordingViewHolder) holder;
                RecordingItem recording = (RecordingItem) this.items.get(position);
                recordingHolder.fileNameView.setText(recording.name);

                // This cast holds because only the recording constructor leads to this branch, and
                // that constructor stores a formatter in data.
                SimpleDateFormat dateFormat = (SimpleDateFormat) this.data;
                String date = dateFormat.format(new Date(recording.lastModified));

                long size = recording.size;
                String sizeStr;
                // Sizes step by 1024 and show one decimal. For example, 500 shows as "500 B", 1536
                // as "1.5 KB" and 3145728 as "3.0 MB".
                if (size < 1024) {
                    sizeStr = size + " B";
                } else if (size < 1024 * 1024) {
                    sizeStr = String.format(Locale.getDefault(), "%.1f KB", new Object[]{Double.valueOf(size / 1024.0)});
                } else {
                    sizeStr = String.format(Locale.getDefault(), "%.1f MB", new Object[]{Double.valueOf(size / (1024.0 * 1024.0))});
                }

                // Date and size share one line, separated by a bullet.
                recordingHolder.fileMetaView.setText(date + " • " + sizeStr);
                recordingHolder.itemView.setOnClickListener(new RecordingClickListener(0, this, recording));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate;
        // Switches on the field, not on the viewType parameter, because all rows of this adapter
        // use one layout.
        switch (this.viewType){
            case 0:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_meeting, parent, false);
                return new OfflineMeetingViewHolder(this, inflate);
            case 1:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_call_picker, parent, false);
                return new RecentCallViewHolder(this, inflate);
            default:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recording_file, parent, false);
                // Recording holders get no adapter reference. Their click listener receives this
                // adapter during binding instead.
                return new RecordingViewHolder(inflate);
        }
    }
}

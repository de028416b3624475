/*
 * Lists local recording files in item_recording_file rows: the file name, then its size and the
 * time it was last written. A tap on a row goes through RecordingClickListener kind 0 to
 * onItemClick with the row's RecordingItem (the recordings screen plays it).
 */
package app.adapter;

import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.recording.model.RecordingItem;
import app.recording.ui.RecordingClickListener;
import app.recording.ui.RecordingViewHolder;

import com.quadetec.mobilego.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class RecordingsAdapter extends RecyclerView.Adapter {
    /** Called with the tapped RecordingItem. */
    public final Function1 onItemClick;
    public List items = new ArrayList();

    public RecordingsAdapter(Function1 onItemClick) {
        this.onItemClick = onItemClick;
    }

    /** Replaces every row with the given recordings. */
    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recording_file, parent, false);
        return new RecordingViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordingViewHolder row = (RecordingViewHolder) holder;
        RecordingItem item = (RecordingItem) this.items.get(position);
        row.fileNameView.setText(item.getName());
        String size = Formatter.formatShortFileSize(row.itemView.getContext(), item.size);
        String when = DateUtils.formatDateTime(row.itemView.getContext(), item.lastModified,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
        row.fileMetaView.setText(size + " · " + when);
        row.itemView.setOnClickListener(new RecordingClickListener(0, this, item));
    }
}

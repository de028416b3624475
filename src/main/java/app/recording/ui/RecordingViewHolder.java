/*
 * Holds one recording row and looks up its name and metadata text views once, at construction, so
 * binding code can reuse them without repeated lookups.
 */
package app.recording.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.R;

public final class RecordingViewHolder extends RecyclerView.ViewHolder {

    public final TextView fileNameView;

    public final TextView fileMetaView;

    public RecordingViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.tvFileName);
        this.fileNameView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tvFileMeta);
        this.fileMetaView = (TextView) findViewById2;
    }
}

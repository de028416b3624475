/*
 * Lists the calls the server holds no recording for, on the recording-queue detail screen. Each
 * row shows the call type and id, the contact or number, the start time and duration, the locally
 * matched file and its path (or that none was found), the match score and the server status.
 * setItems replaces the whole list; rows have no actions of their own (bulk actions live on the
 * missing-recordings screen).
 */
package com.quadetec.mobilego.presentation.ui.zalranor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.telephony.CallHelper;
import app.zalranor.WebRowViewHolder;
import app.zalranor.ZalraNorWebRow;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.util.CallerNameResolver;

import java.util.ArrayList;
import java.util.List;

public final class WebMissingRecordingAdapter extends RecyclerView.Adapter<WebRowViewHolder> {
    private final List<ZalraNorWebRow> items = new ArrayList<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void setItems(List newItems) {
        this.items.clear();
        if (newItems != null) {
            this.items.addAll((List<ZalraNorWebRow>) newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final WebRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_web_missing_recording, parent, false);
        return new WebRowViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(WebRowViewHolder holder, int position) {
        ZalraNorWebRow row = this.items.get(position);
        Context context = holder.itemView.getContext();
        holder.titleText.setText(row.isMobileCallLog
                ? context.getString(R.string.recording_queue_detail_type_mobile, row.callId)
                : context.getString(R.string.recording_queue_detail_type_sim, row.callId));
        holder.phoneText.setText(CallerNameResolver.primaryText(row.contactName, row.phoneNumber));
        // The meta line joins the start time (already labelled by formatRelativeTime) and the
        // duration in seconds, leaving out what is missing.
        StringBuilder meta = new StringBuilder();
        String started = row.startedAt == null ? "" : CallHelper.formatRelativeTime(context, row.startedAt);
        if (started != null && !started.trim().isEmpty()) {
            meta.append(started);
        }
        if (row.duration != null && row.duration > 0) {
            if (meta.length() > 0) meta.append(" \u00b7 ");
            meta.append(row.duration).append(" s");
        }
        setOrHide(holder.metaText, meta.length() > 0 ? meta.toString() : null);
        boolean hasLocal = row.localMatchedPlayUri != null && !row.localMatchedPlayUri.trim().isEmpty();
        holder.localFileText.setText(hasLocal
                ? context.getString(R.string.recording_queue_web_row_local_file_matched,
                        row.localMatchedFileName == null ? "audio" : row.localMatchedFileName)
                : context.getString(R.string.recording_queue_action_local_file_none));
        setOrHide(holder.localPathText, hasLocal && row.localMatchedPathDisplay != null
                ? context.getString(R.string.recording_queue_local_path_line, row.localMatchedPathDisplay) : null);
        setOrHide(holder.matchScoreText, row.localMatchScoreSummary);
        setOrHide(holder.statusText, row.status);
    }

    private static void setOrHide(TextView view, String text) {
        if (text == null || text.trim().isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }
}

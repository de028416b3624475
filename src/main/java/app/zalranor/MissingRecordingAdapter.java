/*
 * Shows recording-queue rows that lack an uploaded recording, each with a selection checkbox and
 * play and upload buttons. It is a ListAdapter diffed with RecordingDiffCallback kind 0, so rows
 * are matched by source flag and call id and redrawn when any field changes. Selection lives in
 * selectedKeys, a set of string keys that the owner replaces. Each bind derives the row's key and
 * sets the box from it, so the box follows the set rather than the recycled view. Binding also
 * picks the title by source, shows a removed badge, and enables play and upload only when a local
 * play URI is present.
 */
package app.zalranor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.util.CallerNameResolver;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Set;

import app.weldeto.RecordingAction;
import app.weldeto.RecordingSelectionListener;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptySet;

import app.telephony.CallHelper;

import app.common.AppLogger;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class MissingRecordingAdapter extends ListAdapter {
    public final RecordingAction onPlay;
    public final RecordingAction onUpload;
    public final RecordingSelectionListener onSelectionChanged;
    /**
     * Holds keys built as in onBindViewHolder, for example "S42". It is read only while binding,
     * so replacing it changes the boxes only for rows bound afterwards.
     */
    public Set selectedKeys;

    public MissingRecordingAdapter(RecordingAction recordingAction, RecordingAction recordingAction2, RecordingSelectionListener recordingSelectionListener) {
        super(new RecordingDiffCallback(0));
        this.onPlay = recordingAction;
        this.onUpload = recordingAction2;
        this.onSelectionChanged = recordingSelectionListener;
        // Starts as EmptySet.INSTANCE until the owner assigns a set.
        this.selectedKeys = EmptySet.INSTANCE;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MissingRecordingViewHolder missingRecordingViewHolder = (MissingRecordingViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(missingRecordingViewHolder, "holder");
        Object item = getItem(i);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        ZalraNorWebRow zalraNorWebRow = (ZalraNorWebRow) item;
        String phoneNumber = zalraNorWebRow.phoneNumber;
        String contactName = zalraNorWebRow.contactName;
        Set set = this.selectedKeys;
        Object item2 = getItem(i);
        Intrinsics.checkNotNullExpressionValue(item2, "getItem(...)");
        ZalraNorWebRow selectionRow = (ZalraNorWebRow) item2;
        // Selection keys are "M" (mobile call log) or "S" (SIM call) followed by the call id
        String selectionKey = (selectionRow.isMobileCallLog ? "M" : "S") + selectionRow.callId;
        // For a SIM row with callId 42 the key is "S42", and the box is checked when the set holds
        // that string.
        boolean contains = set.contains(selectionKey);
        View iconWrap = missingRecordingViewHolder.actionIconWrap;
        TextView badgeText = missingRecordingViewHolder.badgeText;
        TextView metaText = missingRecordingViewHolder.metaText;
        ImageView actionIcon = missingRecordingViewHolder.actionIcon;
        TextView matchScoreText = missingRecordingViewHolder.matchScoreText;
        String playUri = zalraNorWebRow.localMatchedPlayUri;
        long callId = zalraNorWebRow.callId;
        missingRecordingViewHolder.item = zalraNorWebRow;
        CompoundButton checkBox = missingRecordingViewHolder.checkBox;
        // The old listener is detached before setChecked, so restoring a recycled holder's state
        // doesn't fire a change event. The new listener is attached only after the state is set.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(contains);
        checkBox.setOnCheckedChangeListener(new RowSelectionListener(missingRecordingViewHolder));
        Context context = missingRecordingViewHolder.itemView.getContext();
        // Rows dropped after reaching the retry limit are shown with a red "removed" badge
        boolean isRemoved = Intrinsics.areEqual(zalraNorWebRow.source, "retry_limit_removed") || Intrinsics.areEqual(zalraNorWebRow.status, "retry_limit_removed");
        // The title names the source and the call id, choosing the mobile or the SIM string
        // resource.
        String string = zalraNorWebRow.isMobileCallLog ? context.getString(R.string.recording_queue_detail_type_mobile, Long.valueOf(callId)) : context.getString(R.string.recording_queue_detail_type_sim, Long.valueOf(callId));
        TextView titleText = missingRecordingViewHolder.titleText;
        titleText.setText(string);
        TextView contactText = missingRecordingViewHolder.contactText;
        Set nameEntries = CallerNameResolver.entries;
        contactText.setText(CallerNameResolver.primaryText(contactName, phoneNumber));
        String secondaryText = CallerNameResolver.secondaryText(contactName, phoneNumber);
        Intrinsics.checkNotNull(context);
        String startedText = CallHelper.formatRelativeTime(context, zalraNorWebRow.startedAt);
        String timeText;
        // A start time that passes the t0 check is left out of the meta line.
        if (StringsKt.isBlank(startedText)) {
            timeText = null;
        } else {
            timeText = startedText;
        }
        ArrayList metaParts = ArraysKt.filterNotNullTo(new String[]{secondaryText, timeText}, new ArrayList());
        // The meta line is shown (0 is View.VISIBLE) with its parts joined by a middle dot, and
        // hidden (8 is View.GONE) when there are none.
        if (!metaParts.isEmpty()) {
            metaText.setVisibility(0);
            metaText.setText(CollectionsKt.joinToString(metaParts, " \u00b7 ", "", "", -1, "...", null));
        } else {
            metaText.setVisibility(8);
        }
        // Removed rows get a red sync icon and the badge. All other rows get an amber record icon
        // with the badge hidden, which also resets a recycled holder that last showed a badge.
        if (isRemoved) {
            badgeText.setVisibility(0);
            badgeText.setText(context.getString(R.string.recording_queue_action_removed_badge));
            iconWrap.setBackgroundResource(R.drawable.bg_alert_icon_red);
            actionIcon.setImageResource(R.drawable.ic_sync_24);
            actionIcon.setColorFilter(context.getColor(R.color.stat_task_overdue));
        } else {
            badgeText.setVisibility(8);
            iconWrap.setBackgroundResource(R.drawable.bg_alert_icon_amber);
            actionIcon.setImageResource(R.drawable.ic_record_24);
            actionIcon.setColorFilter(context.getColor(R.color.stat_accent_amber));
        }
        // A null play URI, or one that passes t0, counts as no local file; this one flag drives
        // the file label, the score line and both buttons.
        boolean noLocalFile = playUri == null || StringsKt.isBlank(playUri);
        boolean hasLocalFile = !noLocalFile;
        TextView localFileText = missingRecordingViewHolder.localFileText;
        String localFileLabel;
        if (!noLocalFile) {
            String fileName = zalraNorWebRow.localMatchedFileName;
            // The matched file name falls back to "audio" when null.
            localFileLabel = context.getString(R.string.recording_queue_web_row_local_file_matched, fileName == null ? "audio" : fileName);
        } else {
            // Without a local file, removed rows use recording_queue_action_file_gone and all
            // other rows use recording_queue_action_local_file_none.
            localFileLabel = isRemoved && (playUri == null || StringsKt.isBlank(playUri))
                    ? context.getString(R.string.recording_queue_action_file_gone)
                    : context.getString(R.string.recording_queue_action_local_file_none);
        }
        localFileText.setText(localFileLabel);
        String scoreSummary = zalraNorWebRow.localMatchScoreSummary;
        // A summary that passes t0 is discarded here, so the checks below only need a null test
        // for the file case.
        if (scoreSummary != null && StringsKt.isBlank(scoreSummary)) {
            scoreSummary = null;
        }
        // The score line appears for a row with a local file and a summary, or for a removed row
        // with a summary even without a file; otherwise it is hidden.
        if (!noLocalFile && scoreSummary != null) {
            matchScoreText.setVisibility(0);
            matchScoreText.setText(scoreSummary);
        } else if (isRemoved && scoreSummary != null && !StringsKt.isBlank(scoreSummary)) {
            matchScoreText.setVisibility(0);
            matchScoreText.setText(scoreSummary);
        } else {
            matchScoreText.setVisibility(8);
        }
        // Play and upload both need a local play URI, so a row without one shows both buttons
        // disabled.
        missingRecordingViewHolder.playButton.setEnabled(hasLocalFile);
        missingRecordingViewHolder.uploadButton.setEnabled(hasLocalFile);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = AppLogger.inflate(viewGroup, "parent", R.layout.item_missing_recording_action, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        // Each holder receives the adapter's three callbacks, so every row reports to the same
        // handlers.
        return new MissingRecordingViewHolder(inflate, this.onPlay, this.onUpload, this.onSelectionChanged);
    }
}

/*
 * Holds the views of one missing-recording row and the three callbacks that row actions report to.
 * The constructor looks up every child view once, then attaches RowClickListener instances so the
 * play button, the upload button and the whole row each map to their own callback.
 * MissingRecordingAdapter fills the views and sets item on every bind. The listeners read item
 * when clicked, so they follow the holder through recycling without being reattached.
 */
package app.zalranor;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.quadetec.mobilego.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import app.weldeto.RecordingAction;
import app.weldeto.RecordingSelectionListener;

public final class MissingRecordingViewHolder extends RecyclerView.ViewHolder {
    public final MaterialButton playButton;
    public final MaterialButton uploadButton;
    public final CheckBox checkBox;
    public final View actionIconWrap;
    public final ImageView actionIcon;
    public final TextView titleText;
    public final TextView badgeText;
    public final TextView contactText;
    public final TextView metaText;
    public final TextView localFileText;
    public final TextView matchScoreText;
    public final Function1 onPlay;
    public final Function1 onUpload;
    public final Function2 onSelectionChanged;
    /**
     * The row currently bound; null until the first bind, and the click listeners ignore clicks
     * while it is null.
     */
    public ZalraNorWebRow item;

    /**
     * Callbacks are passed through Intrinsics.checkNotNullParameter and stored before any click listener is attached, so no
     * listener exists before the callback it calls is set.
     */
    public MissingRecordingViewHolder(View view, RecordingAction recordingAction, RecordingAction recordingAction2, RecordingSelectionListener recordingSelectionListener) {
        super(view);
        Intrinsics.checkNotNullParameter(recordingAction, "onPlay");
        Intrinsics.checkNotNullParameter(recordingAction2, "onUpload");
        Intrinsics.checkNotNullParameter(recordingSelectionListener, "onSelectionChanged");
        this.onPlay = recordingAction;
        this.onUpload = recordingAction2;
        this.onSelectionChanged = recordingSelectionListener;
        View findViewById = view.findViewById(R.id.cbRowSelect);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.checkBox = (CheckBox) findViewById;
        this.actionIconWrap = view.findViewById(R.id.ivActionIconWrap);
        this.actionIcon = (ImageView) view.findViewById(R.id.ivActionIcon);
        View findViewById2 = view.findViewById(R.id.tvActionRowTitle);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.titleText = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tvActionRowBadge);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.badgeText = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tvActionRowContact);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.contactText = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.tvActionRowMeta);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.metaText = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.tvActionRowLocal);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.localFileText = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.tvActionRowMatchScore);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.matchScoreText = (TextView) findViewById7;
        View findViewById8 = view.findViewById(R.id.btnActionPlay);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.playButton = (MaterialButton) findViewById8;
        View findViewById9 = view.findViewById(R.id.btnActionUpload);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        this.uploadButton = (MaterialButton) findViewById9;
        // Kinds 0 and 1 send play and upload; kind 2 reaches the default branch of
        // RowClickListener, so a tap anywhere else on the row asks to flip its selection.
        this.playButton.setOnClickListener(new RowClickListener(this, 0));
        this.uploadButton.setOnClickListener(new RowClickListener(this, 1));
        view.setOnClickListener(new RowClickListener(this, 2));
    }
}

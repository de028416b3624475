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

import ha.l_2;
import ha.p_2;

import ia.j_2;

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
    public final l_2 onPlay;
    public final l_2 onUpload;
    public final p_2 onSelectionChanged;
    /**
     * The row currently bound; null until the first bind, and the click listeners ignore clicks
     * while it is null.
     */
    public ZalraNorWebRow item;

    /**
     * Callbacks are passed through j_2.e and stored before any click listener is attached, so no
     * listener exists before the callback it calls is set.
     */
    public MissingRecordingViewHolder(View view, RecordingAction recordingAction, RecordingAction recordingAction2, RecordingSelectionListener recordingSelectionListener) {
        super(view);
        j_2.e(recordingAction, "onPlay");
        j_2.e(recordingAction2, "onUpload");
        j_2.e(recordingSelectionListener, "onSelectionChanged");
        this.onPlay = recordingAction;
        this.onUpload = recordingAction2;
        this.onSelectionChanged = recordingSelectionListener;
        View findViewById = view.findViewById(R.id.cbRowSelect);
        j_2.d(findViewById, "findViewById(...)");
        this.checkBox = (CheckBox) findViewById;
        this.actionIconWrap = view.findViewById(R.id.ivActionIconWrap);
        this.actionIcon = (ImageView) view.findViewById(R.id.ivActionIcon);
        View findViewById2 = view.findViewById(R.id.tvActionRowTitle);
        j_2.d(findViewById2, "findViewById(...)");
        this.titleText = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tvActionRowBadge);
        j_2.d(findViewById3, "findViewById(...)");
        this.badgeText = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tvActionRowContact);
        j_2.d(findViewById4, "findViewById(...)");
        this.contactText = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.tvActionRowMeta);
        j_2.d(findViewById5, "findViewById(...)");
        this.metaText = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.tvActionRowLocal);
        j_2.d(findViewById6, "findViewById(...)");
        this.localFileText = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.tvActionRowMatchScore);
        j_2.d(findViewById7, "findViewById(...)");
        this.matchScoreText = (TextView) findViewById7;
        View findViewById8 = view.findViewById(R.id.btnActionPlay);
        j_2.d(findViewById8, "findViewById(...)");
        this.playButton = (MaterialButton) findViewById8;
        View findViewById9 = view.findViewById(R.id.btnActionUpload);
        j_2.d(findViewById9, "findViewById(...)");
        this.uploadButton = (MaterialButton) findViewById9;
        // Kinds 0 and 1 send play and upload; kind 2 reaches the default branch of
        // RowClickListener, so a tap anywhere else on the row asks to flip its selection.
        this.playButton.setOnClickListener(new RowClickListener(this, 0));
        this.uploadButton.setOnClickListener(new RowClickListener(this, 1));
        view.setOnClickListener(new RowClickListener(this, 2));
    }
}

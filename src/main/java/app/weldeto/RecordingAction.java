/*
 * Row action of the missing-recordings list, handed to MissingRecordingAdapter as onPlay (kind 0)
 * and onUpload (kind 1). Play opens the row's locally matched recording in an audio player; upload
 * sends that one row through the call view model on the activity's lifecycle scope and reloads the
 * missing-recording count when it ends. A row without a local play URI does nothing, since the
 * adapter keeps both buttons disabled for it anyway.
 */
package app.weldeto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import app.zalranor.ZalraNorWebRow;

import com.quadetec.mobilego.presentation.ui.screens.campaigns.MissingRecordingActionsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class RecordingAction implements Function1 {
    public final MissingRecordingActionsActivity activity;
    public final int kind;

    public RecordingAction(MissingRecordingActionsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        ZalraNorWebRow row = (ZalraNorWebRow) value;
        String playUri = row.localMatchedPlayUri;
        if (playUri == null || StringsKt.isBlank(playUri)) {
            return Unit.INSTANCE;
        }
        switch (this.kind) {
            case 0: {
                Uri uri = Uri.parse(playUri);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "audio/*");
                // Content URIs from the recording folder need a read grant for the player.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    this.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this.activity, "No app can play this recording", Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            }
            default:
                // One row at a time; the activity reports the outcome and reloads the counts.
                this.activity.uploadSingleRow(row);
                return Unit.INSTANCE;
        }
    }
}

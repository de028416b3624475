/*
 * Selection callback of the missing-recordings list. MissingRecordingAdapter hands it the row and
 * the requested state (checkbox change or row tap); it adds or removes the row's key ("M" or "S"
 * followed by the call id, the same key the adapter and the remove action build) in the activity's
 * selectedKeys, gives the adapter the new set and redraws the screen.
 */
package app.weldeto;

import app.zalranor.ZalraNorWebRow;

import com.quadetec.mobilego.presentation.ui.screens.campaigns.MissingRecordingActionsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.LinkedHashSet;
import java.util.Set;

public final class RecordingSelectionListener implements Function2 {
    public final MissingRecordingActionsActivity activity;

    public RecordingSelectionListener(MissingRecordingActionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        ZalraNorWebRow row = (ZalraNorWebRow) first;
        boolean selected = (Boolean) second;
        String key = (row.isMobileCallLog ? "M" : "S") + row.callId;
        // A fresh set is built each time, so the adapter sees a new object and no caller holds
        // a set that changes under it.
        Set keys = new LinkedHashSet(this.activity.selectedKeys);
        if (selected) {
            keys.add(key);
        } else {
            keys.remove(key);
        }
        this.activity.selectedKeys = keys;
        this.activity.onSelectionChanged();
        return Unit.INSTANCE;
    }
}

/*
 * Runs the button actions of MissingRecordingActionsActivity, chosen by kind. Kind 0 hands the
 * whole current list to CallRecordingSyncCoroutine, kinds 1 to 3 apply the "safe", "balanced" or
 * "aggressive" mode, and any other kind asks to remove the selected rows. The list and selection
 * are read from the activity's adapter and selectedKeys at click time, so the adapter must be set
 * before any list action is clicked.
 */
package app.weldeto;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.ListAdapter;

import app.alerts.ActionClickListener;
import app.calllog.CallRecordingSyncCoroutine;
import app.zalranor.ZalraNorWebRow;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.MissingRecordingActionsActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MissingRecordingActionsClickListener implements View.OnClickListener {
    public final MissingRecordingActionsActivity activity;
    public final int kind;

    public MissingRecordingActionsClickListener(MissingRecordingActionsActivity missingRecordingActionsActivity, int kind) {
        this.kind = kind;
        this.activity = missingRecordingActionsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MissingRecordingActionsActivity missingRecordingActionsActivity = this.activity;
                ListAdapter adapter = missingRecordingActionsActivity.adapter;
                if (adapter != null) {
                    List list = adapter.getCurrentList();
                    Intrinsics.checkNotNullExpressionValue(list, "getCurrentList(...)");
                    // Every row in the adapter's current list goes to the coroutine object, not
                    // only the selected rows, together with the activity's lifecycle scope.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(missingRecordingActionsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CallRecordingSyncCoroutine(missingRecordingActionsActivity, list).run((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation));
                    return;
                }
                // An unset adapter throws here; the throw null after it is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            case 1:
                MissingRecordingActionsActivity missingRecordingActionsActivity2 = this.activity;
                int defaultValue = MissingRecordingActionsActivity.DEFAULT_VALUE;
                // Modes 1 to 3 differ only in the string passed to applyMode.
                missingRecordingActionsActivity2.applyMode("safe");
                return;
            case 2:
                MissingRecordingActionsActivity missingRecordingActionsActivity3 = this.activity;
                int defaultValue2 = MissingRecordingActionsActivity.DEFAULT_VALUE;
                missingRecordingActionsActivity3.applyMode("balanced");
                return;
            case 3:
                MissingRecordingActionsActivity missingRecordingActionsActivity4 = this.activity;
                int defaultValue3 = MissingRecordingActionsActivity.DEFAULT_VALUE;
                missingRecordingActionsActivity4.applyMode("aggressive");
                return;
            default:
                MissingRecordingActionsActivity missingRecordingActionsActivity5 = this.activity;
                ListAdapter adapter2 = missingRecordingActionsActivity5.adapter;
                if (adapter2 != null) {
                    Iterable iterable = adapter2.getCurrentList();
                    Intrinsics.checkNotNullExpressionValue(iterable, "getCurrentList(...)");
                    ArrayList selected = new ArrayList<>();
                    for (Object next : iterable) {
                        ZalraNorWebRow zalraNorWebRow = (ZalraNorWebRow) next;
                        Set set = missingRecordingActionsActivity5.selectedKeys;
                        Intrinsics.checkNotNull(zalraNorWebRow);
                        // Selection keys are the source prefix followed by the call id
                        if (set.contains((zalraNorWebRow.isMobileCallLog ? "M" : "S") + zalraNorWebRow.callId)) {
                            selected.add(next);
                        }
                    }
                    // With nothing selected, the click does nothing. Otherwise the confirm text
                    // gets the selected count, Cancel just closes the dialog, and the positive
                    // button hands the activity and the selected rows to ActionClickListener with
                    // kind 1.
                    if (!selected.isEmpty()) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(missingRecordingActionsActivity5);
                        alertDialogBuilder.setMessage(missingRecordingActionsActivity5.getString(R.string.recording_queue_action_remove_confirm, Integer.valueOf(selected.size())));
                        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
                        // This ActionClickListener is the app.alerts class named in the import,
                        // which in this file shadows the class of the same name in this package.
                        alertDialogBuilder.setPositiveButton(R.string.recording_queue_action_remove_selected, new ActionClickListener(1, missingRecordingActionsActivity5, selected));
                        alertDialogBuilder.show();
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
        }
    }
}

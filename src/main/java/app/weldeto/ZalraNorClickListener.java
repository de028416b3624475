/*
 * One class serves several buttons of ZalraNorDetailActivity, with kind picking the action.
 * Kind 0 starts sync and upload of missing recordings, 1 resumes upload retry, 2 runs
 * ZalraNorCoroutine, and any other kind opens MissingRecordingActionsActivity. Kinds 0 and 1
 * confirm with a short toast right after calling the view model.
 */
package app.weldeto;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;


import com.google.android.material.button.MaterialButton;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.MissingRecordingActionsActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.ZalraNorDetailActivity;

import app.binding.ToolbarListBinding;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ZalraNorClickListener implements View.OnClickListener {

    public final int kind;
    public final ZalraNorDetailActivity activity;

    public ZalraNorClickListener(ZalraNorDetailActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                int i = ZalraNorDetailActivity.$stable;
                this.activity.getViewModel().triggerSyncAndUploadMissingRecordings();
                Toast.makeText(this.activity, this.activity.getString(R.string.recording_queue_sync_started_toast), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                int i2 = ZalraNorDetailActivity.$stable;
                this.activity.getViewModel().resumeRecordingUploadRetry();
                Toast.makeText(this.activity, this.activity.getString(R.string.recording_queue_retry_started_toast), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // binding must already be set; when it is null, this branch throws instead of
                // running.
                ToolbarListBinding binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((MaterialButton) binding.secondButton).setEnabled(false);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ZalraNorCoroutine(2, activity).execute((kotlin.coroutines.Continuation) continuation));
                break;
            default:
                int i3 = ZalraNorDetailActivity.$stable;
                // Any kind above 2 lands here and opens the missing-recordings screen over the
                // current activity.
                Intent intent = new Intent(activity, MissingRecordingActionsActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}

/*
 * Dialog confirmation handler for the offline meetings list. On a positive click it starts a
 * coroutine for the stored list position.
 */
package app.solletor;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import app.dashboard.LoadingContinuationKt;

import com.quadetec.mobilego.presentation.ui.screens.meetings.SolleTorListActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SolleTorConfirmListener implements DialogInterface.OnClickListener {
    public final SolleTorListActivity activity;
    public final int position;

    public SolleTorConfirmListener(SolleTorListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SolleTorListActivity solleTorListActivity = this.activity;
        // Launches a LoadingContinuation for the stored position in the activity's lifecycle
        // scope; the dialog arguments are ignored.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(solleTorListActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LoadingContinuationKt.purgeMeetings(solleTorListActivity, this.position, (kotlin.coroutines.Continuation) continuation));
    }
}

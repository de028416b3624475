/*
 * Dialog confirmation handler for the offline meetings list. On a positive click it starts a
 * coroutine for the stored list position.
 */
package app.solletor;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import app.dashboard.LoadingContinuation;

import com.quadetec.mobilego.presentation.ui.screens.meetings.SolleTorListActivity;

import ra.v_2;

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
        v_2.o(LifecycleOwnerKt.getLifecycleScope(solleTorListActivity), null, 0, new LoadingContinuation(solleTorListActivity, this.position, null, 3), 3);
    }
}

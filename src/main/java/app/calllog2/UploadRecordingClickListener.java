/*
 * Starts uploading a call recording for web mapping when the dialog's upload button is tapped. It
 * disables the button, shows a progress toast, and launches CallStatusUploadLambda with the call's
 * number, names, masking flag, ids and source.
 */
package app.calllog2;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import com.quadetec.mobilego.R;

import com.quadetec.mobilego.databinding.DialogRecordingPlayerBinding;
import app.dashboard.CallStatusUploadLambda;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class UploadRecordingClickListener implements View.OnClickListener {
    public final RecordingPlayerDialogFragment fragment;
    public final String phoneNumber;
    public final String displayName;
    public final long callLogId;
    public final boolean masked;
    public final String source;
    public final Integer leadId;
    public final String contactName;

    public UploadRecordingClickListener(RecordingPlayerDialogFragment dialogFragment, String phoneNumber, String displayName, long callLogId, boolean masked, String source, Integer leadId, String contactName) {
        this.fragment = dialogFragment;
        this.phoneNumber = phoneNumber;
        this.displayName = displayName;
        this.callLogId = callLogId;
        this.masked = masked;
        this.source = source;
        this.leadId = leadId;
        this.contactName = contactName;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RecordingPlayerDialogFragment fragment = this.fragment;
        DialogRecordingPlayerBinding binding = fragment.binding;
        // The button is disabled before the job starts, so further taps cannot launch a second
        // upload. Nothing in this listener re-enables it.
        binding.btnUploadForWebMapping.setEnabled(false);
        // The job receives the application context, while the toast uses the fragment's own
        // context with Toast.LENGTH_SHORT (0).
        Context context = fragment.requireContext().getApplicationContext();
        Toast.makeText(fragment.requireContext(), R.string.upload_recording_for_web_mapping_progress, 0).show();
        LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallStatusUploadLambda(fragment, context, this.phoneNumber, this.displayName, this.masked, this.callLogId, this.leadId, this.source, this.contactName, null));
    }
}

/*
 * Holds one pending-upload row's views, looked up once at construction so that each bind can set
 * text and button state directly. It also holds the onRetry callback.
 */
package app.weldeto;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.d2_2;

import com.google.android.material.button.MaterialButton;
import com.quadetec.mobilego.R;

public final class RecordingUploadViewHolder extends d2_2 {

    public final TextView callIdText;
    public final TextView fileNameText;
    public final TextView filePathText;
    public final TextView uploadStatusText;
    public final TextView lastErrorText;
    public final MaterialButton retryButton;
    /**
     * The adapter passes its single onRetry to every holder it creates.
     */
    public final ha.l_2 onRetry;

    public RecordingUploadViewHolder(View view, ha.l_2 onRetry) {
        super(view);
        ia.j_2.e(onRetry, "onRetry");
        this.onRetry = onRetry;
        callIdText = view.findViewById(R.id.tvCallId);
        fileNameText = view.findViewById(R.id.tvFileName);
        filePathText = view.findViewById(R.id.tvFilePath);
        uploadStatusText = view.findViewById(R.id.tvUploadStatus);
        lastErrorText = view.findViewById(R.id.tvLastError);
        retryButton = view.findViewById(R.id.btnRetry);
    }
}

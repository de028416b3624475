/*
 * Holds one pending-upload row's views, looked up once at construction so that each bind can set
 * text and button state directly. It also holds the onRetry callback.
 */
package app.weldeto;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.quadetec.mobilego.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingUploadViewHolder extends RecyclerView.ViewHolder {

    public final TextView callIdText;
    public final TextView fileNameText;
    public final TextView filePathText;
    public final TextView uploadStatusText;
    public final TextView lastErrorText;
    public final MaterialButton retryButton;
    /**
     * The adapter passes its single onRetry to every holder it creates.
     */
    public final Function1 onRetry;

    public RecordingUploadViewHolder(View view, Function1 onRetry) {
        super(view);
        Intrinsics.checkNotNullParameter(onRetry, "onRetry");
        this.onRetry = onRetry;
        callIdText = view.findViewById(R.id.tvCallId);
        fileNameText = view.findViewById(R.id.tvFileName);
        filePathText = view.findViewById(R.id.tvFilePath);
        uploadStatusText = view.findViewById(R.id.tvUploadStatus);
        lastErrorText = view.findViewById(R.id.tvLastError);
        retryButton = view.findViewById(R.id.btnRetry);
    }
}

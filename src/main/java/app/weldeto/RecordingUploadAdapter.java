/*
 * Binds PendingRecordingUpload entries into rows that show a call label, the local file name, a
 * display path, a status line and the last error, plus a retry button. The path text can be
 * rewritten from internal storage to the user's recording folder, taken from a stored tree URI or
 * a saved folder file. Upload state combines the row's own status with the active call held by
 * RetryLane.
 */
package app.weldeto;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import app.zalranor.RecordingDiffCallback;
import app.ui.handlers.DispatchClickListener;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload;
import com.quadetec.mobilego.util.RetryLane;

import java.io.File;
import java.net.URLDecoder;
import java.util.Locale;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import android.view.LayoutInflater;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class RecordingUploadAdapter extends ListAdapter {

    public final Function1 onRetry;

    public RecordingUploadAdapter(Function1 onRetry) {
        super(new RecordingDiffCallback(7));
        this.onRetry = onRetry;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from item_pending_recording_upload and handed the shared onRetry.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_recording_upload, parent, false);
        Intrinsics.checkNotNull(view);
        return new RecordingUploadViewHolder(view, onRetry);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordingUploadViewHolder viewHolder = (RecordingUploadViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        PendingRecordingUpload upload = (PendingRecordingUpload) item;

        View retryBtn = viewHolder.retryButton;
        TextView errTv = viewHolder.lastErrorText;
        String lastError = upload.lastError;
        long nextRetryAt = upload.nextAttemptAt;
        String filePath = upload.filePath;
        String uploadStatus = upload.status;
        int attemptCount = upload.retryCount;
        long callId = upload.callId;
        Context ctx = viewHolder.itemView.getContext();
        String callType = upload.uploadType;
        // SIM calls and all other call types get different labels, both formatted with the call
        // id.
        String callTypeLabel = (Intrinsics.areEqual(callType, "sim_call"))
                ? ctx.getString(R.string.recording_queue_detail_type_sim, callId)
                : ctx.getString(R.string.recording_queue_detail_type_mobile, callId);
        Intrinsics.checkNotNull(callTypeLabel);
        viewHolder.callIdText.setText(callTypeLabel);

        // status is compared trimmed and upper-cased
        String detectingStr = StringsKt.trim(uploadStatus).toString();
        String uppercase = detectingStr.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(uppercase, "toUpperCase(...)");
        // A DETECTING row shows searching placeholders for the file name, path and status instead
        // of file details.
        boolean isDetecting = uppercase.equals("DETECTING");

        File file = new File(filePath);
        TextView fileNameTv = viewHolder.fileNameText;
        Object[] objArr = new Object[1];
        // Outside DETECTING, the name line shows the file's own name only when it exists on disk,
        // and the missing-file text otherwise.
        objArr[0] = isDetecting
                ? ctx.getString(R.string.recording_queue_file_searching)
                : file.exists()
                ? file.getName()
                : ctx.getString(R.string.recording_queue_file_missing);
        String fileNameTvString = ctx.getString(R.string.recording_queue_local_file_line, objArr);
        fileNameTv.setText(fileNameTvString);

        String filePath2;
        if (isDetecting) {
            filePath2 = ctx.getString(R.string.recording_queue_path_searching);
        } else {
            String path = upload.originalFilePath;
            // displayPath is used when it is non-null and not rejected by StringsKt.isBlank; otherwise the
            // stored filePath is shown.
            filePath2 = path != null && !StringsKt.isBlank(path) ? path : filePath;

            String str = "";
            // Files in the app's private storage are shown under the user's recording folder instead
            if (StringsKt.contains(filePath2, "/data/user/0/com.quadetec.mobilego/", false) && (StringsKt.contains(filePath2, "/pending_recording_uploads/", false) || StringsKt.contains(filePath2, "/cache/upload_recording_", false))) {
                try {
                    SharedPreferences sharedPrefs = viewHolder.itemView.getContext().getSharedPreferences("alsatra_prefs", 0);
                    String safString = sharedPrefs.getString("recording_tree_uri", null);
                    if (safString == null) {
                        safString = str;
                    }

                    String actualSafPath = null;
                    try {
                        if (!StringsKt.isBlank(safString)) {
                            Uri treeUri = Uri.parse(safString);
                            String docId; boolean docIdOk;
                            try {
                                docIdOk = true;
                                docId = DocumentsContract.getTreeDocumentId(treeUri);
                                Intrinsics.checkNotNull(docId);
                            } catch (Exception ignored2) { docId = null; docIdOk = false; }
                            // A tree document id that passes the StringsKt.startsWith check against primary:
                            // becomes a path under the shared storage root. The rest of the id is
                            // URL-decoded as UTF-8, so percent escapes and plus signs become real
                            // characters.
                            if (docIdOk && docId != null && StringsKt.startsWith(docId, "primary:", false)) {
                                String afterPrefix = StringsKt.removePrefix(docId, "primary:");
                                String decoded = URLDecoder.decode(afterPrefix, "UTF-8");
                                actualSafPath = "/storage/emulated/0/" + decoded;
                            }
                        }
                    } catch (Exception ignored) { actualSafPath = null; }

                    try {
                        File externalFilesDir = viewHolder.itemView.getContext().getExternalFilesDir(null);
                        File pathFile = new File(externalFilesDir, "recording_folder_path.txt");
                        String pathFolder = null;
                        // The fallback folder is read from recording_folder_path.txt in the
                        // external files directory and trimmed; if that file is absent, no folder
                        // is set from it.
                        if (pathFile.exists()) {
                            pathFolder = StringsKt.trim(FilesKt.readText(pathFile, Charsets.UTF_8)).toString();
                        }
                        String baseFolder = pathFolder;
                        if (baseFolder == null) baseFolder = str;

                        // the folder picked through the document tree wins over the saved folder path
                        String useSaf = actualSafPath;
                        // A tree-derived path that passes StringsKt.isBlank replaces the saved folder;
                        // otherwise the saved folder is kept.
                        if (useSaf != null) {
                            String tmp = useSaf;
                            if (StringsKt.isBlank(tmp)) tmp = null;
                            if (tmp == null) tmp = baseFolder;
                            baseFolder = tmp;
                        }

                        if (!StringsKt.isBlank(baseFolder)) {
                            // Only the file name survives. Example: with a base of
                            // /storage/emulated/0/Recordings and an internal file ending in x.m4a,
                            // the line shows /storage/emulated/0/Recordings/x.m4a.
                            String fileName = new File(filePath2).getName();
                            filePath2 = baseFolder + "/" + fileName;
                        }
                    } catch (Exception ignored) { }
                } catch (Exception ignored) { }
            }
        }

        Intrinsics.checkNotNull(filePath2);
        viewHolder.filePathText.setText(ctx.getString(R.string.recording_queue_local_path_line, filePath2));

        boolean inUploadingStatus;
        RetryLane retryLane = RetryLane.INSTANCE;
        Long rlId;
        // RetryLane.callId and callType are static fields, each read under the singleton's lock in
        // its own block.
        synchronized (retryLane) { rlId = RetryLane.callId; }
        Long activeCallId = rlId;
        if (activeCallId != null) {
            long activeId = activeCallId;
            String rlType;
            synchronized (retryLane) { rlType = RetryLane.callType; }
            String activeCallType = rlType;
            if (activeCallType != null) {
                // The row's call type is mapped to the lane's naming: sim_call stays as it is, and
                // every other type becomes mobile_call_log.
                String expectedCallType = !Intrinsics.areEqual(callType, "sim_call")
                        ? "mobile_call_log"
                        : "sim_call";
                // A row counts as uploading when it is the lane's active call, or when its raw
                // status equals UPLOADING ignoring case; with no active call or type, only the
                // status decides.
                inUploadingStatus = (callId == activeId && activeCallType.equals(expectedCallType))
                        || uploadStatus.equalsIgnoreCase("UPLOADING");
            } else {
                inUploadingStatus = uploadStatus.equalsIgnoreCase("UPLOADING");
            }
        } else {
            inUploadingStatus = uploadStatus.equalsIgnoreCase("UPLOADING");
        }

        // Backoff applies only to a FAILED row whose nextRetryAt is still in the future.
        boolean z2 = uppercase.equals("FAILED") && nextRetryAt > System.currentTimeMillis();
        String fileNameTvString2;
        if (inUploadingStatus) {
            // While the row is uploading, RetryLane.canAcceptUpload chooses between the busy text
            // and the text that carries getOverallProgress.
            fileNameTvString2 = retryLane.canAcceptUpload()
                    ? ctx.getString(R.string.recording_queue_local_status_uploading_busy)
                    : ctx.getString(R.string.recording_queue_local_status_uploading, retryLane.getOverallProgress());
        } else if (isDetecting) {
            fileNameTvString2 = ctx.getString(R.string.recording_queue_local_status_detecting);
        } else if (z2) {
            long backoffTimeRemaining = nextRetryAt - System.currentTimeMillis();
            // The clock is read a second time here, so the remaining time can already be negative.
            // It is clamped to 0 and cut to whole seconds, so 4500 ms shows as 4.
            long backoffTimeRemainingMs = backoffTimeRemaining < 0 ? 0L : backoffTimeRemaining;
            fileNameTvString2 = ctx.getString(R.string.recording_queue_local_status_backoff, attemptCount, (int) (backoffTimeRemainingMs / 1000));
        } else if (uppercase.equals("FAILED") || attemptCount > 0 || (lastError != null && !StringsKt.isBlank(lastError))) {
            fileNameTvString2 = ctx.getString(R.string.recording_queue_local_status_failed, attemptCount);
        } else {
            fileNameTvString2 = ctx.getString(R.string.recording_queue_local_status_pending);
        }
        Intrinsics.checkNotNull(fileNameTvString2);
        viewHolder.uploadStatusText.setText(fileNameTvString2);

        String err = (lastError == null || StringsKt.isBlank(lastError)) ? null : lastError;
        // Both branches set visibility, so a recycled row never keeps an earlier row's error.
        if (err != null && !StringsKt.isBlank(err)) {
            errTv.setVisibility(View.VISIBLE);
            errTv.setText(err);
        } else {
            errTv.setVisibility(View.GONE);
        }

        // Enabled state and alpha are both reset on every bind because holders are reused across
        // rows.
        retryBtn.setEnabled(!inUploadingStatus);
        retryBtn.setAlpha(inUploadingStatus ? 0.5f : 1.0f);
        // A new listener on each bind captures this holder, which carries onRetry, together with
        // the row's current upload.
        retryBtn.setOnClickListener(new DispatchClickListener(13, viewHolder, upload));
    }
}

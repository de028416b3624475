/*
 * Update and delete statements on pending_recording_uploads, selected by kind. Kinds 28 (update
 * the whole row) and 29 (delete the row) bind an entity through handle(); the others are plain
 * statements whose arguments the caller binds after acquire(): 22 releases a claimed row back to
 * READY, 23 requeues rows left UPLOADING since before a time, 24 marks a row DONE, 25 writes a
 * new status with its error and retry schedule, 26 points a row at a detected file, and 27
 * resets every FAILED row for a fresh round of attempts.
 */
package adapter;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload;

public final class WriteAdapter extends EntityDeletionOrUpdateAdapter<Object> {

    public final int kind;

    public WriteAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 22:
                // Arguments: updatedAt, id.
                return "UPDATE pending_recording_uploads SET status = 'READY', claimedAt = 0, updatedAt = ? WHERE id = ? AND status = 'UPLOADING'";
            case 23:
                // Arguments: updatedAt, the claim cut-off time.
                return "UPDATE pending_recording_uploads SET status = 'READY', claimedAt = 0, nextAttemptAt = 0, updatedAt = ? WHERE status = 'UPLOADING' AND claimedAt < ?";
            case 24:
                // Arguments: updatedAt, id.
                return "UPDATE pending_recording_uploads SET status = 'DONE', lastError = NULL, claimedAt = 0, updatedAt = ? WHERE id = ?";
            case 25:
                // Arguments: status, lastError, retryCount, nextAttemptAt, updatedAt, id.
                return "UPDATE pending_recording_uploads SET status = ?, lastError = ?, retryCount = ?, nextAttemptAt = ?, claimedAt = 0, updatedAt = ? WHERE id = ?";
            case 26:
                // Arguments: filePath, originalFilePath, updatedAt, id.
                return "UPDATE pending_recording_uploads SET filePath = ?, originalFilePath = ?, status = 'READY', updatedAt = ? WHERE id = ?";
            case 27:
                // Argument: updatedAt.
                return "UPDATE pending_recording_uploads SET status = 'READY', retryCount = 0, nextAttemptAt = 0, lastError = NULL, claimedAt = 0, updatedAt = ? WHERE status = 'FAILED'";
            case 29:
                return "DELETE FROM `pending_recording_uploads` WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `pending_recording_uploads` SET `id` = ?,`callId` = ?,`uploadType` = ?,`originalFilePath` = ?,`filePath` = ?,`audioSource` = ?,`contactName` = ?,`createdAt` = ?,`retryCount` = ?,`lastError` = ?,`status` = ?,`nextAttemptAt` = ?,`claimedAt` = ?,`updatedAt` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        PendingRecordingUpload upload = (PendingRecordingUpload) entity;
        if (this.kind == 29) {
            statement.bindLong(1, upload.id);
            return;
        }
        InsertAdapter.bindUpload(statement, upload);
        statement.bindLong(15, upload.id);
    }
}

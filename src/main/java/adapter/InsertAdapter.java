/*
 * Insertion adapter for the app database's entities, selected by kind: 8 inserts a
 * PendingRecordingUpload into pending_recording_uploads (a clash on the id aborts), 9 inserts or
 * replaces a LocalRecordingIndexEntry in local_recording_index (a rescan of the same file key
 * replaces its row). bind() writes the entity's columns in the order the INSERT names them.
 */
package adapter;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quadetec.mobilego.data.local.entity.LocalRecordingIndexEntry;
import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload;

public final class InsertAdapter extends EntityInsertionAdapter<Object> {

    public final int kind;

    public InsertAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 9:
                return "INSERT OR REPLACE INTO `local_recording_index` (`fileKey`,`displayName`,`filePath`,`sizeBytes`,`sourceLastModifiedMs`,`recordingEpoch`,`normalizedPhone`,`brandHint`,`status`,`indexedAtMs`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            case 1:
                // The insert half of the upload upsert: a clash is reported, not replaced, so
                // the update half can take over.
                return "INSERT INTO `pending_recording_uploads` (`id`,`callId`,`uploadType`,`originalFilePath`,`filePath`,`audioSource`,`contactName`,`createdAt`,`retryCount`,`lastError`,`status`,`nextAttemptAt`,`claimedAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR ABORT INTO `pending_recording_uploads` (`id`,`callId`,`uploadType`,`originalFilePath`,`filePath`,`audioSource`,`contactName`,`createdAt`,`retryCount`,`lastError`,`status`,`nextAttemptAt`,`claimedAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        if (this.kind == 9) {
            LocalRecordingIndexEntry entry = (LocalRecordingIndexEntry) entity;
            statement.bindString(1, entry.fileKey);
            statement.bindString(2, entry.displayName);
            statement.bindString(3, entry.filePath);
            statement.bindLong(4, entry.sizeBytes);
            statement.bindLong(5, entry.sourceLastModifiedMs);
            statement.bindLong(6, entry.recordingEpoch);
            bindNullable(statement, 7, entry.normalizedPhone);
            bindNullable(statement, 8, entry.brandHint);
            statement.bindLong(9, entry.status);
            statement.bindLong(10, entry.indexedAtMs);
        } else {
            bindUpload(statement, (PendingRecordingUpload) entity);
        }
    }

    /** Binds the fourteen columns of an upload at positions 1 to 14, in column order. */
    public static void bindUpload(SupportSQLiteStatement statement, PendingRecordingUpload upload) {
        statement.bindLong(1, upload.id);
        statement.bindLong(2, upload.callId);
        statement.bindString(3, upload.uploadType);
        bindNullable(statement, 4, upload.originalFilePath);
        statement.bindString(5, upload.filePath);
        statement.bindString(6, upload.audioSource);
        bindNullable(statement, 7, upload.contactName);
        statement.bindLong(8, upload.createdAt);
        statement.bindLong(9, upload.retryCount);
        bindNullable(statement, 10, upload.lastError);
        statement.bindString(11, upload.status);
        statement.bindLong(12, upload.nextAttemptAt);
        statement.bindLong(13, upload.claimedAt);
        statement.bindLong(14, upload.updatedAt);
    }

    public static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}

/*
 * The body of PendingUploadDao2.updateUploadInTransaction: binds the new status, error, retry
 * count, next attempt time and update time of one pending_recording_uploads row to the DAO's
 * retry statement and runs it inside a transaction, returning the number of rows changed.
 */
package pending.upload;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import adapter.InsertAdapter;

public final class PendingUploadStatusUpdate implements Callable<Integer> {

    public final PendingUploadDao2 dao;
    public final String status;
    public final String lastError;
    public final int retryCount;
    public final long nextAttemptAt;
    public final long updatedAt;
    public final long uploadId;

    public PendingUploadStatusUpdate(PendingUploadDao2 dao, String status, String lastError, int retryCount, long nextAttemptAt, long updatedAt, long uploadId) {
        this.dao = dao;
        this.status = status;
        this.lastError = lastError;
        this.retryCount = retryCount;
        this.nextAttemptAt = nextAttemptAt;
        this.updatedAt = updatedAt;
        this.uploadId = uploadId;
    }

    @Override
    public final Integer call() {
        SupportSQLiteStatement statement = this.dao.retryAdapter.acquire();
        statement.bindString(1, this.status);
        InsertAdapter.bindNullable(statement, 2, this.lastError);
        statement.bindLong(3, this.retryCount);
        statement.bindLong(4, this.nextAttemptAt);
        statement.bindLong(5, this.updatedAt);
        statement.bindLong(6, this.uploadId);
        try {
            this.dao.database.beginTransaction();
            try {
                int changed = statement.executeUpdateDelete();
                this.dao.database.setTransactionSuccessful();
                return changed;
            } finally {
                this.dao.database.endTransaction();
            }
        } finally {
            this.dao.retryAdapter.release(statement);
        }
    }
}

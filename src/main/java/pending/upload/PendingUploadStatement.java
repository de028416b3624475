/*
 * Supplies the SQL text for write statements on pending_recording_uploads; the base class gets the
 * database, and createQuery() returns the statement chosen by kind.
 */
package pending.upload;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

// Write statements on pending_recording_uploads, selected by kind.
public final class PendingUploadStatement extends SharedSQLiteStatement {

   /**
    * 0 deletes a call's rows of one upload type, 1 marks a row DONE, 2 and 3 prune DONE and FAILED
    * rows, and any other value claims a row.
    */
   public final int kind;

   public PendingUploadStatement(RoomDatabase database, int kind) {
      super(database);
      this.kind = kind;
   }

   @Override
   public final String createQuery() {
      switch(this.kind) {
      case 0:
         return "DELETE FROM pending_recording_uploads WHERE callId = ? AND uploadType = ?";
      case 1:
         // A finished row gets claimedAt cleared to 0.
         return "UPDATE pending_recording_uploads SET status = 'DONE', claimedAt = 0, updatedAt = ? WHERE id = ?";
      case 2:
         return "DELETE FROM pending_recording_uploads WHERE status = 'DONE' AND updatedAt < ?";
      case 3:
         return "DELETE FROM pending_recording_uploads WHERE status = 'FAILED' AND retryCount >= ?";
      default:
         // Placeholders bind in this order: claimedAt, updatedAt, id, then the current time twice.
         // The WHERE repeats findClaimable's eligibility test, so the row changes only if it still
         // qualifies when the update runs.
         return "UPDATE pending_recording_uploads SET status = 'UPLOADING', claimedAt = ?, updatedAt = ?, nextAttemptAt = 0 WHERE id = ? AND filePath IS NOT NULL AND length(filePath) > 0 AND nextAttemptAt <= ? AND (  status IN ('READY','PENDING','') OR status IS NULL   OR (status = 'FAILED' AND nextAttemptAt <= ?))";
      }
   }
}

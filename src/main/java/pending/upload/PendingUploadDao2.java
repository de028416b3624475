/*
 * Data access for pending_recording_uploads. Each read builds an r_2 with its SQL and bound
 * arguments, wraps it in a PendingUploadQuery whose type number decides how the cursor is read,
 * and hands it to b_2.b with a new CancellationSignal and the caller's continuation. The status
 * update shown here goes instead through b_2.c with a PendingUploadStatusUpdate. The constructor
 * builds every adapter and statement once, all on the same database.
 */
package pending.upload;

import aa.c_2;

import adapter.InsertAdapter;
import adapter.UpsertAdapter;
import adapter.WriteAdapter;

import android.os.CancellationSignal;

import app.calllog.RecordingUploadContinuation;

import com.quadetec.mobilego.data.local.AppDatabase_Impl;

import i1.b_2;
import i1.r_2;

public final class PendingUploadDao2 {

   /**
    * Shared by every adapter and statement, and read by PendingUploadQuery to open its cursors.
    */
   public final AppDatabase_Impl database;
   public final InsertAdapter insertAdapter;
   public final UpsertAdapter upsertAdapter;
   public final WriteAdapter updateAdapter;
   public final WriteAdapter deleteAdapter;
   public final PendingUploadStatement deleteByCallStatement;
   public final PendingUploadStatement claimStatement;
   public final WriteAdapter releaseAdapter;
   public final WriteAdapter requeueAdapter;
   public final PendingUploadStatement deleteDoneStatement;
   public final PendingUploadStatement deleteFailedStatement;
   public final WriteAdapter finishAdapter;
   public final WriteAdapter retryAdapter;
   public final WriteAdapter resetAdapter2;

   public PendingUploadDao2(AppDatabase_Impl database) {
      this.database = database;
      this.insertAdapter = new InsertAdapter(database, 8);
      this.upsertAdapter = new UpsertAdapter(database, 1);
      this.updateAdapter = new WriteAdapter(database, 28);
      this.deleteAdapter = new WriteAdapter(database, 29);
      this.deleteByCallStatement = new PendingUploadStatement(database, 0);
      // built but not kept
      new PendingUploadStatement(database, 1);
      this.deleteDoneStatement = new PendingUploadStatement(database, 2);
      this.deleteFailedStatement = new PendingUploadStatement(database, 3);
      // l() has no case for kind 4, so this gets the default statement, the claim UPDATE.
      this.claimStatement = new PendingUploadStatement(database, 4);
      this.releaseAdapter = new WriteAdapter(database, 22);
      this.requeueAdapter = new WriteAdapter(database, 23);
      this.finishAdapter = new WriteAdapter(database, 24);
      this.retryAdapter = new WriteAdapter(database, 25);
      // built but not kept
      new WriteAdapter(database, 26);
      this.resetAdapter2 = new WriteAdapter(database, 27);
   }

   public final Object countDetecting(c_2 continuation) {
      // The first argument to r_2.l is the number of ? placeholders, 0 here. Type 7 returns the
      // count as an int, or 0 if no row comes back.
      r_2 query = r_2.l(0, "SELECT COUNT(*) FROM pending_recording_uploads WHERE status = 'DETECTING'");
      CancellationSignal signal = new CancellationSignal();
      PendingUploadQuery callable = new PendingUploadQuery(this, query, 7);
      return b_2.b(this.database, signal, callable, continuation);
   }

   public final Object countNotDone(c_2 continuation) {
      // A row whose status is NULL is not counted, because NULL NOT IN ('DONE') is not true in
      // SQL. Type 2 reads the count as an int.
      r_2 query = r_2.l(0, "SELECT COUNT(*) FROM pending_recording_uploads WHERE status NOT IN ('DONE')");
      CancellationSignal signal = new CancellationSignal();
      PendingUploadQuery callable = new PendingUploadQuery(this, query, 2);
      return b_2.b(this.database, signal, callable, continuation);
   }

   public final Object countUnfinished(c_2 continuation) {
      // Same SQL as countNotDone, read through type 5.
      r_2 query = r_2.l(0, "SELECT COUNT(*) FROM pending_recording_uploads WHERE status NOT IN ('DONE')");
      CancellationSignal signal = new CancellationSignal();
      PendingUploadQuery callable = new PendingUploadQuery(this, query, 5);
      return b_2.b(this.database, signal, callable, continuation);
   }

   public final Object findClaimable(long callId, String uploadType, long now, RecordingUploadContinuation continuation) {
      // Binds four placeholders in order: callId, uploadType, then now for both nextAttemptAt
      // tests. With now = 1000, a FAILED row with nextAttemptAt 900 qualifies and one with 1200
      // does not. A row with an empty filePath never qualifies.
      r_2 query = r_2.l(4, "SELECT * FROM pending_recording_uploads WHERE callId = ? AND uploadType = ? AND filePath IS NOT NULL AND length(filePath) > 0 AND nextAttemptAt <= ? AND (  status IN ('READY','PENDING','')   OR status IS NULL   OR (status = 'FAILED' AND nextAttemptAt <= ?)) ORDER BY createdAt DESC LIMIT 1");
      query.z(1, callId);
      query.i(2, uploadType);
      query.z(3, now);
      query.z(4, now);
      CancellationSignal signal = new CancellationSignal();
      PendingUploadQuery callable = new PendingUploadQuery(this, query, 12);
      return b_2.b(this.database, signal, callable, continuation);
   }

   /**
    * Unlike findClaimable, this takes the continuation before uploadType. Type 9 returns the
    * newest row for the pair whatever its status, or null.
    */
   public final Object findLatestByCallAndType(long callId, c_2 continuation, String uploadType) {
      r_2 query = r_2.l(2, "SELECT * FROM pending_recording_uploads WHERE callId = ? AND uploadType = ? ORDER BY createdAt DESC LIMIT 1");
      query.z(1, callId);
      query.i(2, uploadType);
      CancellationSignal signal = new CancellationSignal();
      PendingUploadQuery callable = new PendingUploadQuery(this, query, 9);
      return b_2.b(this.database, signal, callable, continuation);
   }

   public final Object updateUploadInTransaction(long uploadId, String status, String lastError, int retryCount, long nextAttemptAt, long updatedAt, c_2 continuation) {
      // The row id comes first in this method but last in PendingUploadStatusUpdate's constructor,
      // so keep the two argument orders matched when adding a field.
      PendingUploadStatusUpdate update = new PendingUploadStatusUpdate(this, status, lastError, retryCount, nextAttemptAt, updatedAt, uploadId);
      return b_2.c(this.database, update, continuation);
   }
}

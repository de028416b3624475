/*
 * Data access for pending_recording_uploads. Each read builds a RoomSQLiteQuery with its SQL and bound
 * arguments, wraps it in a PendingUploadQuery whose type number decides how the cursor is read,
 * and hands it to CoroutinesRoom.execute with a new CancellationSignal and the caller's continuation. The status
 * update shown here goes instead through CoroutinesRoom.execute (in a transaction) with a PendingUploadStatusUpdate. The constructor
 * builds every adapter and statement once, all on the same database.
 */
package pending.upload;


import adapter.InsertAdapter;
import adapter.UpsertAdapter;
import adapter.WriteAdapter;

import android.os.CancellationSignal;

import app.calllog.RecordingUploadContinuation;

import com.quadetec.mobilego.data.local.AppDatabase_Impl;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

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
      // createQuery() has no case for kind 4, so this gets the default statement, the claim UPDATE.
      this.claimStatement = new PendingUploadStatement(database, 4);
      this.releaseAdapter = new WriteAdapter(database, 22);
      this.requeueAdapter = new WriteAdapter(database, 23);
      this.finishAdapter = new WriteAdapter(database, 24);
      this.retryAdapter = new WriteAdapter(database, 25);
      // built but not kept
      new WriteAdapter(database, 26);
      this.resetAdapter2 = new WriteAdapter(database, 27);
   }

   public final Object countDetecting(ContinuationImpl continuation) {
      // The second argument to RoomSQLiteQuery.acquire is the number of ? placeholders, 0 here. Type 7 returns the
      // count as an int, or 0 if no row comes back.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM pending_recording_uploads WHERE status = 'DETECTING'", 0);
      CancellationSignal signal = new CancellationSignal();
      PendingUploadQuery callable = new PendingUploadQuery(this, query, 7);
      return CoroutinesRoom.execute(this.database, false, signal, callable, continuation);
   }

   public final Object countNotDone(ContinuationImpl continuation) {
      // A row whose status is NULL is not counted, because NULL NOT IN ('DONE') is not true in
      // SQL. Type 2 reads the count as an int.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM pending_recording_uploads WHERE status NOT IN ('DONE')", 0);
      CancellationSignal signal = new CancellationSignal();
      PendingUploadQuery callable = new PendingUploadQuery(this, query, 2);
      return CoroutinesRoom.execute(this.database, false, signal, callable, continuation);
   }

   public final Object countUnfinished(ContinuationImpl continuation) {
      // Same SQL as countNotDone, read through type 5.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM pending_recording_uploads WHERE status NOT IN ('DONE')", 0);
      CancellationSignal signal = new CancellationSignal();
      PendingUploadQuery callable = new PendingUploadQuery(this, query, 5);
      return CoroutinesRoom.execute(this.database, false, signal, callable, continuation);
   }

   public final Object findClaimable(long callId, String uploadType, long now, RecordingUploadContinuation continuation) {
      // Binds four placeholders in order: callId, uploadType, then now for both nextAttemptAt
      // tests. With now = 1000, a FAILED row with nextAttemptAt 900 qualifies and one with 1200
      // does not. A row with an empty filePath never qualifies.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM pending_recording_uploads WHERE callId = ? AND uploadType = ? AND filePath IS NOT NULL AND length(filePath) > 0 AND nextAttemptAt <= ? AND (  status IN ('READY','PENDING','')   OR status IS NULL   OR (status = 'FAILED' AND nextAttemptAt <= ?)) ORDER BY createdAt DESC LIMIT 1", 4);
      query.bindLong(1, callId);
      query.bindString(2, uploadType);
      query.bindLong(3, now);
      query.bindLong(4, now);
      CancellationSignal signal = new CancellationSignal();
      PendingUploadQuery callable = new PendingUploadQuery(this, query, 12);
      return CoroutinesRoom.execute(this.database, false, signal, callable, continuation);
   }

   /**
    * Unlike findClaimable, this takes the continuation before uploadType. Type 9 returns the
    * newest row for the pair whatever its status, or null.
    */
   public final Object findLatestByCallAndType(long callId, ContinuationImpl continuation, String uploadType) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM pending_recording_uploads WHERE callId = ? AND uploadType = ? ORDER BY createdAt DESC LIMIT 1", 2);
      query.bindLong(1, callId);
      query.bindString(2, uploadType);
      CancellationSignal signal = new CancellationSignal();
      PendingUploadQuery callable = new PendingUploadQuery(this, query, 9);
      return CoroutinesRoom.execute(this.database, false, signal, callable, continuation);
   }

   public final Object updateUploadInTransaction(long uploadId, String status, String lastError, int retryCount, long nextAttemptAt, long updatedAt, ContinuationImpl continuation) {
      // The row id comes first in this method but last in PendingUploadStatusUpdate's constructor,
      // so keep the two argument orders matched when adding a field.
      PendingUploadStatusUpdate update = new PendingUploadStatusUpdate(this, status, lastError, retryCount, nextAttemptAt, updatedAt, uploadId);
      return CoroutinesRoom.execute(this.database, true, update, continuation);
   }
}

/*
 * Turns the cursor from one read on pending_recording_uploads into the value its caller expects: a
 * list of PendingRecordingUpload rows, one row or null, an int, or a Long that may be null.
 * PendingUploadDao2 builds an RoomSQLiteQuery holding the SQL and its bound arguments, wraps it in an instance
 * with a type number, and passes that instance to CoroutinesRoom.execute. Each branch of call() opens the cursor
 * through CallHelper.queryCopyingWindows on the DAO's database, finds column positions by name
 * with CursorUtil.getColumnIndexOrThrow, and closes the cursor in a finally block. Every type except 0 also calls release() on the
 * query in that block, and type 0 does it in finalize().
 */
package pending.upload;

import android.database.Cursor;

import androidx.room.util.DBUtil;

import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;

// Runs one query on pending_recording_uploads; queryType decides how the rows are read.
public final class PendingUploadQuery implements Callable {

   /**
    * Picks the branch in both call() and finalize(). The DAO uses 2, 5 and 7 for counts, 9 for the
    * latest row of a call and upload type, and 12 for the claimable row; 12 has no case of its own
    * and falls to the default branch.
    */
   public final int queryType;
   /**
    * Only its database field is read, to open each cursor.
    */
   public final PendingUploadDao2  dao;
   /**
    * Already carries its bound arguments. call() passes it to queryCopyingWindows and then calls
    * m() on it after the cursor is closed.
    */
   public final RoomSQLiteQuery  query;

   /**
    * Only stores the three values; no query runs until call().
    */
   public PendingUploadQuery(PendingUploadDao2 dao, RoomSQLiteQuery query, int queryType) {
      this.queryType = queryType;
      this.dao = dao;
      this.query = query;
   }

   @Override
   public final Object call() {
      // The type number sets the result shape. Types 0, 1 and 8 return all rows as an ArrayList.
      // Types 9, 10, 11 and any unlisted number return the first row or null. Types 2 to 5 and 7
      // return column 0 of the first row as an int. Type 6 returns it as a Long that may be null.
      switch(this.queryType) {
      case 0:
         // The cursor is opened before the try, so the finally block only runs once there is a
         // cursor to close.
         Cursor query = DBUtil.query(this.dao.database, this.query, false);

         try {
            // Column positions are looked up by name once, before the loop, so each row read uses
            // plain int indexes and does not depend on the SELECT's column order.
            int id = CursorUtil.getColumnIndexOrThrow(query, "id");
            int callId = CursorUtil.getColumnIndexOrThrow(query, "callId");
            int uploadType = CursorUtil.getColumnIndexOrThrow(query, "uploadType");
            int originalFilePath = CursorUtil.getColumnIndexOrThrow(query, "originalFilePath");
            int filePath = CursorUtil.getColumnIndexOrThrow(query, "filePath");
            int audioSource = CursorUtil.getColumnIndexOrThrow(query, "audioSource");
            int contactName = CursorUtil.getColumnIndexOrThrow(query, "contactName");
            int createdAt = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
            int retryCount = CursorUtil.getColumnIndexOrThrow(query, "retryCount");
            int lastError = CursorUtil.getColumnIndexOrThrow(query, "lastError");
            int status = CursorUtil.getColumnIndexOrThrow(query, "status");
            int nextAttemptAt = CursorUtil.getColumnIndexOrThrow(query, "nextAttemptAt");
            int claimedAt = CursorUtil.getColumnIndexOrThrow(query, "claimedAt");
            int updatedAt = CursorUtil.getColumnIndexOrThrow(query, "updatedAt");
            // Sizing the list to getCount() lets every row fit without the list growing. An empty
            // result gives an empty list, never null.
            ArrayList list = new ArrayList(query.getCount());

            // The cursor starts before the first row, so moveToNext() visits each row once and
            // returns false after the last one.
            while(query.moveToNext()) {
               long id2 = query.getLong(id);
               long callId2 = query.getLong(callId);
               String uploadType2 = query.getString(uploadType);
               // lastError starts as null and is set only when the column holds a value, which has
               // the same effect as the ternaries used for originalFilePath and contactName.
               String str = null;
               // Only originalFilePath, contactName and lastError are checked with isNull. Every
               // other column is read directly with getString, getLong or getInt.
               String originalFilePath2 = query.isNull(originalFilePath) ? null : query.getString(originalFilePath);
               String filePath2 = query.getString(filePath);
               String audioSource2 = query.getString(audioSource);
               String contactName2 = query.isNull(contactName) ? null : query.getString(contactName);
               long createdAt2 = query.getLong(createdAt);
               int retryCount2 = query.getInt(retryCount);
               if (!query.isNull(lastError)) {
                  str = query.getString(lastError);
               }

               String status2 = query.getString(status);
               long nextAttemptAt2 = query.getLong(nextAttemptAt);
               long claimedAt2 = query.getLong(claimedAt);
               long updatedAt2 = query.getLong(updatedAt);
               // The constructor takes the fourteen values in column order from id to updatedAt.
               // Swapping two values of the same type, such as nextAttemptAt, claimedAt and
               // updatedAt, would still compile, so keep this order in step with
               // PendingRecordingUpload.
               list.add(new PendingRecordingUpload(id2, callId2, uploadType2, originalFilePath2, filePath2, audioSource2, contactName2, createdAt2, retryCount2, str, status2, nextAttemptAt2, claimedAt2, updatedAt2));
            }

            // Returning inside the try still runs the finally block, so the cursor is closed
            // before the list reaches the caller.
            return list;
         } finally {
            query.close();
         }
      // Maps rows exactly as type 0 does; the only difference is that m() is called on the query
      // once the cursor is closed.
      case 1:
         Cursor query2 = DBUtil.query(this.dao.database, this.query, false);

         try {
            int id3 = CursorUtil.getColumnIndexOrThrow(query2, "id");
            int callId3 = CursorUtil.getColumnIndexOrThrow(query2, "callId");
            int uploadType3 = CursorUtil.getColumnIndexOrThrow(query2, "uploadType");
            int originalFilePath3 = CursorUtil.getColumnIndexOrThrow(query2, "originalFilePath");
            int filePath3 = CursorUtil.getColumnIndexOrThrow(query2, "filePath");
            int audioSource3 = CursorUtil.getColumnIndexOrThrow(query2, "audioSource");
            int contactName3 = CursorUtil.getColumnIndexOrThrow(query2, "contactName");
            int createdAt3 = CursorUtil.getColumnIndexOrThrow(query2, "createdAt");
            int retryCount3 = CursorUtil.getColumnIndexOrThrow(query2, "retryCount");
            int lastError3 = CursorUtil.getColumnIndexOrThrow(query2, "lastError");
            int status3 = CursorUtil.getColumnIndexOrThrow(query2, "status");
            int nextAttemptAt3 = CursorUtil.getColumnIndexOrThrow(query2, "nextAttemptAt");
            int claimedAt3 = CursorUtil.getColumnIndexOrThrow(query2, "claimedAt");
            int updatedAt3 = CursorUtil.getColumnIndexOrThrow(query2, "updatedAt");
            ArrayList list2 = new ArrayList(query2.getCount());

            while(query2.moveToNext()) {
               long id4 = query2.getLong(id3);
               long callId4 = query2.getLong(callId3);
               String uploadType4 = query2.getString(uploadType3);
               String str2 = null;
               String originalFilePath4 = query2.isNull(originalFilePath3) ? null : query2.getString(originalFilePath3);
               String filePath4 = query2.getString(filePath3);
               String audioSource4 = query2.getString(audioSource3);
               String contactName4 = query2.isNull(contactName3) ? null : query2.getString(contactName3);
               long createdAt4 = query2.getLong(createdAt3);
               int retryCount4 = query2.getInt(retryCount3);
               if (!query2.isNull(lastError3)) {
                  str2 = query2.getString(lastError3);
               }

               String status4 = query2.getString(status3);
               long nextAttemptAt4 = query2.getLong(nextAttemptAt3);
               long claimedAt4 = query2.getLong(claimedAt3);
               long updatedAt4 = query2.getLong(updatedAt3);
               list2.add(new PendingRecordingUpload(id4, callId4, uploadType4, originalFilePath4, filePath4, audioSource4, contactName4, createdAt4, retryCount4, str2, status4, nextAttemptAt4, claimedAt4, updatedAt4));
            }

            return list2;
         } finally {
            query2.close();
            // Runs after close() on every exit, including when a read throws, so m() is reached
            // whether or not the rows were mapped.
            this.query.release();
         }
      // Types 2, 3, 4, 5 and 7 share this single-value read, for example of a COUNT(*).
      case 2:
         Cursor query3 = DBUtil.query(this.dao.database, this.query, false);

         try {
            // A result with no rows gives 0 instead of failing on getInt. For the DETECTING count,
            // a single row holding 3 returns 3.
            int asIntNullZero = query3.moveToFirst() ? query3.getInt(0) : 0;
            return asIntNullZero;
         } finally {
            query3.close();
            this.query.release();
         }
      // Same single-int read as type 2.
      case 3:
         Cursor query4 = DBUtil.query(this.dao.database, this.query, false);

         try {
            int asIntNullZero2 = query4.moveToFirst() ? query4.getInt(0) : 0;
            return asIntNullZero2;
         } finally {
            query4.close();
            this.query.release();
         }
      case 4:
         Cursor query5 = DBUtil.query(this.dao.database, this.query, false);

         try {
            int asIntNullZero3 = query5.moveToFirst() ? query5.getInt(0) : 0;
            return asIntNullZero3;
         } finally {
            query5.close();
            this.query.release();
         }
      case 5:
         Cursor query6 = DBUtil.query(this.dao.database, this.query, false);
         try {
            int asIntNullZero4 = query6.moveToFirst() ? query6.getInt(0) : 0;
            return asIntNullZero4;
         } finally {
            query6.close();
            this.query.release();
         }
      case 6:
         Cursor query7 = DBUtil.query(this.dao.database, this.query, false);
         try {
            // Returns null both when there is no row and when column 0 is SQL NULL, so a caller
            // can tell those cases from a stored 0. A row holding 0 returns 0L.
            Long longNullNull = query7.moveToFirst() && !query7.isNull(0) ? Long.valueOf((long)query7.getLong(0)) : null;
            return longNullNull;
         } finally {
            query7.close();
            this.query.release();
         }
      // Same single-int read as type 2. countDetecting uses this type.
      case 7:
         Cursor query8 = DBUtil.query(this.dao.database, this.query, false);
         try {
            int asIntNullZero5 = query8.moveToFirst() ? query8.getInt(0) : 0;
            return asIntNullZero5;
         } finally {
            query8.close();
            this.query.release();
         }
      // Maps every row like types 0 and 1, and calls m() afterwards like type 1.
      case 8:
         Cursor query9 = DBUtil.query(this.dao.database, this.query, false);
         try {
            int id7 = CursorUtil.getColumnIndexOrThrow(query9, "id");
            int callId7 = CursorUtil.getColumnIndexOrThrow(query9, "callId");
            int uploadType7 = CursorUtil.getColumnIndexOrThrow(query9, "uploadType");
            int originalFilePath7 = CursorUtil.getColumnIndexOrThrow(query9, "originalFilePath");
            int filePath7 = CursorUtil.getColumnIndexOrThrow(query9, "filePath");
            int audioSource7 = CursorUtil.getColumnIndexOrThrow(query9, "audioSource");
            int contactName7 = CursorUtil.getColumnIndexOrThrow(query9, "contactName");
            int createdAt7 = CursorUtil.getColumnIndexOrThrow(query9, "createdAt");
            int retryCount7 = CursorUtil.getColumnIndexOrThrow(query9, "retryCount");
            int lastError7 = CursorUtil.getColumnIndexOrThrow(query9, "lastError");
            int status7 = CursorUtil.getColumnIndexOrThrow(query9, "status");
            int nextAttemptAt7 = CursorUtil.getColumnIndexOrThrow(query9, "nextAttemptAt");
            int claimedAt7 = CursorUtil.getColumnIndexOrThrow(query9, "claimedAt");
            int updatedAt7 = CursorUtil.getColumnIndexOrThrow(query9, "updatedAt");
            ArrayList list5 = new ArrayList(query9.getCount());

            while(query9.moveToNext()) {
               long id72 = query9.getLong(id7);
               long callId72 = query9.getLong(callId7);
               String uploadType72 = query9.getString(uploadType7);
               String str7 = null;
               String originalFilePath72 = query9.isNull(originalFilePath7) ? null : query9.getString(originalFilePath7);
               String filePath72 = query9.getString(filePath7);
               String audioSource72 = query9.getString(audioSource7);
               String contactName72 = query9.isNull(contactName7) ? null : query9.getString(contactName7);
               long createdAt72 = query9.getLong(createdAt7);
               int retryCount72 = query9.getInt(retryCount7);
               if (!query9.isNull(lastError7)) {
                  str7 = query9.getString(lastError7);
               }

               String status72 = query9.getString(status7);
               long nextAttemptAt72 = query9.getLong(nextAttemptAt7);
               long claimedAt72 = query9.getLong(claimedAt7);
               long updatedAt72 = query9.getLong(updatedAt7);
               list5.add(new PendingRecordingUpload(id72, callId72, uploadType72, originalFilePath72, filePath72, audioSource72, contactName72, createdAt72, retryCount72, str7, status72, nextAttemptAt72, claimedAt72, updatedAt72));
            }

            return list5;
         } finally {
            query9.close();
            this.query.release();
         }
      // Only the first row is read and any later rows are ignored. With findLatestByCallAndType's
      // ORDER BY createdAt DESC LIMIT 1, that row is the newest one for the call and upload type.
      case 9:
         Cursor query10 = DBUtil.query(this.dao.database, this.query, false);
         try {
            int id8 = CursorUtil.getColumnIndexOrThrow(query10, "id");
            int callId8 = CursorUtil.getColumnIndexOrThrow(query10, "callId");
            int uploadType8 = CursorUtil.getColumnIndexOrThrow(query10, "uploadType");
            int originalFilePath8 = CursorUtil.getColumnIndexOrThrow(query10, "originalFilePath");
            int filePath8 = CursorUtil.getColumnIndexOrThrow(query10, "filePath");
            int audioSource8 = CursorUtil.getColumnIndexOrThrow(query10, "audioSource");
            int contactName8 = CursorUtil.getColumnIndexOrThrow(query10, "contactName");
            int createdAt8 = CursorUtil.getColumnIndexOrThrow(query10, "createdAt");
            int retryCount8 = CursorUtil.getColumnIndexOrThrow(query10, "retryCount");
            int lastError8 = CursorUtil.getColumnIndexOrThrow(query10, "lastError");
            int status8 = CursorUtil.getColumnIndexOrThrow(query10, "status");
            int nextAttemptAt8 = CursorUtil.getColumnIndexOrThrow(query10, "nextAttemptAt");
            int claimedAt8 = CursorUtil.getColumnIndexOrThrow(query10, "claimedAt");
            int updatedAt8 = CursorUtil.getColumnIndexOrThrow(query10, "updatedAt");
            // Stays null when moveToFirst() finds no row, so an empty result returns null and does
            // not throw.
            PendingRecordingUpload pendingRecording = null;
            if (query10.moveToFirst()) {
               long id82 = query10.getLong(id8);
               long callId82 = query10.getLong(callId8);
               String uploadType82 = query10.getString(uploadType8);
               String str8 = null;
               String originalFilePath82 = query10.isNull(originalFilePath8) ? null : query10.getString(originalFilePath8);
               String filePath82 = query10.getString(filePath8);
               String audioSource82 = query10.getString(audioSource8);
               String contactName82 = query10.isNull(contactName8) ? null : query10.getString(contactName8);
               long createdAt82 = query10.getLong(createdAt8);
               int retryCount82 = query10.getInt(retryCount8);
               if (!query10.isNull(lastError8)) {
                  str8 = query10.getString(lastError8);
               }

               String status82 = query10.getString(status8);
               long nextAttemptAt82 = query10.getLong(nextAttemptAt8);
               long claimedAt82 = query10.getLong(claimedAt8);
               long updatedAt82 = query10.getLong(updatedAt8);
               pendingRecording = new PendingRecordingUpload(id82, callId82, uploadType82, originalFilePath82, filePath82, audioSource82, contactName82, createdAt82, retryCount82, str8, status82, nextAttemptAt82, claimedAt82, updatedAt82);
            }

            return pendingRecording;
         } finally {
            query10.close();
            this.query.release();
         }
      // Same first-row read as type 9, with m() called after close.
      case 10:
         Cursor query11 = DBUtil.query(this.dao.database, this.query, false);
         try {
            int id9 = CursorUtil.getColumnIndexOrThrow(query11, "id");
            int callId9 = CursorUtil.getColumnIndexOrThrow(query11, "callId");
            int uploadType9 = CursorUtil.getColumnIndexOrThrow(query11, "uploadType");
            int originalFilePath9 = CursorUtil.getColumnIndexOrThrow(query11, "originalFilePath");
            int filePath9 = CursorUtil.getColumnIndexOrThrow(query11, "filePath");
            int audioSource9 = CursorUtil.getColumnIndexOrThrow(query11, "audioSource");
            int contactName9 = CursorUtil.getColumnIndexOrThrow(query11, "contactName");
            int createdAt9 = CursorUtil.getColumnIndexOrThrow(query11, "createdAt");
            int retryCount9 = CursorUtil.getColumnIndexOrThrow(query11, "retryCount");
            int lastError9 = CursorUtil.getColumnIndexOrThrow(query11, "lastError");
            int status9 = CursorUtil.getColumnIndexOrThrow(query11, "status");
            int nextAttemptAt9 = CursorUtil.getColumnIndexOrThrow(query11, "nextAttemptAt");
            int claimedAt9 = CursorUtil.getColumnIndexOrThrow(query11, "claimedAt");
            int updatedAt9 = CursorUtil.getColumnIndexOrThrow(query11, "updatedAt");
            PendingRecordingUpload pendingRecording2 = null;
            if (query11.moveToFirst()) {
               long id92 = query11.getLong(id9);
               long callId92 = query11.getLong(callId9);
               String uploadType92 = query11.getString(uploadType9);
               String str9 = null;
               String originalFilePath92 = query11.isNull(originalFilePath9) ? null : query11.getString(originalFilePath9);
               String filePath92 = query11.getString(filePath9);
               String audioSource92 = query11.getString(audioSource9);
               String contactName92 = query11.isNull(contactName9) ? null : query11.getString(contactName9);
               long createdAt92 = query11.getLong(createdAt9);
               int retryCount92 = query11.getInt(retryCount9);
               if (!query11.isNull(lastError9)) {
                  str9 = query11.getString(lastError9);
               }

               String status92 = query11.getString(status9);
               long nextAttemptAt92 = query11.getLong(nextAttemptAt9);
               long claimedAt92 = query11.getLong(claimedAt9);
               long updatedAt92 = query11.getLong(updatedAt9);
               pendingRecording2 = new PendingRecordingUpload(id92, callId92, uploadType92, originalFilePath92, filePath92, audioSource92, contactName92, createdAt92, retryCount92, str9, status92, nextAttemptAt92, claimedAt92, updatedAt92);
            }

            return pendingRecording2;
         } finally {
            query11.close();
            this.query.release();
         }
      // Same first-row read as type 9.
      case 11:
         Cursor query12 = DBUtil.query(this.dao.database, this.query, false);
         try {
            int id10 = CursorUtil.getColumnIndexOrThrow(query12, "id");
            int callId10 = CursorUtil.getColumnIndexOrThrow(query12, "callId");
            int uploadType10 = CursorUtil.getColumnIndexOrThrow(query12, "uploadType");
            int originalFilePath10 = CursorUtil.getColumnIndexOrThrow(query12, "originalFilePath");
            int filePath10 = CursorUtil.getColumnIndexOrThrow(query12, "filePath");
            int audioSource10 = CursorUtil.getColumnIndexOrThrow(query12, "audioSource");
            int contactName10 = CursorUtil.getColumnIndexOrThrow(query12, "contactName");
            int createdAt10 = CursorUtil.getColumnIndexOrThrow(query12, "createdAt");
            int retryCount10 = CursorUtil.getColumnIndexOrThrow(query12, "retryCount");
            int lastError10 = CursorUtil.getColumnIndexOrThrow(query12, "lastError");
            int status10 = CursorUtil.getColumnIndexOrThrow(query12, "status");
            int nextAttemptAt10 = CursorUtil.getColumnIndexOrThrow(query12, "nextAttemptAt");
            int claimedAt10 = CursorUtil.getColumnIndexOrThrow(query12, "claimedAt");
            int updatedAt10 = CursorUtil.getColumnIndexOrThrow(query12, "updatedAt");
            PendingRecordingUpload pendingRecording3 = null;
            if (query12.moveToFirst()) {
               long id102 = query12.getLong(id10);
               long callId102 = query12.getLong(callId10);
               String uploadType102 = query12.getString(uploadType10);
               String str10 = null;
               String originalFilePath102 = query12.isNull(originalFilePath10) ? null : query12.getString(originalFilePath10);
               String filePath102 = query12.getString(filePath10);
               String audioSource102 = query12.getString(audioSource10);
               String contactName102 = query12.isNull(contactName10) ? null : query12.getString(contactName10);
               long createdAt102 = query12.getLong(createdAt10);
               int retryCount102 = query12.getInt(retryCount10);
               if (!query12.isNull(lastError10)) {
                  str10 = query12.getString(lastError10);
               }

               String status102 = query12.getString(status10);
               long nextAttemptAt102 = query12.getLong(nextAttemptAt10);
               long claimedAt102 = query12.getLong(claimedAt10);
               long updatedAt102 = query12.getLong(updatedAt10);
               pendingRecording3 = new PendingRecordingUpload(id102, callId102, uploadType102, originalFilePath102, filePath102, audioSource102, contactName102, createdAt102, retryCount102, str10, status102, nextAttemptAt102, claimedAt102, updatedAt102);
            }

            return pendingRecording3;
         } finally {
            query12.close();
            this.query.release();
         }
      // Every type number not listed above lands here, including 12 from findClaimable. It returns
      // the first row, which is the newest eligible upload, or null.
      default:
         Cursor query13 = DBUtil.query(this.dao.database, this.query, false);
         try {
            int id11 = CursorUtil.getColumnIndexOrThrow(query13, "id");
            int callId11 = CursorUtil.getColumnIndexOrThrow(query13, "callId");
            int uploadType11 = CursorUtil.getColumnIndexOrThrow(query13, "uploadType");
            int originalFilePath11 = CursorUtil.getColumnIndexOrThrow(query13, "originalFilePath");
            int filePath11 = CursorUtil.getColumnIndexOrThrow(query13, "filePath");
            int audioSource11 = CursorUtil.getColumnIndexOrThrow(query13, "audioSource");
            int contactName11 = CursorUtil.getColumnIndexOrThrow(query13, "contactName");
            int createdAt11 = CursorUtil.getColumnIndexOrThrow(query13, "createdAt");
            int retryCount11 = CursorUtil.getColumnIndexOrThrow(query13, "retryCount");
            int lastError11 = CursorUtil.getColumnIndexOrThrow(query13, "lastError");
            int status11 = CursorUtil.getColumnIndexOrThrow(query13, "status");
            int nextAttemptAt11 = CursorUtil.getColumnIndexOrThrow(query13, "nextAttemptAt");
            int claimedAt11 = CursorUtil.getColumnIndexOrThrow(query13, "claimedAt");
            int updatedAt11 = CursorUtil.getColumnIndexOrThrow(query13, "updatedAt");
            PendingRecordingUpload pendingRecording4 = null;
            if (query13.moveToFirst()) {
               long id112 = query13.getLong(id11);
               long callId112 = query13.getLong(callId11);
               String uploadType112 = query13.getString(uploadType11);
               String str11 = null;
               String originalFilePath112 = query13.isNull(originalFilePath11) ? null : query13.getString(originalFilePath11);
               String filePath112 = query13.getString(filePath11);
               String audioSource112 = query13.getString(audioSource11);
               String contactName112 = query13.isNull(contactName11) ? null : query13.getString(contactName11);
               long createdAt112 = query13.getLong(createdAt11);
               int retryCount112 = query13.getInt(retryCount11);
               if (!query13.isNull(lastError11)) {
                  str11 = query13.getString(lastError11);
               }

               String status112 = query13.getString(status11);
               long nextAttemptAt112 = query13.getLong(nextAttemptAt11);
               long claimedAt112 = query13.getLong(claimedAt11);
               long updatedAt112 = query13.getLong(updatedAt11);
               pendingRecording4 = new PendingRecordingUpload(id112, callId112, uploadType112, originalFilePath112, filePath112, audioSource112, contactName112, createdAt112, retryCount112, str11, status112, nextAttemptAt112, claimedAt112, updatedAt112);
            }

            return pendingRecording4;
         } finally {
            query13.close();
            this.query.release();
         }
      }
   }

   // Type 0 does not release its query after running; it is released here instead.
   @Override
   public final void finalize() throws Throwable {
      // Only type 0 calls release() here, and it happens whenever the garbage collector finalizes the
      // object. The other types have already called it in call().
      switch(this.queryType) {
      case 0:
         this.query.release();
         break;
      // Type 0 skips super.finalize(). Object's finalize() does nothing, so the outcome is the
      // same.
      default:
         super.finalize();
      }
   }
}

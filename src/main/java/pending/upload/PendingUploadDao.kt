/*
 * Data access for local_recording_index, the table of recording files found on the device by the
 * OEM folder scan. Written the way Room's processor writes a DAO implementation: the insertion
 * adapter is built once on the database, and each suspend function hands a Callable to
 * CoroutinesRoom.execute, which runs it off the main thread. Kotlin callers suspend on these
 * functions directly, which is why this DAO is written in Kotlin.
 */
package pending.upload

import adapter.InsertAdapter
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import com.quadetec.mobilego.data.local.AppDatabase_Impl
import com.quadetec.mobilego.data.local.entity.LocalRecordingIndexEntry
import java.util.concurrent.Callable

class PendingUploadDao(@JvmField val database: AppDatabase_Impl) {

    // Kind 9: INSERT OR REPLACE into local_recording_index, keyed by fileKey.
    @JvmField
    val insertAdapter = InsertAdapter(database, 9)

    /** Stores every entry in one transaction; an entry with a known file key replaces the old row. */
    suspend fun insertAll(entries: List<LocalRecordingIndexEntry>) {
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                insertAdapter.insert(entries)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    /**
     * Rows whose recording time lies in [fromMs, toMs], plus rows without a recording time whose
     * file was last modified in that window, newest first.
     */
    suspend fun getIndexedInWindow(fromMs: Long, toMs: Long): List<LocalRecordingIndexEntry> {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM local_recording_index WHERE (recordingEpoch >= ? AND recordingEpoch <= ?) OR (recordingEpoch <= 0 AND sourceLastModifiedMs >= ? AND sourceLastModifiedMs <= ?) ORDER BY sourceLastModifiedMs DESC",
            4
        )
        query.bindLong(1, fromMs)
        query.bindLong(2, toMs)
        query.bindLong(3, fromMs)
        query.bindLong(4, toMs)
        val signal = createCancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, Callable {
            val cursor = query(database, query, false, null)
            try {
                val fileKey = getColumnIndexOrThrow(cursor, "fileKey")
                val displayName = getColumnIndexOrThrow(cursor, "displayName")
                val filePath = getColumnIndexOrThrow(cursor, "filePath")
                val sizeBytes = getColumnIndexOrThrow(cursor, "sizeBytes")
                val sourceLastModifiedMs = getColumnIndexOrThrow(cursor, "sourceLastModifiedMs")
                val recordingEpoch = getColumnIndexOrThrow(cursor, "recordingEpoch")
                val normalizedPhone = getColumnIndexOrThrow(cursor, "normalizedPhone")
                val brandHint = getColumnIndexOrThrow(cursor, "brandHint")
                val status = getColumnIndexOrThrow(cursor, "status")
                val indexedAtMs = getColumnIndexOrThrow(cursor, "indexedAtMs")
                val result = ArrayList<LocalRecordingIndexEntry>(cursor.count)
                while (cursor.moveToNext()) {
                    result.add(
                        LocalRecordingIndexEntry(
                            cursor.getString(fileKey),
                            cursor.getString(displayName),
                            cursor.getString(filePath),
                            cursor.getLong(sizeBytes),
                            cursor.getLong(sourceLastModifiedMs),
                            cursor.getLong(recordingEpoch),
                            if (cursor.isNull(normalizedPhone)) null else cursor.getString(normalizedPhone),
                            if (cursor.isNull(brandHint)) null else cursor.getString(brandHint),
                            cursor.getInt(status),
                            cursor.getLong(indexedAtMs),
                        )
                    )
                }
                result
            } finally {
                cursor.close()
                query.release()
            }
        })
    }
}

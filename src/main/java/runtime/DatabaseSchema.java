/*
 * The SQL of schema version 4 of the app database, kept in one place so that the open-helper
 * delegate (which creates a new database) and the migrations (which bring an old one up to
 * version 4) build exactly the same tables and indices.
 */
package runtime;

public final class DatabaseSchema {

    public static final int VERSION = 4;

    /** Matches the identity hash that AppDatabase_Impl hands to RoomOpenHelper. */
    public static final String IDENTITY_HASH = "85d56bfb7dba5d58b27a63cd78ea9118";

    public static final String CREATE_PENDING_RECORDING_UPLOADS = "CREATE TABLE IF NOT EXISTS `pending_recording_uploads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `callId` INTEGER NOT NULL, `uploadType` TEXT NOT NULL, `originalFilePath` TEXT, `filePath` TEXT NOT NULL, `audioSource` TEXT NOT NULL, `contactName` TEXT, `createdAt` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL DEFAULT 0, `lastError` TEXT, `status` TEXT NOT NULL DEFAULT 'PENDING', `nextAttemptAt` INTEGER NOT NULL DEFAULT 0, `claimedAt` INTEGER NOT NULL DEFAULT 0, `updatedAt` INTEGER NOT NULL DEFAULT 0)";
    public static final String CREATE_PENDING_INDEX_CALL_TYPE = "CREATE INDEX IF NOT EXISTS `index_pending_recording_uploads_callId_uploadType` ON `pending_recording_uploads` (`callId`, `uploadType`)";
    public static final String CREATE_PENDING_INDEX_STATUS = "CREATE INDEX IF NOT EXISTS `index_pending_recording_uploads_status` ON `pending_recording_uploads` (`status`)";

    public static final String CREATE_LOCAL_RECORDING_INDEX = "CREATE TABLE IF NOT EXISTS `local_recording_index` (`fileKey` TEXT NOT NULL, `displayName` TEXT NOT NULL, `filePath` TEXT NOT NULL, `sizeBytes` INTEGER NOT NULL, `sourceLastModifiedMs` INTEGER NOT NULL, `recordingEpoch` INTEGER NOT NULL, `normalizedPhone` TEXT, `brandHint` TEXT, `status` INTEGER NOT NULL, `indexedAtMs` INTEGER NOT NULL, PRIMARY KEY(`fileKey`))";
    public static final String CREATE_LOCAL_INDEX_EPOCH = "CREATE INDEX IF NOT EXISTS `index_local_recording_index_recordingEpoch` ON `local_recording_index` (`recordingEpoch`)";
    public static final String CREATE_LOCAL_INDEX_PHONE = "CREATE INDEX IF NOT EXISTS `index_local_recording_index_normalizedPhone` ON `local_recording_index` (`normalizedPhone`)";

    /**
     * Columns of pending_recording_uploads that a version before 4 may lack, with the clause each
     * needs when it is added by ALTER TABLE (NOT NULL columns get a default so old rows stay valid).
     */
    public static final String[][] PENDING_ADDABLE_COLUMNS = {
            {"originalFilePath", "TEXT"},
            {"audioSource", "TEXT NOT NULL DEFAULT ''"},
            {"contactName", "TEXT"},
            {"retryCount", "INTEGER NOT NULL DEFAULT 0"},
            {"lastError", "TEXT"},
            {"status", "TEXT NOT NULL DEFAULT 'PENDING'"},
            {"nextAttemptAt", "INTEGER NOT NULL DEFAULT 0"},
            {"claimedAt", "INTEGER NOT NULL DEFAULT 0"},
            {"updatedAt", "INTEGER NOT NULL DEFAULT 0"},
    };

    private DatabaseSchema() {
    }
}

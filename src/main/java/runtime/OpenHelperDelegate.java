/*
 * The RoomOpenHelper delegate of AppDatabase_Impl, as Room's processor writes it: creates and
 * drops the two tables of schema version 4, records the identity hash, wires the invalidation
 * tracker and the database callbacks when the database opens, and checks on open that the tables
 * on disk have the columns and indices the entities expect.
 */
package runtime;

import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.quadetec.mobilego.data.local.AppDatabase_Impl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class OpenHelperDelegate extends RoomOpenHelper.Delegate {

    public final AppDatabase_Impl database;

    public OpenHelperDelegate(AppDatabase_Impl database) {
        super(DatabaseSchema.VERSION);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL(DatabaseSchema.CREATE_PENDING_RECORDING_UPLOADS);
        db.execSQL(DatabaseSchema.CREATE_PENDING_INDEX_CALL_TYPE);
        db.execSQL(DatabaseSchema.CREATE_PENDING_INDEX_STATUS);
        db.execSQL(DatabaseSchema.CREATE_LOCAL_RECORDING_INDEX);
        db.execSQL(DatabaseSchema.CREATE_LOCAL_INDEX_EPOCH);
        db.execSQL(DatabaseSchema.CREATE_LOCAL_INDEX_PHONE);
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL(RoomMasterTable.createInsertQuery(DatabaseSchema.IDENTITY_HASH));
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `pending_recording_uploads`");
        db.execSQL("DROP TABLE IF EXISTS `local_recording_index`");
        List<? extends RoomDatabase.Callback> callbacks = callbacks();
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        List<? extends RoomDatabase.Callback> callbacks = callbacks();
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The generated code sets mDatabase and starts the invalidation tracker from inside the
        // database class; this delegate lives in another package, so it reaches those protected
        // members by reflection.
        setField("mDatabase", db);
        initInvalidationTracker(db);
        List<? extends RoomDatabase.Callback> callbacks = callbacks();
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onOpen(db);
            }
        }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> uploadColumns = new HashMap<>(14);
        uploadColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        uploadColumns.put("callId", new TableInfo.Column("callId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        uploadColumns.put("uploadType", new TableInfo.Column("uploadType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        uploadColumns.put("originalFilePath", new TableInfo.Column("originalFilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        uploadColumns.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        uploadColumns.put("audioSource", new TableInfo.Column("audioSource", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        uploadColumns.put("contactName", new TableInfo.Column("contactName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        uploadColumns.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        uploadColumns.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        uploadColumns.put("lastError", new TableInfo.Column("lastError", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        uploadColumns.put("status", new TableInfo.Column("status", "TEXT", true, 0, "'PENDING'", TableInfo.CREATED_FROM_ENTITY));
        uploadColumns.put("nextAttemptAt", new TableInfo.Column("nextAttemptAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        uploadColumns.put("claimedAt", new TableInfo.Column("claimedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        uploadColumns.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> uploadForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> uploadIndices = new HashSet<>(2);
        uploadIndices.add(new TableInfo.Index("index_pending_recording_uploads_callId_uploadType", false, Arrays.asList("callId", "uploadType"), Arrays.asList("ASC", "ASC")));
        uploadIndices.add(new TableInfo.Index("index_pending_recording_uploads_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
        TableInfo uploadsExpected = new TableInfo("pending_recording_uploads", uploadColumns, uploadForeignKeys, uploadIndices);
        TableInfo uploadsExisting = TableInfo.read(db, "pending_recording_uploads");
        if (!uploadsExpected.equals(uploadsExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "pending_recording_uploads(com.quadetec.mobilego.data.local.entity.PendingRecordingUpload).\n Expected:\n" + uploadsExpected + "\n Found:\n" + uploadsExisting);
        }

        HashMap<String, TableInfo.Column> indexColumns = new HashMap<>(10);
        indexColumns.put("fileKey", new TableInfo.Column("fileKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        indexColumns.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        indexColumns.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        indexColumns.put("sizeBytes", new TableInfo.Column("sizeBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        indexColumns.put("sourceLastModifiedMs", new TableInfo.Column("sourceLastModifiedMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        indexColumns.put("recordingEpoch", new TableInfo.Column("recordingEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        indexColumns.put("normalizedPhone", new TableInfo.Column("normalizedPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        indexColumns.put("brandHint", new TableInfo.Column("brandHint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        indexColumns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        indexColumns.put("indexedAtMs", new TableInfo.Column("indexedAtMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> indexForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indexIndices = new HashSet<>(2);
        indexIndices.add(new TableInfo.Index("index_local_recording_index_recordingEpoch", false, Arrays.asList("recordingEpoch"), Arrays.asList("ASC")));
        indexIndices.add(new TableInfo.Index("index_local_recording_index_normalizedPhone", false, Arrays.asList("normalizedPhone"), Arrays.asList("ASC")));
        TableInfo indexExpected = new TableInfo("local_recording_index", indexColumns, indexForeignKeys, indexIndices);
        TableInfo indexExisting = TableInfo.read(db, "local_recording_index");
        if (!indexExpected.equals(indexExisting)) {
            return new RoomOpenHelper.ValidationResult(false, "local_recording_index(com.quadetec.mobilego.data.local.entity.LocalRecordingIndexEntry).\n Expected:\n" + indexExpected + "\n Found:\n" + indexExisting);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    @SuppressWarnings("unchecked")
    private List<? extends RoomDatabase.Callback> callbacks() {
        try {
            Field field = RoomDatabase.class.getDeclaredField("mCallbacks");
            field.setAccessible(true);
            return (List<? extends RoomDatabase.Callback>) field.get(this.database);
        } catch (ReflectiveOperationException e) {
            return new ArrayList<>();
        }
    }

    private void setField(String name, Object value) {
        try {
            Field field = RoomDatabase.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(this.database, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot set RoomDatabase." + name, e);
        }
    }

    private void initInvalidationTracker(SupportSQLiteDatabase db) {
        try {
            Method method = RoomDatabase.class.getDeclaredMethod("internalInitInvalidationTracker", SupportSQLiteDatabase.class);
            method.setAccessible(true);
            method.invoke(this.database, db);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot start the invalidation tracker", e);
        }
    }
}

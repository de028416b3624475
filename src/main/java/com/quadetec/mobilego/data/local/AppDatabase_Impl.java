/*
 * Room's concrete database class. It builds an invalidation tracker over the two tables, creates
 * the open helper from the configuration, reports that there are no auto-migrations, and creates
 * each DAO lazily, once per database instance, under the database's own lock.
 */
package com.quadetec.mobilego.data.local;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import runtime.OpenHelperDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pending.upload.PendingUploadDao;
import pending.upload.PendingUploadDao2;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Read without the lock on the fast path, so volatile makes a DAO created under the lock
     * visible to other threads.
     */
    public volatile PendingUploadDao pendingUploadDaoInstance;

    public volatile PendingUploadDao2 localRecordingIndexDaoInstance;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Watches pending_recording_uploads and local_recording_index; the empty maps mean there
        // are no shadow tables and no views.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "pending_recording_uploads",
                "local_recording_index");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // RoomOpenHelper uses the delegate to create and validate the schema, and checks the
        // database file against the two hash arguments.
        RoomOpenHelper delegate = new RoomOpenHelper(
                config,
                new OpenHelperDelegate(this),
                "85d56bfb7dba5d58b27a63cd78ea9118",
                "0eb5e074ef31ab51417d8a9ca492d095"
        );

        Context context = config.context;
        String name = config.name;
        SupportSQLiteOpenHelper.Configuration configuration = new SupportSQLiteOpenHelper.Configuration(context, name, delegate, false, false);
        // The helper comes from the factory in the configuration, so a different SQLite helper
        // implementation can be supplied there.
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public final void clearAllTables() {
        // Empties both tables in one transaction, then checkpoints the log and, outside a
        // transaction, reclaims the freed pages.
        super.assertNotMainThread();
        androidx.sqlite.db.SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `pending_recording_uploads`");
            db.execSQL("DELETE FROM `local_recording_index`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // An empty list: all version changes rely on the manual migrations, so no auto-migration
        // specs are required either.
        return new ArrayList();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Both DAOs are listed with empty lists, meaning neither needs a type converter.
        Map<Class<?>, List<Class<?>>> typeConverters = new HashMap();
        typeConverters.put(PendingUploadDao2.class, Collections.emptyList());
        typeConverters.put(PendingUploadDao.class, Collections.emptyList());
        return typeConverters;
    }

    @Override
    public final PendingUploadDao pendingUploadDao() {
        // Double-checked creation: the unlocked read returns an existing DAO; otherwise the check
        // is repeated under the lock, so only one instance is ever built.
        if ((PendingUploadDao) this.pendingUploadDaoInstance != null) {
            return (PendingUploadDao) this.pendingUploadDaoInstance;
        } else {
            synchronized (this) {
                if ((PendingUploadDao) this.pendingUploadDaoInstance == null) {
                    this.pendingUploadDaoInstance = (PendingUploadDao) (new PendingUploadDao(this));
                }
                return (PendingUploadDao) this.pendingUploadDaoInstance;
            }
        }
    }

    @Override
    public final PendingUploadDao2 localRecordingIndexDao() {
        // Same double-checked creation as pendingUploadDao, guarded by the same lock on this
        // database.
        if ((PendingUploadDao2) this.localRecordingIndexDaoInstance != null) {
            return (PendingUploadDao2) this.localRecordingIndexDaoInstance;
        } else {
            synchronized (this) {
                if ((PendingUploadDao2) this.localRecordingIndexDaoInstance == null) {
                    this.localRecordingIndexDaoInstance = (PendingUploadDao2) (new PendingUploadDao2(this));
                }
                return (PendingUploadDao2) this.localRecordingIndexDaoInstance;
            }
        }
    }
}

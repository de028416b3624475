/*
 * Declares the Room database with two DAO accessors, plus migration objects that each take one of
 * schema versions 1, 2 and 3 straight to version 4.
 */
package com.quadetec.mobilego.data.local;

import androidx.room.RoomDatabase;

import pending.upload.PendingUploadDao;
import pending.upload.PendingUploadDao2;

import migrations.DatabaseMigration;

public abstract class AppDatabase extends RoomDatabase {
    public static final DatabaseMigration MIGRATION_1_4 = new DatabaseMigration(1, 4, 0);
    public static final DatabaseMigration MIGRATION_2_4 = new DatabaseMigration(2, 4, 1);
    public static final DatabaseMigration MIGRATION_3_4 = new DatabaseMigration(3, 4, 2);

    public abstract PendingUploadDao pendingUploadDao();

    public abstract PendingUploadDao2 localRecordingIndexDao();
}

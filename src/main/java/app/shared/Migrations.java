/*
 * The one migration step of the app database, shared by WriteDispatcher's branches: it brings any
 * old schema (1, 2 or 3) to version 4 the way AppDatabase's DatabaseMigration does (that step is
 * the same whatever the start version).
 */
package app.shared;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.quadetec.mobilego.data.local.AppDatabase;

public final class Migrations {

    private Migrations() {
    }

    public static void migrate(SupportSQLiteDatabase connection) {
        AppDatabase.MIGRATION_1_4.migrate(connection);
    }
}

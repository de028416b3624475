/*
 * Runs a migration step on the given connection, with the version range handed to the superclass.
 * classId picks the branch in migrate().
 */
package app.pca.bridge;

import java.io.IOException;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.shared.Migrations;
import androidx.room.migration.Migration;

public final class WriteDispatcher extends Migration {
    public final int classId;

    public WriteDispatcher(int minVersion, int maxVersion, int classId) {
        super(minVersion, maxVersion);
        this.classId = classId;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase connection) {
        // Every branch makes the same Migrations.migrate call, so classId does not change what
        // runs here.
        switch (classId) {
            case 0:
                Migrations.migrate(connection);
                break;
            case 1:
                Migrations.migrate(connection);
                break;
            default:
                Migrations.migrate(connection);
                break;
        }
    }
}

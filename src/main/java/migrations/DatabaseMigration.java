/*
 * The manual migrations of the app database. Each instance takes one old schema version (1, 2 or
 * 3) straight to version 4: it creates the local recording index if the old version had none,
 * creates the upload queue if it is missing, adds to an existing upload queue every column the
 * old version lacks (with the defaults that version 4 declares), and creates the indices.
 */
package migrations;

import android.database.Cursor;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

import runtime.DatabaseSchema;

public final class DatabaseMigration extends Migration {

    /** 0 for 1 to 4, 1 for 2 to 4, 2 for 3 to 4. */
    public final int kind;

    public DatabaseMigration(int startVersion, int endVersion, int kind) {
        super(startVersion, endVersion);
        this.kind = kind;
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        if (!tableExists(db, "pending_recording_uploads")) {
            db.execSQL(DatabaseSchema.CREATE_PENDING_RECORDING_UPLOADS);
        } else {
            Set<String> columns = columnNames(db, "pending_recording_uploads");
            for (String[] column : DatabaseSchema.PENDING_ADDABLE_COLUMNS) {
                if (!columns.contains(column[0])) {
                    db.execSQL("ALTER TABLE `pending_recording_uploads` ADD COLUMN `" + column[0] + "` " + column[1]);
                }
            }
        }
        db.execSQL(DatabaseSchema.CREATE_PENDING_INDEX_CALL_TYPE);
        db.execSQL(DatabaseSchema.CREATE_PENDING_INDEX_STATUS);
        db.execSQL(DatabaseSchema.CREATE_LOCAL_RECORDING_INDEX);
        db.execSQL(DatabaseSchema.CREATE_LOCAL_INDEX_EPOCH);
        db.execSQL(DatabaseSchema.CREATE_LOCAL_INDEX_PHONE);
    }

    private static boolean tableExists(SupportSQLiteDatabase db, String table) {
        Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new Object[]{table});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private static Set<String> columnNames(SupportSQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        Cursor cursor = db.query("PRAGMA table_info(`" + table + "`)");
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return names;
    }
}

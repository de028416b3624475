/*
 * Runs a migration step on the given connection, with the version range handed to the superclass.
 * classId picks the branch in a().
 */
package app.pca.bridge;

import java.io.IOException;

import o1.c_2;

import app.shared.Migrations;

public final class WriteDispatcher extends j1.a_2 {
    public final int classId;

    public WriteDispatcher(int minVersion, int maxVersion, int classId) {
        super(minVersion, maxVersion);
        this.classId = classId;
    }

    @Override
    public final void a(c_2 connection) throws IOException {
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

/*
 * Upsert for pending_recording_uploads (kind 1): tries a plain INSERT and, when the id already
 * exists, updates the whole row instead, the way Room's EntityUpsertionAdapter pairs an insertion
 * adapter with an update adapter.
 */
package adapter;

import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;

public final class UpsertAdapter {

    public final int kind;
    public final EntityUpsertionAdapter<Object> delegate;

    public UpsertAdapter(RoomDatabase database, int kind) {
        this.kind = kind;
        // The update half reuses the full-row UPDATE of WriteAdapter kind 28.
        this.delegate = new EntityUpsertionAdapter<>(new InsertAdapter(database, kind), new WriteAdapter(database, 28));
    }

    public final void upsert(Object entity) {
        this.delegate.upsert(entity);
    }

    public final long upsertAndReturnId(Object entity) {
        return this.delegate.upsertAndReturnId(entity);
    }
}

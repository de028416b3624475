/*
 * Content observer with three behaviours chosen by constructor. Kind 0 (handler first, then
 * context) resets the device guard policy and forces a refresh; kind 1 (context first) schedules a
 * delayed call-log refresh; kind 2 requeries the owner it was built with. The one-argument
 * onChange forwards kinds 0 and 1 to the two-argument form with a null Uri, and only kind 2 asks
 * to receive self-notifications.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.cursoradapter.widget.CursorAdapter;

import app.recording.CallLogMonitor;
import kotlin.jvm.internal.Intrinsics;

public final class GuardContentObserver extends ContentObserver {
    public final Object target;
    public final int kind;

    public GuardContentObserver(Context context, Handler handler) {
        super(handler);
        this.kind = 1;
        this.target = context;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        switch (kind) {
            case 0: {
                Log.i("DeviceGuardPolicy", "Policy changed uri=" + uri);
                
                // Clearing snapshotLoadedAt to 0 together with installing the all-off snapshot
                // means the cache no longer holds the old policy by the time refresh(context,
                // true) runs.
                DeviceGuardSnapshot newSnapshot = new DeviceGuardSnapshot(false, false, false, false, 0, "", "");
                DeviceGuardPolicy.cachedSnapshot = newSnapshot;
                DeviceGuardPolicy.lastCheckMillis = 0L;
                Context context = (Context) target;
                Intrinsics.checkNotNull(context);
                DeviceGuardPolicy.readSnapshot(context, true);
                return;
            }
            case 1: {
                Context context = (Context) target;
                // Coalesce bursts of changes into one delayed refresh
                if (!CallLogMonitor.refreshScheduled) {
                    // The flag is set before posting, so changes that arrive while it stays true
                    // add no second task; for example, ten changes within one second yield one
                    // refresh, 3000 ms after the first change.
                    CallLogMonitor.refreshScheduled = true;
                    CallLogMonitor.handler.postDelayed(new StartupTask(context, 5), 3000L);
                }
                return;
            }
            default: {
                super.onChange(selfChange, uri);
            }
        }
    }

    public GuardContentObserver(Handler handler, Context context) {
        super(handler);
        this.kind = 0;
        this.target = context;
    }

    public GuardContentObserver(CursorAdapter owner) {
        super(new Handler());
        this.kind = 2;
        this.target = owner;
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (kind) {
            case 0:
                onChange(selfChange, null);
                break;
            case 1:
                onChange(selfChange, null);
                break;
            default: {
                CursorAdapter owner = (CursorAdapter) target;
                // The adapter's own requery state is protected; its public cursor is requeried and
                // the adapter told whether the data is still valid.
                Cursor cursor = owner.getCursor();
                if (cursor != null && !cursor.isClosed()) {
                    if (cursor.requery()) {
                        owner.notifyDataSetChanged();
                    } else {
                        owner.notifyDataSetInvalidated();
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean deliverSelfNotifications() {
        if (kind == 2) {
            return true;
        }
        return super.deliverSelfNotifications();
    }
}

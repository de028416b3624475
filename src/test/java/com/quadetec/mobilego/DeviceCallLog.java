package com.quadetec.mobilego;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;

import java.util.List;

import org.robolectric.Robolectric;

/**
 * Stands in for the phone's call log (CallLog.Calls): rows a test adds, newest first, returned
 * for any query with the columns asked for. Register it with {@link #install()}.
 */
public final class DeviceCallLog extends ContentProvider {
    /** Read by the app's background threads while a test adds: copied on each write. */
    private static final List<ContentValues> ROWS = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Registers the stand-in under the call log's authority, empty. */
    public static void install() {
        ROWS.clear();
        Robolectric.setupContentProvider(DeviceCallLog.class, CallLog.AUTHORITY);
    }

    /** Adds a call (type CallLog.Calls.*_TYPE) that started minutesAgo minutes ago. */
    public static void add(String number, int type, int durationSeconds, int minutesAgo) {
        ContentValues row = new ContentValues();
        row.put(CallLog.Calls._ID, ROWS.size() + 1);
        row.put(CallLog.Calls.NUMBER, number);
        row.put(CallLog.Calls.TYPE, type);
        row.put(CallLog.Calls.DATE, System.currentTimeMillis() - minutesAgo * 60_000L);
        row.put(CallLog.Calls.DURATION, durationSeconds);
        ROWS.add(0, row);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String[] columns = projection != null ? projection
                : new String[] {CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : ROWS) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

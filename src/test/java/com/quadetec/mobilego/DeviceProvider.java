package com.quadetec.mobilego;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the phone's call log ("call_log") and contacts ("com.android.contacts")
 * providers: rows inserted under a path land in an in-memory SQLite table named after it
 * (calls, data_phones, ...), and queries on that path run against it with the caller's
 * projection, selection and order. Columns are made as rows or queries name them; the app's
 * threads and the test's take turns, so two never add the same column.
 */
public final class DeviceProvider extends ContentProvider {
    private static final Pattern NO_COLUMN = Pattern.compile("no such column: ([A-Za-z_0-9.]+)");
    private static final java.util.Set<String> NUMBER_COLUMNS = java.util.Set.of("date", "duration", "type");
    private SQLiteDatabase db;

    /** Registers both stand-ins; call before the screen that reads them starts. */
    public static void install() {
        for (String authority : new String[] {"call_log", "com.android.contacts"}) {
            ProviderInfo info = new ProviderInfo();
            info.authority = authority;
            Robolectric.buildContentProvider(DeviceProvider.class).create(info);
        }
    }

    /** A 25-second outgoing call to number, made half a minute ago, as the phone logs it. */
    public static void addOutgoingCall(String number) {
        ContentValues call = new ContentValues();
        call.put(android.provider.CallLog.Calls.NUMBER, number);
        call.put(android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.OUTGOING_TYPE);
        call.put(android.provider.CallLog.Calls.DATE, System.currentTimeMillis() - 30_000);
        call.put(android.provider.CallLog.Calls.DURATION, 25);
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.CallLog.Calls.CONTENT_URI, call);
    }

    /**
     * Registers the stand-in for the phone's MediaStore ("media"): rows of a collection such as
     * external_primary/downloads, and each row's file contents under the cache dir.
     */
    public static void installMediaStore() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        Robolectric.buildContentProvider(DeviceProvider.class).create(info);
    }

    /** For MediaStore, a selection narrowed to the row a ".../<id>" uri names. */
    private static String byId(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (!"media".equals(uri.getAuthority()) || last == null || !last.matches("\\d+")) return selection;
        String id = "_id = " + last;
        return selection == null || selection.isEmpty() ? id : "(" + selection + ") AND " + id;
    }

    @Override
    public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        java.io.File file = new java.io.File(getContext().getCacheDir(), "provider_files/" + table(uri) + "_" + uri.getLastPathSegment());
        file.getParentFile().mkdirs();
        return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    private String table(Uri uri) {
        StringBuilder name = new StringBuilder();
        for (String segment : uri.getPathSegments()) {
            if (segment.matches("\\d+")) break;
            if (name.length() > 0) name.append('_');
            name.append(segment.replaceAll("[^A-Za-z0-9]", "_"));
        }
        String table = name.length() == 0 ? "root" : name.toString();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        return table;
    }

    /** Runs sql, adding each column SQLite says is missing, until it runs. */
    private <T> T withColumns(String table, java.util.function.Supplier<T> sql) {
        for (int i = 0; ; i++) {
            try {
                return sql.get();
            } catch (SQLiteException e) {
                Matcher m = NO_COLUMN.matcher(String.valueOf(e.getMessage()));
                if (i > 40 || !m.find()) throw e;
                String column = m.group(1).substring(m.group(1).indexOf('.') + 1);
                // A query may name a column before any row does: the number columns are typed here
                // too, or a later "date >= ?" would compare numbers with text and match nothing.
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + (NUMBER_COLUMNS.contains(column) ? " INTEGER" : ""));
            }
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        // A number column is typed, so a selection such as "date >= ?" compares its bound text as a number.
        for (String key : values.keySet()) if (values.get(key) instanceof Number) try { db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + key + " INTEGER"); } catch (SQLiteException exists) { }
        for (String key : values.keySet()) withColumns(table, () -> { db.rawQuery("SELECT " + key + " FROM " + table + " LIMIT 0", null).close(); return null; });
        long id = db.insertOrThrow(table, null, values);
        // As the phone's provider does, a new raw contact joins a contact of its own.
        if (table.equals("raw_contacts") && !values.containsKey("contact_id")) withColumns(table, () -> { db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = " + id); return null; });
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        String columns = projection == null ? "*" : String.join(", ", projection);
        String sql = "SELECT " + columns + " FROM " + table
                + (selection == null || selection.isEmpty() ? "" : " WHERE " + selection)
                + (sortOrder == null || sortOrder.isEmpty() ? "" : " ORDER BY " + sortOrder);
        return withColumns(table, () -> {
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            cursor.getCount();
            return cursor;
        });
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        return withColumns(table, () -> db.update(table, values, byId(uri, selection), selectionArgs));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        return withColumns(table, () -> db.delete(table, byId(uri, selection), selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

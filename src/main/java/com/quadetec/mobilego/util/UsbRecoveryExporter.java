/*
 * Manages export files kept as rows in the MediaStore Downloads collection on the primary external
 * volume, under the UsbRecovery relative path. listExportFiles queries that path and turns each
 * row into an ExportFile, reading a call id from names marked with call_. writeExport relies on it
 * to remove older rows with the same display name before inserting a new one, and deleteExport
 * removes one row by id. Failures are logged or swallowed, so callers get an empty list, a null
 * Uri or no effect, not an exception.
 */
package com.quadetec.mobilego.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import app.calllog.CallRepository;
import app.prefs2.AppPreferences;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.io.CloseableKt;

/**
 * Writes, lists and deletes export files in Download/MTracker/UsbRecovery/
 * through MediaStore download rows.
 */
public final class UsbRecoveryExporter {

    /**
     * Audio file extensions, lowercase and without a leading dot.
     */
    public static final Set audioExtensions = SetsKt.setOf(new String[]{
            "m4a", "mp4", "aac", "mp3", "3gp", "3gpp",
            "amr", "ogg", "opus", "wav"});

    public final Context context;
    public final CallRepository callRepository;
    public final AppPreferences appPreferences;

    public UsbRecoveryExporter(Context context, CallRepository callRepository, AppPreferences appPreferences) {
        this.context = context;
        this.callRepository = callRepository;
        this.appPreferences = appPreferences;
    }

    /**
     * Builds the row Uri by appending the id to the Downloads collection. Any exception is caught
     * and its message passed to Log.e, so a refused delete never reaches the caller.
     */
    public final void deleteExport(long id) {
        Uri contentUri = MediaStore.Downloads.getContentUri("external_primary");
        Uri uri = ContentUris.withAppendedId(contentUri, id);
        try {
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            Log.e("UsbRecoveryExporter", "delete export failed: " + e.getMessage());
        }
    }

    public final ArrayList listExportFiles() {
        ArrayList list = new ArrayList<>();
        String[] projection = {"_id", "_display_name", "date_added", "_size"};
        // The trailing % makes the LIKE match every relative path that begins with this text, so
        // files in subfolders are listed too.
        String[] selectionArgs = {"Download/MTracker/UsbRecovery%"};
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri contentUri = MediaStore.Downloads.getContentUri("external_primary");
            Cursor cursor = contentResolver.query(contentUri, projection, "relative_path LIKE ?", selectionArgs, null);
            if (cursor == null) {
                return list;
            }
            try {
                int idColumn = cursor.getColumnIndexOrThrow("_id");
                int nameColumn = cursor.getColumnIndexOrThrow("_display_name");
                int dateColumn = cursor.getColumnIndexOrThrow("date_added");
                int sizeColumn = cursor.getColumnIndexOrThrow("_size");
                while (cursor.moveToNext()) {
                    String displayName = cursor.getString(nameColumn);
                    // Rows without a display name are skipped, since the name drives both
                    // same-name matching in writeExport and call id parsing.
                    if (displayName == null) {
                        continue;
                    }
                    long id = cursor.getLong(idColumn);
                    long dateAdded = cursor.getLong(dateColumn);
                    long size = cursor.getLong(sizeColumn);
                    Long callId;
                    if (StringsKt.startsWith(displayName, "call_", false)) {
                        // The digits right after the "call_" prefix form the call id
                        String digits = StringsKt.removePrefix(displayName, "call_");
                        int length = digits.length();
                        // Cuts the text at its first non-digit, so a remainder of 123_b.m4a
                        // becomes 123, and a remainder made only of digits stays whole.
                        for (int i = 0; i < length; i++) {
                            if (!Character.isDigit(digits.charAt(i))) {
                                digits = digits.substring(0, i);
                                break;
                            }
                        }
                        callId = StringsKt.toLongOrNull(digits);
                    } else {
                        callId = null;
                    }
                    list.add(new ExportFile(id, displayName, dateAdded, size, callId));
                }
            } catch (Throwable e) {
                // The cursor and the error go to CloseableKt.closeFinally before the rethrow. The outer catch then
                // logs the message and returns the rows collected so far.
                CloseableKt.closeFinally(cursor, e);
                throw e;
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("UsbRecoveryExporter", "listExportFiles failed: " + e.getMessage());
        }
        return list;
    }

    public final Uri writeExport(String displayName, String mimeType, Function1 writer) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri contentUri = MediaStore.Downloads.getContentUri("external_primary");
        // Only rows under the UsbRecovery path are considered, so a same-named file elsewhere in
        // Downloads is left alone. Every exact name match is deleted before the insert.
        ArrayList existing = listExportFiles();
        ArrayList sameName = new ArrayList<>();
        int size = existing.size();
        for (int i = 0; i < size; i++) {
            Object file = existing.get(i);
            if (((ExportFile) file).name.equals(displayName)) {
                sameName.add(file);
            }
        }
        int sameNameSize = sameName.size();
        for (int i = 0; i < sameNameSize; i++) {
            deleteExport(((ExportFile) sameName.get(i)).mediaId);
        }
        ContentValues values = new ContentValues();
        values.put("_display_name", displayName);
        values.put("mime_type", mimeType);
        values.put("relative_path", "Download/MTracker/UsbRecovery/");
        // is_pending 1 keeps the new row hidden from other apps until its contents are written.
        values.put("is_pending", Integer.valueOf(1));
        Uri uri = contentResolver.insert(contentUri, values);
        if (uri != null) {
            try {
                Closeable stream = contentResolver.openOutputStream(uri, "w");
                if (stream == null) {
                    throw new IOException("openOutputStream returned null");
                }
                try {
                    // writer receives the open stream. If it throws, the stream and the error go
                    // to CloseableKt.closeFinally and the error is rethrown into the handler below.
                    writer.invoke(stream);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(stream, e);
                    throw e;
                }
                stream.close();
                // Clearing is_pending only after a full write and close publishes the file. On any
                // failure the pending row is deleted instead, so no partial file stays visible.
                ContentValues published = new ContentValues();
                published.put("is_pending", Integer.valueOf(0));
                contentResolver.update(uri, published, null, null);
                return uri;
            } catch (Exception e) {
                Log.w("UsbRecoveryExporter", "export write failed for " + displayName + ": " + e.getMessage());
                try {
                    contentResolver.delete(uri, null, null);
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }
}

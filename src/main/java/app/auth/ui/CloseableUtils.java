/*
 * Checks shared by lists and recording lookups: a sub-range check for list views, and whether a
 * content Uri can actually be opened for reading (the stream is closed again at once).
 */
package app.auth.ui;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public final class CloseableUtils {
    // Throws unless 0 <= fromIndex <= toIndex <= size.
    public static void checkRange(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    // True when the resolver opens uri for reading; any failure, or no stream, gives false.
    public static boolean isUriReadable(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }
}

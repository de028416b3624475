/*
 * Static helpers for logging and for the small string, hash and view chores the app repeats:
 * error lines made of a prefix and a message under a tag, call keys of the form id + "_" + start,
 * StringBuilders started from two numbers and their labels, hash steps for long and boolean
 * fields, inflating a list row into its parent, and giving a RecyclerView a vertical list layout.
 */
package app.common;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class AppLogger {
    private AppLogger() {
    }

    // Logging

    public static void e(Throwable error, String tag, String message) {
        Log.e(tag, message, error);
    }

    public static void error(String prefix, String message, String tag) {
        Log.e(tag, prefix + message);
    }

    public static void log(String prefix, String message, String tag) {
        Log.e(tag, prefix + message);
    }

    public static void logWithPrefix(String prefix, String message, String tag) {
        Log.w(tag, prefix + message);
    }

    // Keys and strings

    // id + separator + start, e.g. 42 + "_" + 1700000000000.
    public static String buildKey(long id, Object start, String separator) {
        return id + separator + start;
    }

    public static String joinKey(long id, Object start, String separator) {
        return id + separator + start;
    }

    public static String concat(long id, Object suffix, String separator) {
        return id + separator + suffix;
    }

    public static String concat(String prefix, String middle, String suffix) {
        return prefix + middle + suffix;
    }

    // label1 + first + label2 + second + label3, left open for more appends.
    public static StringBuilder build(int first, int second, String label1, String label2, String label3) {
        return new StringBuilder(label1).append(first).append(label2).append(second).append(label3);
    }

    public static StringBuilder startBuilder(int first, int second, String label1, String label2, String label3) {
        return build(first, second, label1, label2, label3);
    }

    public static StringBuilder startErrorMessage(int first, int second, String label1, String label2, String label3) {
        return build(first, second, label1, label2, label3);
    }

    // prefix + value + separator + tail, left open for more appends.
    public static StringBuilder keyBuilder(long value, String prefix, String separator, String tail) {
        return new StringBuilder(prefix).append(value).append(separator).append(tail);
    }

    // Hash steps: the running value plus the field's hash, times the multiplier.

    public static int combineHash(long value, int acc, int multiplier) {
        return (acc + Long.hashCode(value)) * multiplier;
    }

    public static int hashLong(long value, int acc, int multiplier) {
        return (acc + Long.hashCode(value)) * multiplier;
    }

    public static int hashWithLong(long value, int acc, int multiplier) {
        return (acc + Long.hashCode(value)) * multiplier;
    }

    public static int mixLong(long value, int acc, int multiplier) {
        return (acc + Long.hashCode(value)) * multiplier;
    }

    public static int combineBoolean(int acc, int multiplier, boolean value) {
        return (acc + Boolean.hashCode(value)) * multiplier;
    }

    public static int combineBooleanHash(int acc, int multiplier, boolean value) {
        return (acc + Boolean.hashCode(value)) * multiplier;
    }

    // Views

    // Inflates a row layout into parent without attaching it; parentName labels the null check.
    public static View inflate(ViewGroup parent, String parentName, int layoutId, ViewGroup root, boolean attach) {
        Intrinsics.checkNotNullParameter(parent, parentName);
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attach);
    }

    public static View inflateChecked(ViewGroup parent, String parentName, int layoutId, ViewGroup root, boolean attach) {
        return inflate(parent, parentName, layoutId, root, attach);
    }

    public static View inflateLayout(ViewGroup parent, String parentName, int layoutId, ViewGroup root, boolean attach) {
        return inflate(parent, parentName, layoutId, root, attach);
    }

    public static void setupList(RecyclerView list) {
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
    }

    public static void setupRecycler(RecyclerView list) {
        setupList(list);
    }
}

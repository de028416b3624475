/*
 * Implements one Comparator whose ordering is chosen by the int passed to the constructor. Each
 * case casts both arguments to the one type it expects and compares them by a key: a timestamp, a
 * name, a string length, a digit count, a flag or a field of a list or view object. Many cases
 * hand the two keys to ComparisonsKt.compareValues, and those that pass the right argument first
 * give the reverse of the order produced by passing left first. Arguments of any other type than the selected case expects
 * end in a ClassCastException.
 */
package androidx.coordinatorlayout.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import entries.KeyedEntry;
import app.recording.model.RecordingItem;

import com.quadetec.mobilego.data.remote.models.response.ActivityResponse;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.data.remote.models.response.ContactResponse;
import com.quadetec.mobilego.data.remote.models.response.MissingRecordingMobileDetail;
import com.quadetec.mobilego.util.CallerIdUtils;

import androidx.constraintlayout.core.SolverVariable;
import androidx.recyclerview.widget.RecyclerViewOrders;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import kotlin.Triple;
import kotlin.Pair;
import androidx.core.view.ViewCompat;
import kotlin.comparisons.ComparisonsKt;

public final class i_2 implements Comparator {
    /**
     * Fixed at construction, so one instance always applies the same ordering; any value not
     * listed in the switch falls to the int-array comparison.
     */
    public final int b;

    public i_2(int kind) {
        this.b = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.b) {
            default: {
                // Orders int arrays by their first element only, so {3, 9} and {3, 1} compare as
                // equal.
                return ((int[])left)[0] - ((int[])right)[0];
            }
            case 25: {
                // Lower-casing with Locale.ROOT keeps the result independent of the device locale;
                // field c must hold a String or the cast fails.
                String name = ((String)((Pair)left).getSecond()).toLowerCase(Locale.ROOT);
                String name2 = ((String)((Pair)right).getSecond()).toLowerCase(Locale.ROOT);
                return ComparisonsKt.compareValues(name, name2);
            }
            case 24:
                // Modification times are passed right first, the reverse of the argument order
                // used by case 25.
                return ComparisonsKt.compareValues(((File)right).lastModified(), ((File)left).lastModified());
            case 23: {
                SolverVariable item = (SolverVariable)left;
                SolverVariable item2 = (SolverVariable)right;
                return item.id - item2.id;
            }
            case 22: {
                Map.Entry entry = (Map.Entry)left;
                // Keys must be Strings; the left length is subtracted from the right, so the
                // longer key comes first, e.g. "abc" before "ab".
                return ((String)((Map.Entry)right).getKey()).length() - ((String)entry.getKey()).length();
            }
            case 21: {
                String text = (String)left;
                String text2 = (String)right;
                // Longer strings come first and equal lengths fall back to natural order, so "c",
                // "bb", "ab" sorts as "ab", "bb", "c".
                int diff = text2.length() - text.length();
                return diff == 0 ? text.compareTo(text2) : diff;
            }
            case 20: {
                String text = (String)left;
                String text2 = (String)right;
                // Shorter strings come first and equal lengths use natural order, so "ab", "b"
                // sorts as "b", "ab".
                return text.length() == text2.length() ? text.compareTo(text2) : text.length() - text2.length();
            }
            case 19: {
                // values with fewer than three digits sort after the others
                CharSequence text = (String)left;
                // Only digit characters are kept, so "+1 (55)" yields "155", three digits and flag
                // 0, while "7-7" yields "77" and flag 1.
                StringBuilder digits = new StringBuilder();
                int length = text.length();
                for (int i = 0; i < length; i++) {
                    char c = text.charAt(i);
                    if (Character.isDigit(c)) {
                        digits.append(c);
                    }
                }
                Integer isShort = digits.toString().length() < 3 ? 1 : 0;
                CharSequence text2 = (String)right;
                StringBuilder digits2 = new StringBuilder();
                int length2 = text2.length();
                for (int i = 0; i < length2; i++) {
                    char c = text2.charAt(i);
                    if (Character.isDigit(c)) {
                        digits2.append(c);
                    }
                }
                // Only the two flags are compared, so strings within the same group compare as
                // equal whatever their digits.
                return ComparisonsKt.compareValues(isShort, digits2.toString().length() >= 3 ? 0 : 1);
            }
            case 18: {
                String key = ((KeyedEntry)right).sortKey;
                // A null sortKey on either side becomes an empty string, and the right key is
                // passed first.
                String rightKey = key == null ? "" : key;
                String leftKey = ((KeyedEntry)left).sortKey;
                return ComparisonsKt.compareValues(rightKey, leftKey != null ? leftKey : "");
            }
            case 17:
                return ComparisonsKt.compareValues(((ActivityResponse)right).getCreatedAt(), ((ActivityResponse)left).getCreatedAt());
            case 16:
                return ComparisonsKt.compareValues(((RecordingItem)right).lastModified, ((RecordingItem)left).lastModified);
            case 15:
                // Field d of both items must implement Comparable or the cast fails.
                return ComparisonsKt.compareValues((Comparable)((Triple)left).getThird(), (Comparable)((Triple)right).getThird());
            case 14:
                return ComparisonsKt.compareValues(((File)right).lastModified(), ((File)left).lastModified());
            case 13:
                return ComparisonsKt.compareValues(((RecordingItem)right).lastModified, ((RecordingItem)left).lastModified);
            case 12:
                return ComparisonsKt.compareValues(((File)right).lastModified(), ((File)left).lastModified());
            case 11:
                return ComparisonsKt.compareValues(((RecordingItem)right).lastModified, ((RecordingItem)left).lastModified);
            case 10: {
                MissingRecordingMobileDetail detail = (MissingRecordingMobileDetail)left;
                String startedAt = detail.getStartedAt();
                // startedAt is used when present, otherwise createdAt; a null parse result becomes
                // Long.MAX_VALUE, so every unparseable entry shares the largest possible key, and
                // left is passed first.
                Long parsed = CallerIdUtils.parseEpochMillis(startedAt == null ? detail.getCreatedAt() : startedAt);
                long time = parsed != null ? parsed : Long.MAX_VALUE;
                MissingRecordingMobileDetail detail2 = (MissingRecordingMobileDetail)right;
                String startedAt2 = detail2.getStartedAt();
                Long parsed2 = CallerIdUtils.parseEpochMillis(startedAt2 == null ? detail2.getCreatedAt() : startedAt2);
                return ComparisonsKt.compareValues(time, parsed2 != null ? parsed2 : Long.MAX_VALUE);
            }
            case 9: {
                // Identical to case 10.
                MissingRecordingMobileDetail detail = (MissingRecordingMobileDetail)left;
                String startedAt = detail.getStartedAt();
                Long parsed = CallerIdUtils.parseEpochMillis(startedAt == null ? detail.getCreatedAt() : startedAt);
                long time = parsed != null ? parsed : Long.MAX_VALUE;
                MissingRecordingMobileDetail detail2 = (MissingRecordingMobileDetail)right;
                String startedAt2 = detail2.getStartedAt();
                Long parsed2 = CallerIdUtils.parseEpochMillis(startedAt2 == null ? detail2.getCreatedAt() : startedAt2);
                return ComparisonsKt.compareValues(time, parsed2 != null ? parsed2 : Long.MAX_VALUE);
            }
            case 8: {
                CallLogResponse response = (CallLogResponse)right;
                String startedAt = response.getStartedAt();
                Long parsed = CallerIdUtils.parseEpochMillis(startedAt == null ? response.getCreatedAt() : startedAt);
                // Right is passed first here, and a null parse result becomes 0 rather than
                // Long.MAX_VALUE, so entries without a usable time share the smallest key.
                long time = parsed != null ? parsed : 0L;
                CallLogResponse response2 = (CallLogResponse)left;
                String startedAt2 = response2.getStartedAt();
                Long parsed2 = CallerIdUtils.parseEpochMillis(startedAt2 == null ? response2.getCreatedAt() : startedAt2);
                return ComparisonsKt.compareValues(time, parsed2 != null ? parsed2 : 0L);
            }
            case 7: {
                // Same steps as case 8, applied to MissingRecordingMobileDetail.
                MissingRecordingMobileDetail detail = (MissingRecordingMobileDetail)right;
                String startedAt = detail.getStartedAt();
                Long parsed = CallerIdUtils.parseEpochMillis(startedAt == null ? detail.getCreatedAt() : startedAt);
                long time = parsed != null ? parsed : 0L;
                MissingRecordingMobileDetail detail2 = (MissingRecordingMobileDetail)left;
                String startedAt2 = detail2.getStartedAt();
                Long parsed2 = CallerIdUtils.parseEpochMillis(startedAt2 == null ? detail2.getCreatedAt() : startedAt2);
                return ComparisonsKt.compareValues(time, parsed2 != null ? parsed2 : 0L);
            }
            case 6: {
                // Identical to case 8.
                CallLogResponse response = (CallLogResponse)right;
                String startedAt = response.getStartedAt();
                Long parsed = CallerIdUtils.parseEpochMillis(startedAt == null ? response.getCreatedAt() : startedAt);
                long time = parsed != null ? parsed : 0L;
                CallLogResponse response2 = (CallLogResponse)left;
                String startedAt2 = response2.getStartedAt();
                Long parsed2 = CallerIdUtils.parseEpochMillis(startedAt2 == null ? response2.getCreatedAt() : startedAt2);
                return ComparisonsKt.compareValues(time, parsed2 != null ? parsed2 : 0L);
            }
            case 5:
                // Cases 5 and 4 ignore capitalization by lowering with Locale.ROOT, while case 3
                // compares raw names, so there "Bob" and "bob" differ; a null name makes
                // toLowerCase throw.
                return ComparisonsKt.compareValues(((ContactResponse)left).getName().toLowerCase(Locale.ROOT), ((ContactResponse)right).getName().toLowerCase(Locale.ROOT));
            case 4:
                return ComparisonsKt.compareValues(((ContactResponse)left).getName().toLowerCase(Locale.ROOT), ((ContactResponse)right).getName().toLowerCase(Locale.ROOT));
            case 3:
                return ComparisonsKt.compareValues(((ContactResponse)left).getName(), ((ContactResponse)right).getName());
            case 2:
                // RecyclerView's prefetch tasks are not public; GapWorker's own task order is
                // reached through the same-package helper.
                return RecyclerViewOrders.compareTasks(left, right);
            case 1:
                // DiffUtil's diagonals, by x then y, likewise through the helper.
                return RecyclerViewOrders.compareDiagonals(left, right);
            case 0: {
                View view = (View)left;
                View view2 = (View)right;
                // Views with the larger ViewCompat.getZ value come first and equal values return 0; a NaN
                // is neither greater nor smaller, so it compares equal to anything.
                float z = ViewCompat.getZ(view);
                float z2 = ViewCompat.getZ(view2);
                if (z > z2) return -1;
                if (!(z < z2)) return 0;
                return 1;
            }
        }
    }
}

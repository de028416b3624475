/*
 * Filters search input for two kinds of adapter, chosen by kind. With kind 0, phone numbers taken
 * from DialerConfigSync's screen are matched against the typed text, with a digit-only fallback,
 * for a NumberSuggestionAdapter. With kind 1, a suggestion query is run against the adapter, and
 * the resulting cursor is handed back to it. Android's Filter runs performFiltering on a worker
 * thread and publishResults on the UI thread, so the matching and the query stay off the UI
 * thread.
 */
package app.calllog2;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Filter;

import app.injection.SortComparator;
import app.suggestions.NumberSuggestionAdapter;
import com.quadetec.mobilego.util.CallComparator;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;
import androidx.appcompat.widget.SuggestionsAdapter;
import androidx.cursoradapter.widget.CursorAdapter;
import kotlin.collections.CollectionsKt;
import com.quadetec.mobilego.util.DialerConfigSyncManager;

/**
 * Kind 0 filters known phone numbers for a suggestion list; kind 1 runs search suggestion queries for a cursor adapter.
 */
public final class SearchFilter extends Filter {
    public final int kind;
    public BaseAdapter adapter;

    public SearchFilter() {
        // The adapter is left unset here and must be assigned before the filter runs.
        this.kind = 1;
    }

    public SearchFilter(NumberSuggestionAdapter suggestionAdapter) {
        this.kind = 0;
        this.adapter = suggestionAdapter;
    }

    @Override
    public CharSequence convertResultToString(Object obj) {
        switch (this.kind) {
            case 1:
                // Kind 1 converts a cursor row through the adapter's convertToString method.
                return ((SuggestionsAdapter) ((CursorAdapter) this.adapter)).convertToString((Cursor) obj);
            default:
                return super.convertResultToString(obj);
        }
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        switch (this.kind) {
            case 0: {
                String string = charSequence != null ? charSequence.toString() : null;
                // A null query is treated as the empty string.
                String query = StringsKt.trim(string == null ? "" : string).toString();
                StringBuilder stringBuilder = new StringBuilder();
                int length = query.length();
                // Keeps only digit characters; for example, "+91 98-76" gives "919876".
                for (int i = 0; i < length; i++) {
                    char ch = query.charAt(i);
                    if (Character.isDigit(ch)) {
                        stringBuilder.append(ch);
                    }
                }
                String digits = stringBuilder.toString();
                NumberSuggestionAdapter suggestionAdapter = (NumberSuggestionAdapter) this.adapter;
                List numbers = ((DialerConfigSyncManager) suggestionAdapter.owner).screen.phoneNumbers;
                if (!StringsKt.isBlank(digits)) {
                    if (!numbers.isEmpty()) {
                        // The number list is reordered only when it has entries and the check on
                        // digits passes; the comparators are built around the typed digits.
                        numbers = CollectionsKt.sortedWith(numbers, new SortComparator(22, new SortComparator(21, new CallComparator(new androidx.coordinatorlayout.widget.i_2(19), digits, 2))));
                    }
                }
                List matches;
                if (query.length() == 0) {
                    // A query with no characters skips matching altogether.
                    matches = EmptyList.INSTANCE;
                } else {
                    ArrayList arrayList = new ArrayList();
                    for (Object next : numbers) {
                        String candidate = (String) next;
                        // Each candidate is first tested against the full query text; only when
                        // that test fails is the digit-only comparison tried.
                        if (StringsKt.contains(candidate, query, true)) {
                            arrayList.add(next);
                        } else {
                            // Digit-only matching needs at least two typed digits.
                            if (digits.length() >= 2) {
                                StringBuilder stringBuilder2 = new StringBuilder();
                                int length2 = candidate.length();
                                for (int j = 0; j < length2; j++) {
                                    char ch2 = candidate.charAt(j);
                                    if (Character.isDigit(ch2)) {
                                        stringBuilder2.append(ch2);
                                    }
                                }
                                // Digits of the candidate, extracted in the same way as for the
                                // query, for example "(987) 65" gives "98765".
                                String candidateDigits = stringBuilder2.toString();
                                if (StringsKt.contains(candidateDigits, digits, false)) {
                                    arrayList.add(next);
                                }
                            }
                        }
                    }
                    matches = CollectionsKt.take(arrayList, 40);
                }
                Filter.FilterResults filterResults = new Filter.FilterResults();
                // The matches are copied into a new ArrayList, and count mirrors its size;
                // publishResults reads values back as a List.
                filterResults.values = new ArrayList(matches);
                filterResults.count = matches.size();
                return filterResults;
            }
            default: {
                Cursor cursor = null;
                SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) ((CursorAdapter) this.adapter);
                View view = suggestionsAdapter.mSearchView;
                String suggestions = charSequence == null ? "" : charSequence.toString();
                // Value 0 is View.VISIBLE; the query runs only when both the view and its window
                // are visible, and otherwise empty results are returned.
                if (view.getVisibility() == 0 && view.getWindowVisibility() == 0) {
                    try {
                        cursor = suggestionsAdapter.getSearchManagerSuggestions(suggestionsAdapter.mSearchable, suggestions, 50);
                        if (cursor != null) {
                            // Calling getCount inside the try makes any failure in the query
                            // surface here, on the worker thread, where it is logged and treated
                            // as no results.
                            cursor.getCount();
                        }
                    } catch (RuntimeException runtimeException) {
                        Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", runtimeException);
                        cursor = null;
                    }
                }
                Filter.FilterResults filterResults2 = new Filter.FilterResults();
                if (cursor != null) {
                    filterResults2.count = cursor.getCount();
                    filterResults2.values = cursor;
                } else {
                    filterResults2.count = 0;
                    filterResults2.values = null;
                }
                return filterResults2;
            }
        }
    }

    @Override
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        switch (this.kind) {
            case 0: {
                NumberSuggestionAdapter arrayAdapter = (NumberSuggestionAdapter) this.adapter;
                try {
                    // The list is cleared first; null results or non-List values add EmptyList.INSTANCE
                    // instead, and any exception is swallowed, which can leave the list cleared.
                    arrayAdapter.clear();
                    List list = null;
                    Object values;
                    if (filterResults != null) {
                        values = filterResults.values;
                    } else {
                        values = null;
                    }
                    if (values instanceof List) {
                        list = (List) values;
                    }
                    arrayAdapter.addAll(list == null ? EmptyList.INSTANCE : list);
                    arrayAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
                return;
            }
            default: {
                CursorAdapter cursorAdapter = (CursorAdapter) this.adapter;
                Cursor currentCursor = cursorAdapter.getCursor();
                Object values = filterResults.values;
                // Null values, from no results or a failed query, keep the current cursor, and the
                // same cursor is never passed again; unlike kind 0, this branch reads
                // filterResults without a null check.
                if (values != null && values != currentCursor) {
                    ((SuggestionsAdapter) cursorAdapter).changeCursor((Cursor) values);
                }
                return;
            }
        }
    }
}

/*
 * Handles a tap on a dropdown suggestion for one of two targets, held as a plain Object and cast
 * by variant, so the constructor argument must match the variant or the cast fails. For
 * ContactEditActivity it stores a clamped index of the chosen item. For RecentCallsFragment it
 * reads the tapped item's text, stores a lowercase copy as searchQuery, writes the text as picked
 * back into the search field and reloads call history.
 */
package app.calllog2;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import app.binding.FragmentRecentCallsBinding;
import kotlin.ranges.RangesKt;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactEditActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public final class ContactSuggestionClickListener implements AdapterView.OnItemClickListener {

    // 0: target is a ContactEditActivity, any other value: target is a RecentCallsFragment
    public final int variant;
    public final Object target;

    public ContactSuggestionClickListener(int variant, Object obj) {
        this.variant = variant;
        this.target = obj;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        String strN0 = null;
        int variant = this.variant;
        Object obj = this.target;
        switch (variant) {
            case 0:
                ContactEditActivity contactEditActivity = (ContactEditActivity) obj;
                // The position is clamped through coerceInRange with 0 as the lower bound and a
                // bound taken from dropdownItems as the upper, so selectedItemIndex stays inside
                // that range even for a stale position.
                contactEditActivity.selectedItemIndex = RangesKt.coerceIn(position, 0, CollectionsKt.getLastIndex(contactEditActivity.dropdownItems));
                break;
            default:
                RecentCallsFragment recentCallsFragment = (RecentCallsFragment) obj;
                // Negative positions are ignored entirely.
                if (position >= 0) {
                    // Any exception in the lookup or the field updates is caught and dropped, so
                    // the tap then has no further effect.
                    try {
                        Adapter adapter = null;
                        if (adapterView != null) {
                            adapter = adapterView.getAdapter();
                        }
                        // Only ArrayAdapter items are read; any other adapter, a null adapterView
                        // or a null item leave strN0 null, which becomes the empty string below.
                        ArrayAdapter arrayAdapter = adapter instanceof ArrayAdapter ? (ArrayAdapter) adapter : null;
                        if (arrayAdapter != null) {
                            Object item = arrayAdapter.getItem(position);
                            if (item != null) {
                                String itemText = item.toString();
                                if (itemText != null) {
                                    strN0 = StringsKt.trim(itemText).toString();
                                }
                            }
                        }
                        String strValueOf = strN0 == null ? "" : strN0;
                        if (!StringsKt.isBlank(strValueOf)) {
                            // Locale.ROOT keeps lowercasing independent of the device language;
                            // for example a pick of "John Doe" stores "john doe" in searchQuery
                            // while the field shows "John Doe".
                            String lowerCase = strValueOf.toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                            recentCallsFragment.searchQuery = lowerCase;
                            FragmentRecentCallsBinding activityBreakBinding = recentCallsFragment.binding;
                            Intrinsics.checkNotNull(activityBreakBinding);
                            ((AutoCompleteTextView) activityBreakBinding.searchField).dismissDropDown();
                            // Passing false to setText stops the AutoCompleteTextView from
                            // filtering again and reopening the dropdown that was just dismissed.
                            FragmentRecentCallsBinding activityBreakBinding2 = recentCallsFragment.binding;
                            Intrinsics.checkNotNull(activityBreakBinding2);
                            ((AutoCompleteTextView) activityBreakBinding2.searchField).setText(strValueOf, false);
                            // Moves the caret to the end of the inserted text.
                            FragmentRecentCallsBinding activityBreakBinding3 = recentCallsFragment.binding;
                            Intrinsics.checkNotNull(activityBreakBinding3);
                            ((AutoCompleteTextView) activityBreakBinding3.searchField).setSelection(strValueOf.length());
                            recentCallsFragment.reloadCallHistory(false);
                        }
                    } catch (Exception unused) {
                    }
                }
                break;
        }
    }
}

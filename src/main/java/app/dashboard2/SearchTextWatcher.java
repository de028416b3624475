/*
 * A single TextWatcher shared by several screens, with the target's type fixed by the variant.
 * Variant 0 filters a MixedListAdapter's recent-call items by name or number as text changes.
 * Variant 1 shows the clear button only when the search text is non-empty and restarts the
 * fragment's search coroutine. Variant 2 restarts RecentCallsFragment's empty-state coroutine on
 * each change. Any other variant hides the duplicate-phone card on the lead form after every edit.
 * beforeTextChanged does nothing for any variant.
 */
package app.dashboard2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.quadetec.mobilego.domain.models.RecentCallPickerItem;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadManageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.adapter.MixedListAdapter;
import app.binding.FormBinding;
import app.binding.SearchBarBinding;
import app.calllog2.ContactsFragment;
import app.calllog2.RecentCallsFragment;
import app.ui.actions.UiActionCoroutine;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SearchTextWatcher implements TextWatcher {
    // Selects which screen this watcher serves.
    public final int variant;
    /**
     * Must be MixedListAdapter, ContactsFragment, RecentCallsFragment or LeadManageActivity for
     * variants 0, 1, 2 and others; otherwise the cast throws.
     */
    public final Object target;

    public SearchTextWatcher(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.variant) {
            case 0:
                break;
            case 1: {
                ContactsFragment contactsFragment = (ContactsFragment) this.target;
                SearchBarBinding binding = contactsFragment.binding;
                ((ImageButton) binding.btnClearSearch).setVisibility(editable != null && editable.length() != 0 ? 0 : 8);
                // Restart the pending search for the new text.
                Job job = contactsFragment.listAdapter;
                // Cancelling the previous job first means only the coroutine for the latest text
                // keeps running.
                if (job != null) {
                    job.cancel(null);
                }
                LifecycleOwner viewLifecycleOwner = contactsFragment.getViewLifecycleOwner();
                // The job runs in the view lifecycle scope, so it ends with the fragment's view.
                // It is stored so the next edit can cancel it.
                contactsFragment.listAdapter = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(contactsFragment, editable, null, 7));
                break;
            }
            case 2:
                return;
            default: {
                com.quadetec.mobilego.databinding.ActivityLeadManageBinding binding = ((LeadManageActivity) this.target).binding;
                View cardDuplicatePhone = binding.cardDuplicatePhone;
                // 8 is View.GONE.
                cardDuplicatePhone.setVisibility(8);
                return;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int i = this.variant;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.variant) {
            case 0: {
                MixedListAdapter mixedListAdapter = (MixedListAdapter) this.target;
                // Null text counts as empty, which shows the full list.
                String string = s != null ? s.toString() : null;
                if (string == null) {
                    string = "";
                }
                List items = mixedListAdapter.items;
                // Example: " Sam " becomes the query "sam".
                String query = StringsKt.trim(string).toString().toLowerCase(Locale.ROOT);
                // An empty query skips filtering and shows items unchanged.
                if (query.length() != 0) {
                    ArrayList arrayList = new ArrayList<>();
                    for (Object obj : items) {
                        RecentCallPickerItem recentCallPickerItem = (RecentCallPickerItem) obj;
                        String lowerCase = recentCallPickerItem.getContactName().toLowerCase(Locale.ROOT);
                        // Names are lowercased before matching, but phone numbers are matched as
                        // stored. So "55" keeps any item whose number contains "55".
                        if (!StringsKt.contains(lowerCase, query, false) && !StringsKt.contains(recentCallPickerItem.getPhoneNumber(), query, false)) {
                            continue;
                        }
                        arrayList.add(obj);
                    }
                    items = arrayList;
                }
                // Only the displayed data is replaced; items stays the full list, so each query
                // filters from everything again.
                mixedListAdapter.data = items;
                mixedListAdapter.notifyDataSetChanged();
                return;
            }
            case 1:
                break;
            case 2: {
                RecentCallsFragment recentCallsFragment = (RecentCallsFragment) this.target;
                // As in variant 1, the earlier job is cancelled so only the latest text's
                // coroutine runs.
                Job job = recentCallsFragment.emptyStateJob;
                if (job != null) {
                    job.cancel(null);
                }
                LifecycleOwner viewLifecycleOwner = recentCallsFragment.getViewLifecycleOwner();
                recentCallsFragment.emptyStateJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(recentCallsFragment, s, null, 11));
                break;
            }
            default:
                return;
        }
    }
}

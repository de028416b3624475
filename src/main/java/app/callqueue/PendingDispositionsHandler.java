/*
 * Function1 used by PendingDispositionsActivity in two roles picked by mode. With mode 0 it
 * receives a tapped PendingDispositionInfo and hands it to PhoneUtils.DISPOSITION_LAUNCHER.
 * Otherwise it receives a TaggedPayload load state and updates the activity's loadingView,
 * swipeRefresh, adapter list and items. It reads the activity's binding and adapter directly, so
 * both must be set before the first state arrives, or it throws the uninitialized-property
 * exception. Every handled path returns Unit.
 */
package app.callqueue;

import android.widget.Toast;

import androidx.recyclerview.widget.ListAdapter;

import com.google.gson.Gson;
import com.quadetec.mobilego.data.remote.models.response.PendingCallsResponse;
import com.quadetec.mobilego.data.remote.models.response.PendingDispositionInfo;
import com.quadetec.mobilego.presentation.ui.screens.calls.PendingDispositionsActivity;
import com.quadetec.mobilego.util.DefaultTaggedPayload;
import com.quadetec.mobilego.util.MessageWithCauseException;
import com.quadetec.mobilego.util.PhoneUtils;
import com.quadetec.mobilego.util.TaggedObjectPayload;
import com.quadetec.mobilego.util.TaggedPayload;

import app.binding.CallbacksBinding;
import app.util.DispositionUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.EmptyList;

/**
 * Mode 0 opens the disposition screen for a tapped item; any other mode renders the load state
 * of the pending dispositions list.
 */
public final class PendingDispositionsHandler implements Function1 {

    public final int                     mode;
    public final PendingDispositionsActivity activity;

    public PendingDispositionsHandler(PendingDispositionsActivity activity, int mode) {
        this.mode     = mode;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object result) {
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0: {
                PendingDispositionInfo info = (PendingDispositionInfo) result;
                Gson gson = PendingDispositionsActivity.GSON;
                Intrinsics.checkNotNullParameter(info, "item");
                PhoneUtils.DISPOSITION_LAUNCHER.onPendingDisposition(activity, info, false);
                return unit;
            }
            default: {
                TaggedPayload state = (TaggedPayload) result;
                // Loading state: loadingView is made VISIBLE (0) only when no pull-to-refresh
                // spinner is showing and the adapter holds no rows, so existing rows and the
                // refresh spinner are not covered.
                if (state instanceof DefaultTaggedPayload) {
                    CallbacksBinding binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    if (!binding.swipeRefresh.isRefreshing()) {
                        ListAdapter adapter = activity.adapter;
                        if (adapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                        if (adapter.getCurrentList().isEmpty()) {
                            CallbacksBinding binding2 = activity.binding;
                            if (binding2 != null) {
                                binding2.loadingView.setVisibility(0);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }
                    }
                } else if (state instanceof TaggedObjectPayload) {
                    // Data state: loadingView is hidden (8 is GONE) and the spinner is stopped
                    // before the new list is built, so both clear even when the list ends up
                    // empty.
                    CallbacksBinding binding3 = activity.binding;
                    if (binding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding3.loadingView.setVisibility(8);
                    CallbacksBinding binding4 = activity.binding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding4.swipeRefresh.setRefreshing(false);
                    // value is cast to PendingCallsResponse and may be null; EmptyList.INSTANCE is iterated
                    // instead when the response or its pendingDispositions list is null.
                    PendingCallsResponse response = (PendingCallsResponse) state.value;

                    Iterable emptyList = EmptyList.INSTANCE;
                    Iterable<PendingDispositionInfo> pending = emptyList;
                    if (response != null) pending = response.getPendingDispositions();

                    if (pending == null) pending = emptyList;
                    // Keep only items that carry a positive SIM call id or mobile call log id.
                    java.util.ArrayList items = new java.util.ArrayList();
                    // A null id counts as 0, so an item is kept when simCallId > 0, or failing
                    // that when mobileCallLogId > 0. For example, simCallId null with log id 57 is
                    // kept, and simCallId 0 with log id null is dropped.
                    for (Object el : pending) {
                        PendingDispositionInfo it = (PendingDispositionInfo) el;
                        long sim = 0;
                        if (it.getSimCallId() != null) sim = it.getSimCallId();
                        if (sim > 0) { items.add(el); continue; }
                        long mobile = 0;
                        if (it.getMobileCallLogId() != null) mobile = it.getMobileCallLogId();
                        if (mobile > 0) items.add(el);
                    }
                    boolean empty = items.isEmpty();

                    // Fall back to the single pending disposition of the response.
                    if (empty) {
                        // getPendingDisposition is considered only when no list item survives, and
                        // it must pass the same id test. A response with an empty list and a
                        // single item with simCallId 12 therefore yields one row.
                        PendingDispositionInfo single = null;
                        if (response != null) single = response.getPendingDisposition();

                        Iterable<PendingDispositionInfo> list2 = emptyList;
                        if (single != null) list2 = DispositionUtils.asList(single);
                        java.util.ArrayList filteredItems2 = new java.util.ArrayList();
                        for (Object el : list2) {
                            PendingDispositionInfo it = (PendingDispositionInfo) el;
                            long sim = 0;
                            if (it.getSimCallId() != null) sim = it.getSimCallId();
                            if (sim > 0) { filteredItems2.add(el); continue; }
                            long mobile = 0;
                            if (it.getMobileCallLogId() != null) mobile = it.getMobileCallLogId();
                            if (mobile > 0) filteredItems2.add(el);
                        }
                        items = filteredItems2;
                    }

                    // The filterItems result is stored in activity.items, and that stored list is
                    // what goes to submitItems.
                    activity.items = activity.filterItems(items);
                    activity.submitItems(activity.items);
                } else {
                    // Any state other than the three handled types ends in the thrown NoWhenBranchMatchedException.
                    if (!(state instanceof MessageWithCauseException)) {
                        Gson gson2 = PendingDispositionsActivity.GSON;
                        throw new NoWhenBranchMatchedException();
                    }
                    // Error state: the loading and refresh indicators are cleared as they are for
                    // data.
                    CallbacksBinding binding5 = activity.binding;
                    if (binding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding5.loadingView.setVisibility(8);
                    CallbacksBinding binding6 = activity.binding;
                    if (binding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding6.swipeRefresh.setRefreshing(false);
                    ListAdapter adapter2 = activity.adapter;
                    if (adapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // The toast appears only when no rows are shown, so a failed refresh over
                    // loaded rows stays silent; a null message becomes "Failed to load".
                    if (adapter2.getCurrentList().isEmpty()) {
                        String msgText = ((MessageWithCauseException) state).message;
                        if (msgText == null) msgText = "Failed to load";
                        Toast.makeText(activity, msgText, Toast.LENGTH_SHORT).show();
                    }
                }
                return unit;
            }
        }
    }
}

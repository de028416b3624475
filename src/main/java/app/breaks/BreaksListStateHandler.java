/*
 * Reacts to two observed payload streams of the breaks list screen and pushes their data into the
 * activity's shared adapter and layout. Kind 0 takes the session payload, derives breakCategories
 * from it and re-renders the breaks the view model already holds. Any other kind takes the breaks
 * payload itself and drives the progress bar, list, empty view, summary line and error toast. Both
 * paths write adapter items and categories together, so whichever payload arrives second renders
 * rows with both. The activity's adapter and binding must be set first, or Kotlin's
 * uninitialized-property exception is thrown.
 */
package app.breaks;

import android.widget.ProgressBar;
import android.widget.Toast;

import kotlin.NoWhenBranchMatchedException;
import androidx.recyclerview.widget.RecyclerView;

import app.activities.MixedListAdapter;
import app.binding.BreaksListBinding;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.BreakTodayResponse;
import com.quadetec.mobilego.data.remote.models.response.SessionResponse;
import com.quadetec.mobilego.presentation.ui.screens.breaks.BreaksListActivity;
import com.quadetec.mobilego.presentation.viewmodel.SessionViewModel;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.DefaultTaggedPayload;
import com.quadetec.mobilego.util.MessageWithCauseException;
import com.quadetec.mobilego.util.TaggedObjectPayload;
import com.quadetec.mobilego.util.TaggedPayload;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BreaksListStateHandler implements Function1 {
    public final int kind;
    public final BreaksListActivity activity;

    public BreaksListStateHandler(BreaksListActivity breaksListActivity, int i) {
        this.kind = i;
        this.activity = breaksListActivity;
    }

    /**
     * Always returns Unit; the payload type alone decides what changes on screen.
     */
    @Override
    public final Object invoke(Object obj) {
        int i;
        int i3 = this.kind;
        Unit unit = Unit.INSTANCE;
        List emptyList = EmptyList.INSTANCE;
        BreaksListActivity breaksListActivity = this.activity;
        switch (i3) {
            case 0:
                TaggedPayload taggedPayload = (TaggedPayload) obj;
                int i4 = BreaksListActivity.DEFAULT_FLAG;
                // Session payloads of any other type are ignored, which leaves the current
                // categories and rows untouched.
                if (taggedPayload instanceof TaggedObjectPayload) {
                    SessionResponse sessionResponse = (SessionResponse) ((TaggedObjectPayload) taggedPayload).value;
                    // A null session passes null to orDefaultBreakCategories, and its result is
                    // stored either way.
                    breaksListActivity.breakCategories = CallerIdUtils.orDefaultBreakCategories(sessionResponse != null ? sessionResponse.getBreakCategories() : null);
                    MixedListAdapter mixedListAdapter = breaksListActivity.adapter;
                    if (mixedListAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // The breaks are read back from the view model rather than passed in, so
                    // categories that arrive after the breaks still re-render those rows. If that
                    // value is not a TaggedObjectPayload, or holds null, the list becomes empty.
                    Object d = ((SessionViewModel) breaksListActivity.viewModel.getValue()).getBreaksToday().getValue();
                    TaggedObjectPayload taggedObjectPayload = d instanceof TaggedObjectPayload ? (TaggedObjectPayload) d : null;
                    List list = taggedObjectPayload != null ? (List) taggedObjectPayload.value : null;
                    if (list == null) {
                        list = emptyList;
                    }
                    List breakCategories = breaksListActivity.breakCategories;
                    mixedListAdapter.items = list;
                    // A null category list keeps the adapter's previous extra instead of clearing
                    // it.
                    if (breakCategories != null) {
                        mixedListAdapter.setExtra(breakCategories);
                    }
                    mixedListAdapter.notifyDataSetChanged();
                }
                return unit;
            default:
                // In the breaks stream, DefaultTaggedPayload means loading, TaggedObjectPayload
                // means loaded data, MessageWithCauseException means failure, and any other type
                // throws.
                TaggedPayload taggedPayload2 = (TaggedPayload) obj;
                if (taggedPayload2 instanceof DefaultTaggedPayload) {
                    BreaksListBinding breaksListBinding = breaksListActivity.binding;
                    if (breaksListBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ProgressBar) breaksListBinding.progressBar).setVisibility(0);
                } else if (taggedPayload2 instanceof TaggedObjectPayload) {
                    // The progress bar is hidden first, so it never stays up once data arrives,
                    // even when the list is empty.
                    BreaksListBinding breaksListBinding2 = breaksListActivity.binding;
                    if (breaksListBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ProgressBar) breaksListBinding2.progressBar).setVisibility(8);
                    // A null list is treated as empty, so the size and visibility logic below
                    // never sees null.
                    List list2 = (List) ((TaggedObjectPayload) taggedPayload2).value;
                    if (list2 == null) {
                        list2 = emptyList;
                    }
                    MixedListAdapter mixedListAdapter2 = breaksListActivity.adapter;
                    if (mixedListAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    List breakCategories2 = breaksListActivity.breakCategories;
                    mixedListAdapter2.items = list2;
                    if (breakCategories2 != null) {
                        mixedListAdapter2.setExtra(breakCategories2);
                    }
                    mixedListAdapter2.notifyDataSetChanged();
                    BreaksListBinding breaksListBinding3 = breaksListActivity.binding;
                    if (breaksListBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Exactly one of emptyView and recyclerView is visible: VISIBLE (0) for one
                    // and GONE (8) for the other.
                    breaksListBinding3.emptyView.setVisibility(list2.isEmpty() ? 0 : 8);
                    BreaksListBinding breaksListBinding4 = breaksListActivity.binding;
                    if (breaksListBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((RecyclerView) breaksListBinding4.recyclerView).setVisibility(!list2.isEmpty() ? 0 : 8);
                    // Only non-null, non-negative durations are summed. For durations 300, null,
                    // -5 and 120 the total is 420, while the count shown stays 4 because size
                    // counts every entry.
                    Iterator it = list2.iterator();
                    int i5 = 0;
                    while (it.hasNext()) {
                        Integer duration = ((BreakTodayResponse) it.next()).getDuration();
                        if (duration != null && (i = duration.intValue()) >= 0) {
                            i5 += i;
                        }
                    }
                    BreaksListBinding breaksListBinding5 = breaksListActivity.binding;
                    if (breaksListBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    breaksListBinding5.summaryText.setText(breaksListActivity.getString(R.string.break_log_summary, Integer.valueOf(list2.size()), CallerIdUtils.formatDuration(i5)));
                } else {
                    // Only the error type gets past this check; an unexpected payload class throws
                    // instead of being dropped.
                    if (!(taggedPayload2 instanceof MessageWithCauseException)) {
                        int i6 = BreaksListActivity.DEFAULT_FLAG;
                        throw new NoWhenBranchMatchedException();
                    }
                    BreaksListBinding breaksListBinding6 = breaksListActivity.binding;
                    if (breaksListBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ProgressBar) breaksListBinding6.progressBar).setVisibility(8);
                    String str = ((MessageWithCauseException) taggedPayload2).message;
                    // A null message falls back to fixed text, so a failure still produces a
                    // toast.
                    if (str == null) {
                        str = "Failed to load breaks";
                    }
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(breaksListActivity, str, 0).show();
                }
                return unit;
        }
    }
}

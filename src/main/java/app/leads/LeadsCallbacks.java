/*
 * Runs one callback of the leads screen through a single invoke, and the kind fixed at
 * construction picks the branch: 0 opens the lead editor, 1 launches a disposition for an LSQ call
 * log, 2 reloads leads, 3 renders a leads Result, and every other kind renders an LSQ call Result.
 * Both Result branches drive the same swipe-refresh spinner, empty-state TextView and RecyclerView
 * on the activity's binding, so whichever list arrived last decides what is shown. The activity's
 * binding and its adapters must be set before any Result arrives, or the Kotlin
 * uninitialized-property exception is thrown.
 */
package app.leads;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadetec.mobilego.databinding.ActivityLeadsBinding;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.LeadResponse;
import com.quadetec.mobilego.data.remote.models.response.LsqClick2CallLogResponse;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadManageActivity;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadsActivity;
import com.quadetec.mobilego.util.CallerIdHelper;
import com.quadetec.mobilego.util.Failure;
import com.quadetec.mobilego.util.Loading;
import com.quadetec.mobilego.util.Result;
import com.quadetec.mobilego.util.Success;
import com.quadetec.mobilego.util.CallerIdUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Callbacks of the leads screen: lead click, LSQ call click, refresh and the
 * results of loading leads and LSQ calls. {@code kind} picks the one to run.
 */
public final class LeadsCallbacks implements Function1 {
    /**
     * Fixed per instance and read on every invoke; any value outside 0 to 3 falls to the LSQ call
     * Result branch.
     */
    public final int kind;
    /**
     * Screen whose binding, adapters, loadLeads and startActivity every branch works on; this
     * object keeps a reference to it for as long as it lives.
     */
    public final LeadsActivity activity;

    public LeadsCallbacks(LeadsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // Fallback for a Success whose value is null, so the later isEmpty and size calls never
        // see null.
        List list = EmptyList.INSTANCE;
        LeadsActivity leadsActivity = this.activity;
        Unit unit = Unit.INSTANCE;
        // default is written between cases 3 and 2, but Java still matches every case label first,
        // so default runs only for kinds other than 0 to 3.
        switch (kind) {
            case 3: {
                Result result = (Result) obj;
                // Each read of binding is checked on its own; a null binding means the activity
                // has not set it yet, and the branch throws instead of drawing.
                ActivityLeadsBinding binding = leadsActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((SwipeRefreshLayout) binding.swipeRefresh).setRefreshing(result instanceof Loading);
                if (result instanceof Loading) {
                    ActivityLeadsBinding adapterBinding = leadsActivity.binding;
                    if (adapterBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The count comes from whatever adapter the RecyclerView holds at this moment,
                    // and a missing adapter counts as zero.
                    RecyclerView.Adapter adapter = ((RecyclerView) adapterBinding.recyclerViewLeads).getAdapter();
                    // Only blank the screen while loading if nothing is shown yet.
                    if ((adapter != null ? adapter.getItemCount() : 0) == 0) {
                        ActivityLeadsBinding emptyBinding = leadsActivity.binding;
                        if (emptyBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView tvEmpty = (TextView) emptyBinding.tvEmpty;
                        // Both the empty text and the list are hidden, so only the spinner is
                        // visible and the no-leads text does not appear before any data has
                        // arrived.
                        CallerIdUtils.hideView(tvEmpty);
                        ActivityLeadsBinding listBinding = leadsActivity.binding;
                        if (listBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        RecyclerView rvLeads = (RecyclerView) listBinding.recyclerViewLeads;
                        CallerIdUtils.hideView(rvLeads);
                    }
                } else if (result instanceof Success) {
                    // Unchecked cast: the value is taken as a List of leads; for example, a
                    // Success holding null keeps the EmptyList and shows the no-leads text.
                    List loadedLeads = (List) ((Success) result).value;
                    if (loadedLeads != null) {
                        list = loadedLeads;
                    }
                    ActivityLeadsBinding textBinding = leadsActivity.binding;
                    if (textBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((TextView) textBinding.tvEmpty).setText(leadsActivity.getString(R.string.lead_list_no_leads));
                    // The two outcomes toggle the empty text and the list in opposite directions,
                    // so exactly one of them is visible afterwards.
                    if (list.isEmpty()) {
                        ActivityLeadsBinding emptyBinding = leadsActivity.binding;
                        if (emptyBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView tvEmpty = (TextView) emptyBinding.tvEmpty;
                        CallerIdUtils.showView(tvEmpty);
                        ActivityLeadsBinding listBinding = leadsActivity.binding;
                        if (listBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        RecyclerView rvLeads = (RecyclerView) listBinding.recyclerViewLeads;
                        CallerIdUtils.hideView(rvLeads);
                    } else {
                        ActivityLeadsBinding emptyBinding = leadsActivity.binding;
                        if (emptyBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView tvEmpty = (TextView) emptyBinding.tvEmpty;
                        CallerIdUtils.hideView(tvEmpty);
                        ActivityLeadsBinding listBinding = leadsActivity.binding;
                        if (listBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        RecyclerView rvLeads = (RecyclerView) listBinding.recyclerViewLeads;
                        CallerIdUtils.showView(rvLeads);
                        ListAdapter leadAdapter = leadsActivity.leadAdapter;
                        if (leadAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("leadAdapter");
                            throw null;
                        }
                        // Only a non-empty result reaches the adapter. An empty result leaves the
                        // adapter's earlier items in place while the list is hidden, so a later
                        // Loading sees a non-zero count and does not blank the screen.
                        leadAdapter.submitList(list);
                    }
                } else if (result instanceof Failure) {
                    ActivityLeadsBinding textBinding = leadsActivity.binding;
                    if (textBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((TextView) textBinding.tvEmpty).setText(leadsActivity.getString(R.string.lead_list_no_leads));
                    ActivityLeadsBinding emptyBinding = leadsActivity.binding;
                    if (emptyBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextView tvEmpty = (TextView) emptyBinding.tvEmpty;
                    CallerIdUtils.showView(tvEmpty);
                    ActivityLeadsBinding listBinding = leadsActivity.binding;
                    if (listBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    RecyclerView rvLeads = (RecyclerView) listBinding.recyclerViewLeads;
                    CallerIdUtils.hideView(rvLeads);
                    // After the empty state is shown, a short toast (0 is Toast.LENGTH_SHORT)
                    // shows the failure's label, or a fixed message when the label is null.
                    String message = ((Failure) result).label;
                    Toast.makeText(leadsActivity, message == null ? "Failed to load leads" : message, 0).show();
                }
                return unit;
            }
            default: {
                Result result = (Result) obj;
                // Same flow as the leads branch, but it uses lsqAdapter and the LSQ empty message,
                // and it also fills the count TextView held in field tvLsqSummaryCount.
                ActivityLeadsBinding binding = leadsActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((SwipeRefreshLayout) binding.swipeRefresh).setRefreshing(result instanceof Loading);
                if (result instanceof Loading) {
                    // Unlike the leads branch, the count is read from lsqAdapter itself rather
                    // than from the RecyclerView's current adapter, and an unset lsqAdapter
                    // throws.
                    ListAdapter lsqAdapter = leadsActivity.lsqCallLogAdapter;
                    if (lsqAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lsqAdapter");
                        throw null;
                    }
                    // Only blank the screen while loading if nothing is shown yet.
                    if (lsqAdapter.getItemCount() == 0) {
                        ActivityLeadsBinding emptyBinding = leadsActivity.binding;
                        if (emptyBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView tvEmpty = (TextView) emptyBinding.tvEmpty;
                        CallerIdUtils.hideView(tvEmpty);
                        ActivityLeadsBinding listBinding = leadsActivity.binding;
                        if (listBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        RecyclerView rvLeads = (RecyclerView) listBinding.recyclerViewLeads;
                        CallerIdUtils.hideView(rvLeads);
                    }
                } else if (result instanceof Success) {
                    // Unchecked cast as in the leads branch; a null value keeps the EmptyList,
                    // which gives a count of 0 and the empty text.
                    List loadedCalls = (List) ((Success) result).value;
                    if (loadedCalls != null) {
                        list = loadedCalls;
                    }
                    ActivityLeadsBinding countBinding = leadsActivity.binding;
                    if (countBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Count label from a plurals resource: for example, 3 calls picks the quantity
                    // form for 3 and formats the number 3 into it, and an empty list gives 0.
                    TextView countView = (TextView) countBinding.tvLsqSummaryCount;
                    Resources resources = leadsActivity.getResources();
                    int size = list.size();
                    countView.setText(resources.getQuantityString(R.plurals.lsq_call_count, size >= 0 ? size : 0, Integer.valueOf(list.size())));
                    ActivityLeadsBinding textBinding = leadsActivity.binding;
                    if (textBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((TextView) textBinding.tvEmpty).setText(leadsActivity.getString(R.string.lsq_call_log_empty));
                    if (list.isEmpty()) {
                        ActivityLeadsBinding emptyBinding = leadsActivity.binding;
                        if (emptyBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView tvEmpty = (TextView) emptyBinding.tvEmpty;
                        CallerIdUtils.showView(tvEmpty);
                        ActivityLeadsBinding listBinding = leadsActivity.binding;
                        if (listBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        RecyclerView rvLeads = (RecyclerView) listBinding.recyclerViewLeads;
                        CallerIdUtils.hideView(rvLeads);
                    } else {
                        ActivityLeadsBinding emptyBinding = leadsActivity.binding;
                        if (emptyBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView tvEmpty = (TextView) emptyBinding.tvEmpty;
                        CallerIdUtils.hideView(tvEmpty);
                        ActivityLeadsBinding listBinding = leadsActivity.binding;
                        if (listBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        RecyclerView rvLeads = (RecyclerView) listBinding.recyclerViewLeads;
                        CallerIdUtils.showView(rvLeads);
                        ListAdapter lsqAdapter = leadsActivity.lsqCallLogAdapter;
                        if (lsqAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("lsqAdapter");
                            throw null;
                        }
                        // As in the leads branch, an empty list never reaches lsqAdapter; the
                        // RecyclerView is only hidden.
                        lsqAdapter.submitList(list);
                    }
                } else if (result instanceof Failure) {
                    ActivityLeadsBinding textBinding = leadsActivity.binding;
                    if (textBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((TextView) textBinding.tvEmpty).setText(leadsActivity.getString(R.string.lsq_call_log_empty));
                    ActivityLeadsBinding emptyBinding = leadsActivity.binding;
                    if (emptyBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    TextView tvEmpty = (TextView) emptyBinding.tvEmpty;
                    CallerIdUtils.showView(tvEmpty);
                    ActivityLeadsBinding listBinding = leadsActivity.binding;
                    if (listBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    RecyclerView rvLeads = (RecyclerView) listBinding.recyclerViewLeads;
                    CallerIdUtils.hideView(rvLeads);
                    String message = ((Failure) result).label;
                    // Same fallback rule as the leads failure, with its own fixed message for a
                    // null label.
                    Toast.makeText(leadsActivity, message == null ? "Failed to load LSQ calls" : message, 0).show();
                }
                return unit;
            }
            case 2: {
                Long value = (Long) obj;
                // The Long argument is not read; any call asks the activity to load leads again.
                leadsActivity.loadLeads();
                return unit;
            }
            case 0: {
                LeadResponse leadResponse = (LeadResponse) obj;
                // A null lead throws through the Kotlin check before any Intent is built.
                Intrinsics.checkNotNullParameter(leadResponse, "lead");
                leadsActivity.getClass();
                // The lead's id, name, phone, email and notes travel as extras under literal
                // string keys, so the receiving screen gets them only if it reads the same keys.
                Intent intent = new Intent(leadsActivity, LeadManageActivity.class);
                intent.putExtra("extra_lead_id", leadResponse.getId());
                intent.putExtra("extra_name", leadResponse.getName());
                intent.putExtra("extra_phone", leadResponse.getPhone());
                intent.putExtra("extra_email", leadResponse.getEmail());
                intent.putExtra("extra_notes", leadResponse.getNotes());
                leadsActivity.startActivity(intent);
                return unit;
            }
            case 1: {
                LsqClick2CallLogResponse lsqClick2CallLogResponse = (LsqClick2CallLogResponse) obj;
                Intrinsics.checkNotNullParameter(lsqClick2CallLogResponse, "log");
                // Logs whose simCallId is zero or below are ignored, so clicking them does
                // nothing; otherwise the disposition is launched with that id and the log's phone
                // number.
                if (lsqClick2CallLogResponse.getSimCallId() > 0) {
                    CallerIdHelper.INSTANCE.launchDisposition(leadsActivity, lsqClick2CallLogResponse.getSimCallId(), -1L, null, null, null, lsqClick2CallLogResponse.getPhoneNumber(), 0L, 0L, false, false, false);
                }
                return unit;
            }
        }
    }
}

/*
 * Runnable posted on the recent-calls list that either retries starting inline playback for an
 * expanded call row or carries out a row action. Variant 0 checks that the call is still the
 * expanded one with a playback state, finds its view holder and plays once the inline player
 * layout is visible; if that fails it posts a variant-1 task 40 ms later. Variant 1 raises the
 * attempt and posts variant 0 again while the fragment is added and bound, so the two alternate
 * until playback starts or the attempt reaches 8. Variant 2 opens lead management or starts a PCA
 * or engage flow.
 */
package app.calllog2;

import android.content.Intent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.FragmentRecentCallsBinding;
import app.binding.CallItemBinding;
import app.common.AppLogger;
import app.prefs2.AppPreferences;
import com.google.android.material.snackbar.Snackbar;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadManageActivity;
import com.quadetec.mobilego.util.CallerIdUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.NoWhenBranchMatchedException;

public final class CallLogRowUpdater implements Runnable {

    // 0: try to play the expanded row, 1: schedule the next try, 2: run the action given in attempt
    public final int variant;
    // retry count for variants 0 and 1, action id for variant 2
    public final int attempt;
    public final CallLogResponse callLog;
    public final RecentCallsFragment fragment;

    /**
     * This constructor always sets variant 2, so it is only for action tasks.
     */
    public CallLogRowUpdater(RecentCallsFragment recentCallsFragment, int attempt, CallLogResponse callLogResponse) {
        this.variant = 2;
        this.fragment = recentCallsFragment;
        this.attempt = attempt;
        this.callLog = callLogResponse;
    }

    /**
     * Used for the retry chain, where attempt is the count carried between variants 0 and 1.
     */
    public CallLogRowUpdater(RecentCallsFragment recentCallsFragment, CallLogResponse callLogResponse, int attempt, int variant) {
        this.variant = variant;
        this.fragment = recentCallsFragment;
        this.callLog = callLogResponse;
        this.attempt = attempt;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CallMode cancellableJob;
        switch (this.variant) {
            case 0:
                RecentCallsFragment recentCallsFragment = this.fragment;
                recentCallsFragment.getClass();
                CallLogResponse callLog = this.callLog;
                Intrinsics.checkNotNullParameter(callLog, "call");
                // The key joins the call id and its start time with "_"; it is compared with
                // expandedCallKey and used to look up playbackStates and the adapter position, so
                // all three must use the same form.
                String key = AppLogger.joinKey(callLog.getId(), CallerIdUtils.startedAtMillis(callLog), "_");
                // If another row was expanded or the playback entry is gone, this check fails and
                // the task falls through to the retry step rather than stopping.
                if (Intrinsics.areEqual(recentCallsFragment.expandedCallKey, key) && ((RecordingPlayInfo) recentCallsFragment.playbackStates.get(key)) != null) {
                    CallLogAdapter callLogAdapter = recentCallsFragment.recentCallsAdapter;
                    if (callLogAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recentCallsAdapter");
                        throw null;
                    }
                    Integer findPositionByKey = callLogAdapter.findPositionByKey(key);
                    if (findPositionByKey != null) {
                        int position = findPositionByKey;
                        FragmentRecentCallsBinding activityBreakBinding = recentCallsFragment.binding;
                        Intrinsics.checkNotNull(activityBreakBinding);
                        // The view holder is null while the row is not laid out, which also leads
                        // to a retry.
                        RecyclerView.ViewHolder viewHolder = ((RecyclerView) activityBreakBinding.recyclerView).findViewHolderForAdapterPosition(position);
                        if (viewHolder != null) {
                            CallItemBinding callItemBindingBind = CallItemBinding.bind(viewHolder.itemView);
                            // Playback starts only once the inline player layout is visible, and
                            // the return skips scheduling another try.
                            if (callItemBindingBind.inlinePlayerLayout.getVisibility() == 0) {
                                recentCallsFragment.playRecording(callLog, callItemBindingBind);
                                return;
                            }
                        }
                    }
                }
                int currentAttempt = this.attempt;
                if (currentAttempt < 8) {
                    // Example: attempt 7 still posts a variant-1 task, which runs variant 0 with
                    // attempt 8; that run posts nothing more if playback still can't start.
                    FragmentRecentCallsBinding activityBreakBinding2 = recentCallsFragment.binding;
                    Intrinsics.checkNotNull(activityBreakBinding2);
                    ((RecyclerView) activityBreakBinding2.recyclerView).postDelayed(new CallLogRowUpdater(recentCallsFragment, callLog, currentAttempt, 1), 40L);
                }
                break;
            case 1:
                RecentCallsFragment recentCallsFragment2 = this.fragment;
                int nextAttempt = this.attempt + 1;
                if (recentCallsFragment2.isAdded()) {
                    FragmentRecentCallsBinding activityBreakBinding3 = recentCallsFragment2.binding;
                    // A null binding ends the chain, so a retry that outlives the fragment's views
                    // does nothing.
                    if (activityBreakBinding3 != null) {
                        ((RecyclerView) activityBreakBinding3.recyclerView).post(new CallLogRowUpdater(recentCallsFragment2, this.callLog, nextAttempt, 0));
                        break;
                    } else {
                        return;
                    }
                }
                break;
            default:
                RecentCallsFragment recentCallsFragment3 = this.fragment;
                if (recentCallsFragment3.isAdded()) {
                    int action = this.attempt;
                    CallLogResponse callLogResponse = this.callLog;
                    // Action 16 acts only when the leads flag or the Leads module is enabled;
                    // otherwise nothing happens.
                    if (action == 16) {
                        AppPreferences appPreferences = recentCallsFragment3.getAppPreferences();
                        if (appPreferences.isFlagEnabled("leads") || appPreferences.hasFeatureModule("Leads")) {
                            AppPreferences appPreferences2 = recentCallsFragment3.getAppPreferences();
                            if (!appPreferences2.isFlagEnabled("leads") && !appPreferences2.hasFeatureModule("Leads")) {
                                FragmentRecentCallsBinding activityBreakBinding4 = recentCallsFragment3.binding;
                                Intrinsics.checkNotNull(activityBreakBinding4);
                                Snackbar.make((ConstraintLayout) activityBreakBinding4.rootLayout, recentCallsFragment3.getString(R.string.leads_not_in_plan), -1).show();
                            } else {
                                Intent intent = new Intent(recentCallsFragment3.requireContext(), (Class<?>) LeadManageActivity.class);
                                intent.putExtra("extra_phone", callLogResponse.getPhoneNumber());
                                // A missing contact name is sent as the empty string, so
                                // extra_name is always present.
                                String contactName = callLogResponse.getContactName();
                                if (contactName == null) {
                                    contactName = "";
                                }
                                intent.putExtra("extra_name", contactName);
                                intent.putExtra("extra_call_log_id", callLogResponse.getId());
                                // extra_source is chosen between "inbound_call" and
                                // "outbound_call" by checking the call type against "incoming".
                                intent.putExtra("extra_source", StringsKt.equals(callLogResponse.getCallType(), "incoming", true) ? "inbound_call" : "outbound_call");
                                Long leadId = callLogResponse.getLeadId();
                                // extra_lead_id is added only when the lead id is present and
                                // above zero; a zero or negative id leaves the extra absent.
                                if (leadId != null) {
                                    Long leadId2 = callLogResponse.getLeadId();
                                    Intrinsics.checkNotNull(leadId2);
                                    if (leadId2.longValue() > 0) {
                                        Long leadId3 = callLogResponse.getLeadId();
                                        Intrinsics.checkNotNull(leadId3);
                                        intent.putExtra("extra_lead_id", leadId3.longValue());
                                    }
                                }
                                recentCallsFragment3.startActivity(intent);
                            }
                        }
                    } else if (action == 32) {
                        // PCA wins when both the pca and engage flags are on; with neither,
                        // cancellableJob stays null and action 32 does nothing.
                        if (recentCallsFragment3.getAppPreferences().isFlagEnabled("pca")) {
                            cancellableJob = CallMode.PCA;
                        } else if (recentCallsFragment3.getAppPreferences().isFlagEnabled("engage")) {
                            cancellableJob = CallMode.ENGAGE;
                        } else {
                            cancellableJob = null;
                        }
                        // A null job maps to -1 and is skipped; mode 1 starts a PCA call, mode 2
                        // starts an engage check, and any other mode throws.
                        int mode = cancellableJob == null ? -1 : ModeSwitchMap.$SwitchMap$app$calllog2$CallMode[cancellableJob.ordinal()];
                        if (mode != -1) {
                            if (mode != 1) {
                                if (mode != 2) {
                                    throw new NoWhenBranchMatchedException();
                                }
                                recentCallsFragment3.startEngageCheck(callLogResponse);
                            } else {
                                recentCallsFragment3.startPcaCall(callLogResponse);
                            }
                        }
                    }
                }
                return;
        }
    }
}

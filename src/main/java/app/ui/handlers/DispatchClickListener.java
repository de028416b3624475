/*
 * Each listener holds a kind, a target and a parameter fixed at construction; onClick casts both
 * objects to the types the chosen branch expects and either forwards the parameter to a callback
 * held by the target or runs a short inline action. Most branches are one-line forwards from a
 * list row to an adapter or view holder callback. The longer ones start the update download, end
 * an ongoing call, open date pickers set to today, or store a filter on a screen before refreshing
 * it. Kinds above 27 all fall to the offline meeting date picker.
 */
package app.ui.handlers;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;


import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload;
import com.quadetec.mobilego.data.remote.models.response.CallbackResponse;
import com.quadetec.mobilego.data.remote.models.response.ContactResponse;
import com.quadetec.mobilego.data.remote.models.response.EngageContactItem;
import com.quadetec.mobilego.data.remote.models.response.EngageConversationListItem;
import com.quadetec.mobilego.data.remote.models.response.EngageTemplateResponse;
import com.quadetec.mobilego.data.remote.models.response.LeadResponse;
import com.quadetec.mobilego.data.remote.models.response.LocationLiveAgentResponse;
import com.quadetec.mobilego.data.remote.models.response.LsqClick2CallLogResponse;
import com.quadetec.mobilego.data.remote.models.response.PendingCall;
import com.quadetec.mobilego.data.remote.models.response.PendingDispositionInfo;
import com.quadetec.mobilego.data.remote.models.response.UpcomingRetryItem;
import com.quadetec.mobilego.domain.models.RecentCallPickerItem;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadManageActivity;
import com.quadetec.mobilego.presentation.ui.screens.location.LocationActivity;
import com.quadetec.mobilego.presentation.ui.screens.meetings.OfflineMeetingActivity;
import com.quadetec.mobilego.presentation.ui.screens.update.AppUpdateActivity;
import com.quadetec.mobilego.util.CallerIdMissedActions;
import com.quadetec.mobilego.util.DateTimePickerListener;
import com.alsatra.simcalling.presentation.ui.screens.tasks.TaskManagerActivity;
import com.alsatra.simcalling.presentation.viewmodel.TaskViewModel;

import androidx.core.content.ContextCompat;

import app.activities.ContactActivityGroup;
import app.activities.MixedListAdapter;
import app.activities.MergedCallItem;
import app.binding.FragmentRecentCallsBinding;
import app.binding.SearchBarBinding;
import app.breaks.DatePickedListener;
import app.callqueue.PendingDispositionAdapter;
import app.calllog2.ContactListAdapter;
import app.calllog2.DialerFragment;
import app.calllog2.RecentCallsFragment;
import app.calllog2.RecentCallsRunnable;
import app.dashboard.CampaignItem;
import app.dashboard2.RecentCallPickCallback;
import app.engage.ConversationViewHolder;
import app.engage.GroupViewHolder;
import app.engage.TemplateViewHolder;
import app.weldeto.LeadViewHolder;
import app.leads.LsqLeadViewHolder;
import app.location.LocationUpdateHandler;
import app.weldeto.RecordingUploadViewHolder;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.Calendar;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Click listener that carries a target and a parameter; {@link #kind} selects
 * which action is run with them.
 */
public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object param;

    public DispatchClickListener(int kind, Object target, Object param) {
        this.kind = kind;
        this.target = target;
        this.param = param;
    }

    public void onClick(View v) {
        switch (kind) {
            case 0: {
                AppUpdateActivity a = (AppUpdateActivity) target;
                String url = (String) param;

                // ── Guard against double-taps ──
                if (a.busy) return;

                // ── Ensure install permission ──
                if (!a.getPackageManager().canRequestPackageInstalls()) {
                    // Without install permission the tap only opens the system screen for this
                    // package and returns; busy is still false, so tapping again after granting
                    // goes on to the download path.
                    Toast.makeText(a, "Allow installs from this app, then try again", Toast.LENGTH_LONG).show();
                    Intent i = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + a.getPackageName()))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    a.startActivity(i);
                    return;
                }

                // Set before any view changes so a second tap during the download returns early;
                // nothing in this branch clears it.
                a.busy = true;
                android.widget.ProgressBar bar = a.findViewById(R.id.progressUpdate);
                TextView text = a.findViewById(R.id.tvUpdateProgress);
                Button btn = a.findViewById(R.id.btnDownloadUpdate);

                bar.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);
                // The button is disabled and the progress views shown before the work starts, so
                // the label is the only feedback until it reports back.
                btn.setEnabled(false);
                text.setText("Checking for latest…");

                // The URL from param reaches the update work only through this call, together with
                // the views just made visible.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(a), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new AppUpdateDownloadTask(a, btn, text, url, bar, null));
                break;
            }
            case 1: ((View.OnClickListener) param).onClick(v); ((Snackbar) target).dismiss(); break;
            case 2: CallerIdMissedActions.showFollowUpDialog((AppCompatActivity) target, (CallerIdMissedActions.MissedCallContext) param, v); break;
            case 3: {
                Context ctx = (Context) target;
                Function0 onSuccess = (Function0) param;
                boolean ended = false;
                // Ending is attempted only when ContextCompat.checkSelfPermission returns 0 for ANSWER_PHONE_CALLS; otherwise
                // ended stays false and the failure toast appears.
                if (ContextCompat.checkSelfPermission(ctx, "android.permission.ANSWER_PHONE_CALLS") == 0) {
                    try {
                        Object svc = ctx.getSystemService("telecom");
                        // getSystemService may return null or another type, so the cast is guarded
                        // and a missing service counts as not ended.
                        TelecomManager tm = svc instanceof TelecomManager ? (TelecomManager) svc : null;
                        // endCall returns false when nothing was ended; a thrown exception is
                        // logged and also leaves ended false.
                        ended = tm != null && tm.endCall();
                    } catch (Exception e) {
                        android.util.Log.w("SamsungInCallOverlay", "endCall failed", e);
                    }
                }
                // onSuccess runs only when the platform reports the call ended; every failure path
                // ends in the same short toast.
                if (ended) onSuccess.invoke();
                else Toast.makeText(ctx, R.string.samsung_incall_hangup_failed, Toast.LENGTH_SHORT).show();
                break;
            }
            // The adapter's callback field is cast to the pick callback and handed the tapped
            // row's item.
            case 4: ((RecentCallPickCallback) ((app.adapter.MixedListAdapter) target).callback).invoke((RecentCallPickerItem) param); break;
            case 5: ((Function1) target).invoke((ContactActivityGroup) param); break;
            // Passes the recording URL and file name of the row as two arguments, URL first.
            case 6: ((Function2) target).invoke(((MergedCallItem) param).recordingUrl, ((MergedCallItem) param).recordingFileName); break;
            case 7: ((Function1) target).invoke((MergedCallItem) param); break;
            case 8: ((Function1) target).invoke((UpcomingRetryItem) param); break;
            case 9: ((Function1) target).invoke((CallbackResponse) param); break;
            case 10: ((Function1) target).invoke((PendingCall) param); break;
            case 11: ((PendingDispositionAdapter) target).clickHandler.invoke((PendingDispositionInfo) param); break;
            case 12: ((Function1) target).invoke((CampaignItem) param); break;
            case 13: ((RecordingUploadViewHolder) target).onRetry.invoke((PendingRecordingUpload) param); break;
            case 14: {
                DashboardActivity activity = (DashboardActivity) target;
                EditText et = (EditText) param;
                // Calendar.MONTH is already zero-based, as DatePickerDialog expects, so the picker
                // opens on today without adjustment.
                Calendar cal = Calendar.getInstance();
                // The listener gets the same Calendar, the activity and the field; its last
                // argument is 1 here and 2 in the default branch.
                DatePickerDialog dp = new DatePickerDialog(activity,
                        new DateTimePickerListener(cal, activity, et, 1),
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dp.show();
                break;
            }
            case 15: {
                Function0 original = (Function0) target;
                String card = (String) param;
                // Wraps another callback so an Exception is logged with the card label instead of
                // escaping the click; an Error still propagates.
                try {
                    original.invoke();
                } catch (Exception e) {
                    Log.e("DashboardCallHistory", "card=" + card + " action failed", e);
                }
                break;
            }
            case 16: ((ContactListAdapter) target).onItemClick.invoke((ContactResponse) param); break;
            case 17: ((DialerFragment) target).appendDigit((String) param); break;
            case 18: {
                RecentCallsFragment f = (RecentCallsFragment) target;
                // The filter is stored before posting, so the runnable reads the new value when
                // the queue runs it after this click returns.
                f.selectedFilter = (String) param;
                FragmentRecentCallsBinding b = f.binding;
                ((ChipGroup) b.chipGroup).post(new RecentCallsRunnable(f, 2));
                break;
            }
            case 19: {
                TaskManagerActivity activity = (TaskManagerActivity) target;
                String type = (String) param;
                // State fields change first; if binding or viewModel is null, the RuntimeException
                // is thrown after they have already been updated.
                activity.reloading = false;
                activity.selectedType = type;
                SearchBarBinding binding = activity.binding;
                if (binding == null) throw new RuntimeException("binding");
                // The list is attached to activity.adapter before the load is requested.
                binding.taskList.setAdapter(activity.adapter);
                TaskViewModel vm = activity.viewModel;
                if (vm == null) throw new RuntimeException("viewModel");
                // The flag is true only for the exact string team; any other value, or null, gives
                // false.
                vm.loadTasks(type, "team".equals(type));
                break;
            }
            case 20: ((ConversationViewHolder) target).onClick.invoke((EngageContactItem) param); break;
            case 21: ((GroupViewHolder) target).onClick.invoke((EngageConversationListItem) param); break;
            case 22: ((TemplateViewHolder) target).onTemplateClick.invoke((EngageTemplateResponse) param); break;
            case 23: ((LeadViewHolder) target).onLeadClick.invoke((LeadResponse) param); break;
            case 24: {
                LeadManageActivity activity = (LeadManageActivity) target;
                TextInputEditText et = (TextInputEditText) param;
                Calendar cal = Calendar.getInstance();
                DatePickerDialog dp = new DatePickerDialog(activity,
                        new DatePickedListener(et, 2),
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dp.show();
                break;
            }
            case 25: ((LsqLeadViewHolder) target).clickListener.invoke((LsqClick2CallLogResponse) param); break;
            case 26: {
                LocationActivity activity = (LocationActivity) target;
                activity.filterType = (String) param;
                // Filter is stored first so the chip styling and header both read the new value.
                activity.updateChipStyles();
                activity.updateHistoryHeader();
                break;
            }
            case 27: ((LocationUpdateHandler) ((MixedListAdapter) target).items).invoke((LocationLiveAgentResponse) param); break;
            // Every unlisted kind, including 28 and above, opens a date picker for the offline
            // meeting field.
            default:
                OfflineMeetingActivity activity = (OfflineMeetingActivity) target;
                EditText et = (EditText) param;
                Calendar cal = Calendar.getInstance();
                DatePickerDialog dp = new DatePickerDialog(activity,
                        new DateTimePickerListener(cal, activity, et, 2),
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dp.show();
                break;
        }
    }
}

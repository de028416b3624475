/*
 * Reacts to a press on an alert row by turning the action enum's ordinal into a screen step. For
 * follow-up items, ordinal 0 opens the item, 1 shows a date-time picker, 2 a delete confirmation
 * and 3 a reject dialog that asks for a reason; the last three first look up a Pair key through
 * CallerIdUtils and do nothing when it is null. For sales task items, ordinal 0 starts an outbound
 * call on the dialer screen and 1 opens the task manager. The dialog listeners created here keep
 * the activity and key and act later, when a button is clicked.
 */
package app.alerts;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import kotlin.NoWhenBranchMatchedException;

import app.calllog.MultiActionLambda;
import app.pca.result.Pair;
import app.pca.result.SynchronizedLazyImpl;
import kotlin.Unit;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.FollowUpDueItem;
import com.quadetec.mobilego.data.remote.models.response.SalesTaskAlertItem;
import com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity;
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.DatePickerHelper;
import com.alsatra.simcalling.presentation.ui.screens.tasks.TaskManagerActivity;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles an action on an alert item; kind 0 handles follow-up items, any other kind sales task items.
 */
public final class AlertItemActionHandler implements Function2, OnAlertAction {
    /**
     * Fixed at construction and read on every invoke; 0 selects the follow-up branch and every
     * other value the sales task branch, and the arguments must then be of the matching types or
     * the casts fail.
     */
    public final int kind;
    public final AlertActivity activity;

    public AlertItemActionHandler(AlertActivity alertActivity, int i) {
        this.kind = i;
        this.activity = alertActivity;
    }

    /**
     * Always returns Unit.INSTANCE after acting; both arguments are checked for null after the
     * cast, so a null item or action throws before any UI is shown.
     */
    @Override // Function2
    public final Object invoke(Object first, Object second) {
        SalesTaskAlertItem salesTaskAlertItem;
        switch (this.kind) {
            case 0:
                FollowUpDueItem item = (FollowUpDueItem) first;
                FollowUpAction action = (FollowUpAction) second;
                int followUpCode = AlertActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(item, "item");
                Intrinsics.checkNotNullParameter(action, "action");
                AlertActivity alertActivity = this.activity;
                int ordinal = action.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                // Any ordinal above 3 is not handled and throws NoWhenBranchMatchedException.
                                throw new NoWhenBranchMatchedException();
                            }
                            Pair pair = CallerIdUtils.keyForFollowUpItem(item);
                            if (pair != null) {
                                EditText editText = new EditText(alertActivity);
                                editText.setHint(alertActivity.getString(R.string.reject_reason_hint));
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(alertActivity);
                                alertDialogBuilder.setTitle(R.string.reject_follow_up_title);
                                alertDialogBuilder.setView(editText);
                                // Kind 0 makes ReasonDialogListener take the alerts screen branch,
                                // which reads the typed reason when Reject is pressed.
                                alertDialogBuilder.setPositiveButton(R.string.reject, new ReasonDialogListener(editText, alertActivity, pair, 0));
                                alertDialogBuilder.setNegativeButton(R.string.cancel, null);
                                alertDialogBuilder.show();
                            }
                        } else {
                            Pair pair = CallerIdUtils.keyForFollowUpItem(item);
                            if (pair != null) {
                                AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(alertActivity);
                                alertDialogBuilder2.setTitle(R.string.delete);
                                String leadName = item.getLeadName();
                                if (leadName == null) {
                                    // A missing lead name is shown as a dash so the message still
                                    // formats.
                                    leadName = "—";
                                }
                                alertDialogBuilder2.setMessage(alertActivity.getString(R.string.callback_due_message, leadName));
                                // Kind 0 makes ActionClickListener launch the alerts coroutine
                                // with this key when Delete is confirmed.
                                alertDialogBuilder2.setPositiveButton(R.string.delete, new ActionClickListener(0, alertActivity, pair));
                                alertDialogBuilder2.setNegativeButton(R.string.cancel, null);
                                alertDialogBuilder2.show();
                            }
                        }
                    } else {
                        Pair pair = CallerIdUtils.keyForFollowUpItem(item);
                        if (pair != null) {
                            kotlin.Lazy minDateMillis = DatePickerHelper.minDateMillis;
                            // The picker starts from the item's due time, and its result goes to a
                            // MultiActionLambda built with kind 3, the activity and the key.
                            DatePickerHelper.showDateTimePicker(alertActivity, item.getDueAt(), new MultiActionLambda(3, alertActivity, pair));
                        }
                    }
                } else {
                    alertActivity.openFollowUp(item);
                }
                return Unit.INSTANCE;
            default:
                salesTaskAlertItem = (SalesTaskAlertItem) first;
                SalesTaskAction action2 = (SalesTaskAction) second;
                int salesTaskCode = AlertActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(salesTaskAlertItem, "item");
                Intrinsics.checkNotNullParameter(action2, "action");
                AlertActivity alertActivity2 = this.activity;
                int ordinal2 = action2.ordinal();
                if (ordinal2 != 0) {
                    if (ordinal2 != 1) {
                        // Only ordinals 0 and 1 exist for sales tasks; anything else throws NoWhenBranchMatchedException.
                        throw new NoWhenBranchMatchedException();
                    }
                    String taskQueue = salesTaskAlertItem.getTaskQueue();
                    if (taskQueue == null) {
                        // Without a queue name the task manager opens on "my_tasks".
                        taskQueue = "my_tasks";
                    }
                    Long salesTaskId = salesTaskAlertItem.getSalesTaskId();
                    Intent intent = new Intent(alertActivity2, TaskManagerActivity.class);
                    intent.putExtra("extra_initial_queue", taskQueue);
                    // The highlight extra is added only for a positive id, so a null, 0 or
                    // negative id sends no highlight extra.
                    if (salesTaskId != null && salesTaskId.longValue() > 0) {
                        intent.putExtra("extra_highlight_task_id", salesTaskId.longValue());
                    }
                    alertActivity2.startActivity(intent);
                } else {
                    String phone = AlertActivity.normalizePhone(salesTaskAlertItem.getLeadPhone());
                    // A normalized number shorter than five characters, such as "1234", stops here
                    // with a short toast instead of opening the dialer.
                    if (phone.length() < 5) {
                        Toast.makeText(alertActivity2, "Invalid phone number", 0).show();
                    } else {
                        Intent intent2 = new Intent(alertActivity2, DialerActivity.class);
                        intent2.putExtra("extra_open_follow_up_outbound", true);
                        intent2.putExtra("extra_follow_up_phone", phone);
                        alertActivity2.startActivity(intent2);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}

/*
 * The action row of the missed-call caller-ID card and the dialogs it opens. bindOverlayActions
 * fills the card's layoutOverlayMissedActions with four buttons: call back, quick message,
 * follow-up and spam. Call back dials the number (directly with the call permission, else through
 * the dialer) and closes the card. The quick message dialog offers ready replies and a typed one
 * and hands the text to the messaging app. The follow-up dialog offers quick times as chips (or a
 * picked date and time) and a note, and schedules the follow-up on the server through
 * FollowUpRepository. Spam marks the number blocked on the server (or removes it) and updates
 * PhoneNumberFilter's shared sets at once. When the card is drawn over other apps (overWindow),
 * its dialogs are overlay windows too, since there is no activity to host them. Server work runs
 * on a worker thread with the repositories reached through MissedActionsEntryPoint; results come
 * back on the main thread. The small click and callback classes beside this one
 * (MissedCallClickListener, MultiActionClickListener, FilterClickListener, ActionDispatcher,
 * CallerIdActionClickListener) call the static handlers below.
 */
package com.quadetec.mobilego.util;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.api.SimCallingApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.calllog.CallRepository;
import app.calls.recording.TaskRunnable;
import app.calllog.FollowUpRepository;
import app.prefs2.AppPreferences;
import app.ui.handlers.DispatchClickListener;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

// Missed-call actions of the caller-ID card: call back, quick message, follow-up, spam.
public final class CallerIdMissedActions {
    private static final String TAG = "CallerIdMissedActions";

    /** Server time format of a follow-up's scheduled_at, in the device's time zone. */
    private static final String SCHEDULED_AT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** One worker: the card's server calls run one after the other, off the main thread. */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** The follow-up and quick-message dialogs while one is open, else null. */
    private static Dialog followUpDialog;
    private static Dialog quickMessageDialog;

    private CallerIdMissedActions() {
    }

    /**
     * Entry point on the singleton component through which the card (built outside injection, from
     * the call receivers and the overlay) reaches the preferences and the repositories.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface MissedActionsEntryPoint {
        AppPreferences appPreferences();

        CallRepository callRepository();

        SimCallingApi simCallingApi();
    }

    /** The missed call an action is about: the number, the name shown for it and when it rang. */
    public static final class MissedCallContext {
        public final String phoneNumber;
        public final String displayName;
        public final long missedAtMillis;

        public MissedCallContext(String phoneNumber, String displayName, long missedAtMillis) {
            this.phoneNumber = phoneNumber;
            this.displayName = displayName;
            this.missedAtMillis = missedAtMillis;
        }

        /** The call shown by result; the name is the card's title, or null when it is the number. */
        static MissedCallContext of(Context context, CallerIdResult result) {
            String phone = result.phoneNumber != null ? result.phoneNumber.trim() : "";
            String name = PhoneUtils.resolveDisplayName(context, result);
            if (name != null && (name.trim().isEmpty() || CallerIdUtils.isSamePhoneNumber(name, phone)
                    || name.equalsIgnoreCase(context.getString(R.string.caller_id_overlay_unknown)))) {
                name = null;
            }
            return new MissedCallContext(phone, name, System.currentTimeMillis());
        }
    }

    // ---- the card's action row -------------------------------------------------------------------

    /**
     * Fills the card's missed-call row for result. onDismiss closes the card; onHangup is what the
     * card runs after an action (re-arming its hide timer). overWindow is true for the card drawn
     * over other apps, false for the card hosted by CallerIdOverlayActivity.
     */
    public static void bindOverlayActions(Context context, View cardView, CallerIdResult result, boolean overWindow,
                                          Function0<Unit> onDismiss, Function0<Unit> onHangup) {
        ViewGroup row = cardView.findViewById(R.id.layoutOverlayMissedActions);
        if (row == null) {
            return;
        }
        row.removeAllViews();
        LayoutInflater.from(row.getContext()).inflate(R.layout.overlay_missed_call_actions, row, true);
        row.setVisibility(View.VISIBLE);

        OverlayCallback dismiss = new OverlayCallback(onDismiss);
        OverlayCallback after = new OverlayCallback(onHangup);
        MissedCallContext call = MissedCallContext.of(context, result);

        row.findViewById(R.id.btnMissedCallBack)
                .setOnClickListener(new MissedCallClickListener(dismiss, context, call, overWindow, after, 0));
        row.findViewById(R.id.btnMissedMessage)
                .setOnClickListener(new MissedCallClickListener(dismiss, context, result, overWindow, after, 1));

        View followUp = row.findViewById(R.id.btnMissedFollowUp);
        if (!overWindow && context instanceof AppCompatActivity) {
            followUp.setOnClickListener(new DispatchClickListener(2, context, call));
        } else {
            followUp.setOnClickListener(v -> showScheduleFollowUpDialog(context, call, overWindow, new ActionDispatcher(after, 3)));
        }

        Button spam = row.findViewById(R.id.btnMissedSpam);
        boolean darkCard = Color.luminance(spam.getCurrentTextColor()) > 0.5f;
        showSpamState(spam, isMarkedSpam(result), darkCard);
        spam.setOnClickListener(new MissedCallClickListener(after, context, spam, result, darkCard));
    }

    /** Call back: closes the card and calls the number (through the dialer without the permission). */
    public static void callBackFromOverlay(OverlayCallback onDismiss, Context context, MissedCallContext call,
                                           boolean overWindow, OverlayCallback after, View clicked) {
        String number = call.phoneNumber;
        if (number == null || number.trim().isEmpty()) {
            return;
        }
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.fromParts("tel", number.trim(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        onDismiss.invoke();
        try {
            context.startActivity(intent);
            Log.d(TAG, "call back " + number + " direct=" + canCall + " window=" + overWindow);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "call back failed", e);
            Toast.makeText(context, R.string.missed_no_call_permission, Toast.LENGTH_SHORT).show();
        }
    }

    /** Message: opens the quick-message dialog; a sent message also closes the card. */
    public static void openQuickMessageFromOverlay(OverlayCallback onDismiss, Context context, CallerIdResult result,
                                                   boolean overWindow, OverlayCallback after, View clicked) {
        MissedCallContext call = MissedCallContext.of(context, result);
        if (call.phoneNumber.isEmpty()) {
            return;
        }
        after.invoke();
        showQuickMessageDialog(context, call, overWindow, new ActionDispatcher(onDismiss, 4));
    }

    /**
     * Spam: marks the number as spam on the server (its block list) or takes it off again, then
     * updates the shared block and allow sets, the button and calls callback. The button stays
     * disabled while the server call runs.
     */
    public static void toggleSpamFromButton(Function0 callback, Context context, View button, CallerIdResult result,
                                            boolean darkCard, View clicked) {
        String phone = result.phoneNumber;
        if (phone == null || phone.trim().isEmpty()) {
            return;
        }
        boolean wasSpam = isMarkedSpam(result);
        Context appContext = context.getApplicationContext();
        button.setEnabled(false);
        worker.execute(() -> {
            Object outcome;
            try {
                CallRepository repository = entryPoint(appContext).callRepository();
                outcome = runSuspend(continuation -> wasSpam
                        ? repository.unblockNumber(phone, continuation)
                        : repository.blockNumber(phone, "spam", continuation));
            } catch (Exception e) {
                Log.w(TAG, "spam toggle failed", e);
                outcome = new Failure(0, e.getMessage() != null ? e.getMessage() : e.toString(), null);
            }
            String error = failureMessage(outcome);
            mainHandler.post(() -> {
                button.setEnabled(true);
                if (error != null) {
                    Toast.makeText(appContext, appContext.getString(R.string.missed_action_failed, error), Toast.LENGTH_SHORT).show();
                    return;
                }
                String normalized = PhoneNumberFilter.normalize(phone);
                if (wasSpam) {
                    PhoneNumberFilter.blockedNumbers.remove(normalized);
                    PhoneNumberFilter.allowedNumbers.add(normalized);
                } else {
                    PhoneNumberFilter.allowedNumbers.remove(normalized);
                    PhoneNumberFilter.blockedNumbers.add(normalized);
                }
                if (button instanceof TextView) {
                    showSpamState((TextView) button, !wasSpam, darkCard);
                }
                Toast.makeText(appContext, wasSpam ? R.string.missed_unmarked_spam : R.string.missed_marked_spam, Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.invoke();
                }
            });
        });
    }

    /** Spam as the card shows it: on the block list, or labelled spam and not allowed by the agent. */
    private static boolean isMarkedSpam(CallerIdResult result) {
        String phone = result.phoneNumber;
        String normalized = phone != null ? PhoneNumberFilter.normalize(phone) : "";
        if (!normalized.isEmpty() && PhoneNumberFilter.allowedNumbers.contains(normalized)) {
            return false;
        }
        return PhoneNumberFilter.isBlocked(phone) || result.source == CallSource.SPAM || result.source == CallSource.BLOCKED;
    }

    private static void showSpamState(TextView button, boolean isSpam, boolean darkCard) {
        button.setText(isSpam ? R.string.missed_action_not_spam : R.string.missed_action_spam);
        int spamColor = darkCard ? 0xFFFF8A80 : 0xFFC62828;
        int plainColor = darkCard ? Color.WHITE : 0xFF212121;
        button.setTextColor(isSpam ? plainColor : spamColor);
    }

    // ---- follow-up dialog ------------------------------------------------------------------------

    /** Follow-up button of the activity-hosted card. */
    public static void showFollowUpDialog(AppCompatActivity activity, MissedCallContext call, View clicked) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The hosting card closes once the follow-up is scheduled.
        showScheduleFollowUpDialog(activity, call, false, new ActionDispatcher(() -> {
            activity.finish();
            return Unit.INSTANCE;
        }, 1));
    }

    /**
     * Opens the follow-up dialog for call. A quick-time chip (or a picked date and time) sets the
     * time; Schedule sends it with the note and, once the server accepted it, closes the dialog and
     * runs onScheduled.
     */
    public static void showScheduleFollowUpDialog(Context context, MissedCallContext call, boolean overWindow, Function0 onScheduled) {
        dismissDialog(followUpDialog);
        Context themed = new ContextThemeWrapper(context, R.style.Theme_MobileGo);
        View content = LayoutInflater.from(themed).inflate(R.layout.dialog_missed_call_follow_up, null, false);
        TextView caller = content.findViewById(R.id.tvMissedFollowUpCaller);
        TextView label = content.findViewById(R.id.tvMissedFollowUpWhen);
        ChipGroup chipGroup = content.findViewById(R.id.chipGroupMissedFollowUp);
        EditText note = content.findViewById(R.id.etMissedFollowUpNote);
        MaterialButton schedule = content.findViewById(R.id.btnMissedFollowUpSchedule);
        // The number is shown as the masking settings allow.
        String shownNumber = NumberMaskingUtils.formatDisplayNumber(context, call.phoneNumber);
        caller.setText(themed.getString(R.string.follow_up_for_contact,
                call.displayName != null ? call.displayName + " (" + shownNumber + ")" : shownNumber));

        // Holds the chosen time in epoch milliseconds; null until a chip is picked.
        Ref.ObjectRef selection = new Ref.ObjectRef();
        // Re-checked after every pick: only a time still ahead can be scheduled.
        Function0<Unit> validate = () -> {
            Long at = (Long) selection.element;
            boolean future = at != null && at > System.currentTimeMillis();
            schedule.setEnabled(future);
            if (at != null && !future) {
                label.setText(R.string.missed_follow_up_past);
            }
            return Unit.INSTANCE;
        };
        content.findViewById(R.id.chipFollowUp30Min).setOnClickListener(new FilterClickListener(validate, selection, chipGroup, label, themed, schedule, 0));
        content.findViewById(R.id.chipFollowUp1Hour).setOnClickListener(new FilterClickListener(validate, selection, chipGroup, label, themed, schedule, 1));
        content.findViewById(R.id.chipFollowUpEvening).setOnClickListener(new FilterClickListener(validate, selection, chipGroup, label, themed, schedule, 2));
        content.findViewById(R.id.chipFollowUp3Hours).setOnClickListener(new FilterClickListener(validate, selection, chipGroup, label, themed, schedule, 3));
        content.findViewById(R.id.chipFollowUpTomorrow).setOnClickListener(new FilterClickListener(validate, selection, chipGroup, label, themed, schedule, 4));
        content.findViewById(R.id.chipFollowUpPick).setOnClickListener(new FilterClickListener(validate, selection, chipGroup, label, themed, schedule, 5));

        Dialog dialog = new AlertDialog.Builder(themed).setView(content).create();
        content.findViewById(R.id.btnMissedFollowUpCancel).setOnClickListener(new CallerIdActionClickListener(0));
        content.findViewById(R.id.btnMissedFollowUpClose).setOnClickListener(new CallerIdActionClickListener(1));
        schedule.setOnClickListener(v -> {
            Long at = (Long) selection.element;
            if (at == null || at <= System.currentTimeMillis()) {
                validate.invoke();
                return;
            }
            String text = note.getText() != null ? note.getText().toString().trim() : "";
            if (text.isEmpty()) {
                text = themed.getString(R.string.missed_follow_up_default_note);
            }
            schedule.setEnabled(false);
            scheduleFollowUp(context.getApplicationContext(), call, at, text, new ActionDispatcher(onScheduled, 2), () -> {
                schedule.setEnabled(true);
                return Unit.INSTANCE;
            });
        });
        dialog.setOnDismissListener(d -> {
            if (followUpDialog == d) {
                followUpDialog = null;
            }
        });
        followUpDialog = dialog;
        showDialog(dialog, overWindow);
    }

    /** Sends the follow-up; onDone runs after success, onFailed (with a toast) otherwise. */
    private static void scheduleFollowUp(Context appContext, MissedCallContext call, long atMillis, String note,
                                         Function0 onDone, Function0 onFailed) {
        String scheduledAt = new SimpleDateFormat(SCHEDULED_AT_PATTERN, Locale.US).format(new Date(atMillis));
        String missedAt = new SimpleDateFormat(SCHEDULED_AT_PATTERN, Locale.US).format(new Date(call.missedAtMillis));
        worker.execute(() -> {
            Object outcome;
            try {
                MissedActionsEntryPoint entryPoint = entryPoint(appContext);
                FollowUpRepository repository = new FollowUpRepository(entryPoint.simCallingApi(), entryPoint.callRepository());
                outcome = runSuspend(continuation -> repository.scheduleFollowUpForCallLog(0L, call.phoneNumber, call.displayName,
                        missedAt, null, scheduledAt, null, note, null, continuation));
            } catch (Exception e) {
                Log.w(TAG, "follow-up failed", e);
                outcome = new Failure(0, e.getMessage() != null ? e.getMessage() : e.toString(), null);
            }
            String error = failureMessage(outcome);
            mainHandler.post(() -> {
                if (error != null) {
                    Toast.makeText(appContext, appContext.getString(R.string.failed_to_schedule_follow_up) + ": " + error, Toast.LENGTH_SHORT).show();
                    onFailed.invoke();
                } else {
                    Toast.makeText(appContext, R.string.callback_scheduled, Toast.LENGTH_SHORT).show();
                    onDone.invoke();
                }
            });
        });
    }

    // The six chips of the follow-up dialog, in FilterClickListener's mode order 0 to 5.

    /** In 30 minutes. */
    public static void showScheduleFollowUpDialog$lambda$37(Function0 onSelect, Ref.ObjectRef selection, ChipGroup chipGroup,
                                                           TextView label, Context context, MaterialButton button, View chip) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 30);
        selectFollowUpTime(onSelect, selection, chipGroup, label, context, chip, at.getTimeInMillis());
    }

    /** In one hour. */
    public static void showScheduleFollowUpDialog$lambda$31(Function0 onSelect, Ref.ObjectRef selection, ChipGroup chipGroup,
                                                           TextView label, Context context, MaterialButton button, View chip) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 1);
        selectFollowUpTime(onSelect, selection, chipGroup, label, context, chip, at.getTimeInMillis());
    }

    /** This evening at 18:00; after 17:30 the next evening. */
    public static void showScheduleFollowUpDialog$lambda$36(Function0 onSelect, Ref.ObjectRef selection, ChipGroup chipGroup,
                                                           TextView label, Context context, MaterialButton button, View chip) {
        Calendar now = Calendar.getInstance();
        Calendar at = atHourOfDay(now, 18);
        if (at.getTimeInMillis() - now.getTimeInMillis() < 30 * 60_000L) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        selectFollowUpTime(onSelect, selection, chipGroup, label, context, chip, at.getTimeInMillis());
    }

    /** In three hours. */
    public static void showScheduleFollowUpDialog$lambda$34(Function0 onSelect, Ref.ObjectRef selection, ChipGroup chipGroup,
                                                           TextView label, Context context, MaterialButton button, View chip) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 3);
        selectFollowUpTime(onSelect, selection, chipGroup, label, context, chip, at.getTimeInMillis());
    }

    /** Tomorrow at 10:00. */
    public static void showScheduleFollowUpDialog$lambda$35(Function0 onSelect, Ref.ObjectRef selection, ChipGroup chipGroup,
                                                           TextView label, Context context, MaterialButton button, View chip) {
        Calendar at = atHourOfDay(Calendar.getInstance(), 10);
        at.add(Calendar.DAY_OF_MONTH, 1);
        selectFollowUpTime(onSelect, selection, chipGroup, label, context, chip, at.getTimeInMillis());
    }

    /** Pick a date, then a time; starts from the current choice, or from an hour ahead. */
    public static void showScheduleFollowUpDialog$lambda$33(Function0 onSelect, Ref.ObjectRef selection, ChipGroup chipGroup,
                                                           TextView label, Context context, MaterialButton button, View chip) {
        Calendar start = Calendar.getInstance();
        Long current = (Long) selection.element;
        if (current != null && current > System.currentTimeMillis()) {
            start.setTimeInMillis(current);
        } else {
            start.add(Calendar.HOUR_OF_DAY, 1);
        }
        // Without an activity behind the dialog the pickers are overlay windows too.
        boolean overWindow = unwrapActivity(context) == null;
        DatePickerDialog datePicker = new DatePickerDialog(context, (view, year, month, day) -> {
            TimePickerDialog timePicker = new TimePickerDialog(context, (timeView, hour, minute) -> {
                Calendar at = Calendar.getInstance();
                at.set(year, month, day, hour, minute, 0);
                at.set(Calendar.MILLISECOND, 0);
                selectFollowUpTime(onSelect, selection, chipGroup, label, context, chip, at.getTimeInMillis());
            }, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), android.text.format.DateFormat.is24HourFormat(context));
            showDialog(timePicker, overWindow);
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000L);
        showDialog(datePicker, overWindow);
    }

    private static Calendar atHourOfDay(Calendar from, int hour) {
        Calendar at = (Calendar) from.clone();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    /** Stores the chosen time, checks its chip, shows it in label and lets onSelect re-check it. */
    private static void selectFollowUpTime(Function0 onSelect, Ref.ObjectRef selection, ChipGroup chipGroup, TextView label,
                                           Context context, View chip, long atMillis) {
        selection.element = atMillis;
        if (chip.getId() != View.NO_ID) {
            chipGroup.check(chip.getId());
        }
        String pattern = android.text.format.DateFormat.is24HourFormat(context) ? "EEE, d MMM HH:mm" : "EEE, d MMM h:mm a";
        label.setText(context.getString(R.string.missed_follow_up_at, new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(atMillis))));
        onSelect.invoke();
    }

    // ---- quick-message dialog --------------------------------------------------------------------

    private static void showQuickMessageDialog(Context context, MissedCallContext call, boolean overWindow, Function0 onSent) {
        dismissDialog(quickMessageDialog);
        Context themed = new ContextThemeWrapper(context, R.style.Theme_MobileGo);
        View content = LayoutInflater.from(themed).inflate(R.layout.dialog_missed_call_quick_message, null, false);
        LinearLayout templates = content.findViewById(R.id.layoutQuickMessageTemplates);
        EditText input = content.findViewById(R.id.etQuickMessage);
        int[] replies = {R.string.missed_quick_message_busy, R.string.missed_quick_message_meeting, R.string.missed_quick_message_later};
        int padding = (int) (12 * themed.getResources().getDisplayMetrics().density);
        for (int reply : replies) {
            TextView row = new TextView(themed);
            row.setText(reply);
            row.setPadding(0, padding, 0, padding);
            row.setTextSize(15f);
            row.setOnClickListener(v -> {
                input.setText(reply);
                sendCustomQuickMessage(input, context, onSent, call, v);
            });
            templates.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        content.findViewById(R.id.btnQuickMessageSend).setOnClickListener(new MultiActionClickListener(input, context, onSent, call, 0));
        content.findViewById(R.id.btnQuickMessageClose).setOnClickListener(new CallerIdActionClickListener(4));
        Dialog dialog = new AlertDialog.Builder(themed).setView(content).create();
        dialog.setOnDismissListener(d -> {
            if (quickMessageDialog == d) {
                quickMessageDialog = null;
            }
        });
        quickMessageDialog = dialog;
        showDialog(dialog, overWindow);
    }

    /** Send: hands the typed message to the messaging app, then runs onSent. */
    public static void sendCustomQuickMessage(EditText input, Context context, Function0 onSent, MissedCallContext call, View clicked) {
        String text = input.getText() != null ? input.getText().toString().trim() : "";
        if (text.isEmpty()) {
            input.setError(context.getString(R.string.missed_quick_message_empty));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(call.phoneNumber)));
        intent.putExtra("sms_body", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.missed_no_sms_app, Toast.LENGTH_SHORT).show();
            return;
        }
        onSent.invoke();
    }

    // ---- callbacks wrapped by ActionDispatcher ---------------------------------------------------

    public static Object invokeQuickMessageCallback(Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }

    public static Object invokeFollowUpCallback(Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }

    public static Object dismissAndInvokeFollowUpCallback(Function0 action) {
        dismissDialog(followUpDialog);
        return invokeFollowUpCallbackIfSet(action);
    }

    public static Object invokeFollowUpCallbackIfSet(Function0 action) {
        if (action != null) {
            action.invoke();
        }
        return Unit.INSTANCE;
    }

    public static Object dismissAndInvokeQuickMessageCallback(Function0 action) {
        dismissDialog(quickMessageDialog);
        return invokeQuickMessageCallbackIfSet(action);
    }

    public static Object invokeQuickMessageCallbackIfSet(Function0 action) {
        if (action != null) {
            action.invoke();
        }
        return Unit.INSTANCE;
    }

    /** Closes both dialogs, then runs the overlay's callback. */
    public static Object dismissAndInvokeOverlayCallback(Function0 action) {
        dismissDialog(followUpDialog);
        dismissDialog(quickMessageDialog);
        return invokeOverlayCallbackIfSet(action);
    }

    public static Object invokeOverlayCallbackIfSet(Function0 action) {
        if (action instanceof OverlayCallback && !((OverlayCallback) action).isSet()) {
            return Unit.INSTANCE;
        }
        if (action != null) {
            action.invoke();
        }
        return Unit.INSTANCE;
    }

    /** Runs a dismiss action posted for later (TaskRunnable kind 7); a failure is only logged. */
    public static void runDismissAction(Function0 action) {
        if (action == null) {
            return;
        }
        try {
            action.invoke();
        } catch (Exception e) {
            Log.w(TAG, "dismiss action failed", e);
        }
    }

    // ---- click handlers of CallerIdActionClickListener -------------------------------------------

    public static void dismissFollowUpOnCancel(View view) {
        dismissDialog(followUpDialog);
    }

    public static void dismissFollowUpOnClose(View view) {
        dismissDialog(followUpDialog);
    }

    /** A tap outside the card's buttons closes the card. */
    public static void dismissOverlayOnTap(View view) {
        mainHandler.post(new TaskRunnable(7, (Function0<Unit>) () -> {
            CallerIdOverlay.dismissOverlay(view.getContext(), true);
            return Unit.INSTANCE;
        }));
    }

    /** Taps on the card body itself are consumed, so they do not reach the tap-to-close area. */
    public static void ignoreOverlayTap(View view) {
        Log.v(TAG, "card tap ignored");
    }

    public static void dismissQuickMessageOnClose(View view) {
        dismissDialog(quickMessageDialog);
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private static MissedActionsEntryPoint entryPoint(Context context) {
        return EntryPointAccessors.fromApplication(context.getApplicationContext(), MissedActionsEntryPoint.class);
    }

    /** Runs one suspend call to its end on the calling (worker) thread and returns its result. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object runSuspend(Function1<Continuation, Object> call) throws InterruptedException {
        Function2<CoroutineScope, Continuation, Object> block = (scope, continuation) -> call.invoke(continuation);
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) block);
    }

    /** The message of a failed result, or null when the call succeeded. */
    private static String failureMessage(Object outcome) {
        if (outcome instanceof Failure || outcome instanceof ApiError || outcome instanceof Result.Error
                || outcome instanceof Result.Failure) {
            String message = ((Result<?>) outcome).message;
            return message != null && !message.trim().isEmpty() ? message : "error";
        }
        return null;
    }

    /**
     * Shows dialog; over other apps it becomes an overlay window that does not take the focus away
     * from the call screen until touched.
     */
    private static void showDialog(Dialog dialog, boolean overWindow) {
        Window window = dialog.getWindow();
        if (overWindow && window != null) {
            window.setType(Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);
        }
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // No window token (an activity closing, or no draw-over-apps permission).
            Log.w(TAG, "dialog show failed", e);
        }
    }

    private static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                Log.w(TAG, "dialog dismiss failed", e);
            }
        }
    }

    private static android.app.Activity unwrapActivity(Context context) {
        Context c = context;
        while (c instanceof android.content.ContextWrapper) {
            if (c instanceof android.app.Activity) {
                return (android.app.Activity) c;
            }
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}

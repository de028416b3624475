/*
 * Shows a full-width dialog that schedules a callback after a recent call. onCreateView copies the
 * call details from the fragment arguments into the public fields, and onViewCreated uses them to
 * build the header and wire every control. A single Calendar, preset to one hour ahead, is handed
 * to the quick-pick chips, the date and time pickers and the save listener, so all of them work on
 * one date-time. updateLoadingState locks and unlocks the form around a save, and the two static
 * format helpers keep the date and time labels in one style wherever they are refreshed.
 */
package app.calllog2;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.activities.QuickDateChipListener;
import app.activities.SaveFollowUpClickListener;
import app.calllog.FollowUpRepository;
import app.calllog.LeadRepository;
import app.ui.actions.UiActionCoroutine;
import app.ui.handlers.ActivityClickListener;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import dagger.hilt.android.AndroidEntryPoint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import javax.inject.Inject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import kotlin.text.StringsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

/**
 * Dialog that schedules a follow-up callback for a recent call.
 */
@AndroidEntryPoint
public final class FollowUpDialog extends DialogFragment {

    /**
     * Bundle keys that onCreateView reads the arguments under; whoever builds the arguments must
     * use these same strings.
     */
    private static final String ARG_CALL_LOG_ID   = "mobile_call_log_id";
    private static final String ARG_PHONE_NUMBER  = "phone_number";
    private static final String ARG_CONTACT_NAME  = "contact_name";
    private static final String ARG_DURATION_SEC  = "duration_sec";
    private static final String ARG_STARTED_AT    = "started_at";
    private static final String ARG_CAMPAIGN_LEAD_ID = "campaign_lead_id";

    /**
     * These formatters are shared by every instance, and the US locale keeps month abbreviations
     * and the AM/PM marker in English whatever the device locale is set to.
     */
    private static final SimpleDateFormat DATE_FMT = new SimpleDateFormat("MMM d, yyyy", Locale.US);
    private static final SimpleDateFormat TIME_FMT = new SimpleDateFormat("h:mm a", Locale.US);

    /**
     * onCreateView fills these fields. callLogId is 0 when absent, durationSec and campaignLeadId
     * are null when absent or out of range, and phoneNumber and contactName are never null.
     */
    public long    callLogId;
    public Integer durationSec;
    public String  startedAt;
    public Long    campaignLeadId;
    public String  phoneNumber     = "";
    public String  contactName     = "";

    @Inject
    public FollowUpRepository repository;

    @Inject
    public LeadRepository followUpService;

    // Category entries; the category field is enabled only when this is not empty
    public final LinkedHashMap<String, Integer> categories = new LinkedHashMap<>();

    // Coroutine scope used by the dialog
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());

    /**
     * Fills the @Inject fields from the app's component when the dialog attaches (the Hilt base
     * class that would do it is not part of the code).
     */
    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);
        if (repository == null) {
            app.di2.ActivityComponentImpl component = (app.di2.ActivityComponentImpl)
                    ((dagger.hilt.internal.GeneratedComponentManagerHolder) context.getApplicationContext()).generatedComponent();
            repository = (FollowUpRepository) component.followUpRepositoryProvider.get();
            followUpService = (LeadRepository) component.leadRepositoryProvider.get();
        }
    }

    /**
     * The arguments are read here, before onViewCreated binds the views, so the fields are ready
     * for it; with no arguments every field takes its empty value.
     */
    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        Bundle args     = getArguments();
        callLogId       = args != null ? args.getLong(ARG_CALL_LOG_ID, 0L)   : 0L;
        // The -1 default works as a sentinel, so a missing key and a negative value both become
        // null. For example, a stored 0 stays 0, while an absent key gives null.
        durationSec     = args != null && args.getInt(ARG_DURATION_SEC, -1) >= 0
                ? args.getInt(ARG_DURATION_SEC) : null;
        phoneNumber     = args != null ? args.getString(ARG_PHONE_NUMBER, "") : "";
        // The null guard means the string operations in onViewCreated never run on a null
        // phoneNumber.
        if (phoneNumber == null) phoneNumber = "";
        contactName     = args != null ? args.getString(ARG_CONTACT_NAME, "") : "";
        if (contactName == null) contactName = "";
        startedAt       = args != null ? args.getString(ARG_STARTED_AT)       : null;
        // Only a strictly positive lead id is kept; 0, a negative value or an absent key all
        // become null.
        campaignLeadId  = args != null && args.getLong(ARG_CAMPAIGN_LEAD_ID, -1L) > 0
                ? args.getLong(ARG_CAMPAIGN_LEAD_ID) : null;

        return inflater.inflate(com.quadetec.mobilego.R.layout.dialog_set_callback, container, false);
    }

    /**
     * The window is adjusted here because the dialog window exists by this point. The transparent
     * background leaves the layout to draw its own background.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Expand the dialog to full width
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                 ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When callLogId is not positive and StringsKt.isBlank holds for phoneNumber, the dialog dismisses
        // itself before any view is bound, so none of the setup below runs.
        if (callLogId <= 0 && StringsKt.isBlank(phoneNumber)) {
            dismiss();
            return;
        }

        // Bind views
        TextView               tvTitle       = view.findViewById(com.quadetec.mobilego.R.id.tvFollowUpTitle);
        TextView               tvSubtitle    = view.findViewById(com.quadetec.mobilego.R.id.tvFollowUpSubtitle);
        TextView               tvContactName = view.findViewById(com.quadetec.mobilego.R.id.tvFollowUpContact);
        TextView               tvPhoneNumber = view.findViewById(com.quadetec.mobilego.R.id.tvFollowUpPhone);
        AutoCompleteTextView   autoCategory  = view.findViewById(com.quadetec.mobilego.R.id.actFollowUpCategory);
        TextView               tvDate        = view.findViewById(com.quadetec.mobilego.R.id.tvCallbackDate);
        TextView               tvTime        = view.findViewById(com.quadetec.mobilego.R.id.tvCallbackTime);
        EditText               etNotes       = view.findViewById(com.quadetec.mobilego.R.id.etCallbackNotes);
        ProgressBar            progressBar   = view.findViewById(com.quadetec.mobilego.R.id.progressFollowUp);
        MaterialButton btnSchedule   = view.findViewById(com.quadetec.mobilego.R.id.btnScheduleCallback);
        MaterialButton btnCancel     = view.findViewById(com.quadetec.mobilego.R.id.btnCancelCallback);

        // Picks the name shown in the title and contact line. It tries the contact name first,
        // then the phone number, then the unknown-lead string.
        String source = contactName;
        String resolvedContactName = null;
        if (!StringsKt.isBlank(source)) {
            // Basic logic to check it's not just a phone number
            String pCleaned = phoneNumber.replaceAll("\\D", "");
            String nCleaned = source.replaceAll("\\D", "");
            // The name is treated as a number when its digits equal the phone's digits, or when
            // both have at least ten digits and StringsKt.takeLast(..., 10) gives equal results for both.
            // For example, the name "12345 67890" against the phone "1234567890" has the same
            // digits, so the phone number is shown instead.
            if (!nCleaned.isEmpty() && !pCleaned.isEmpty()
                    && (nCleaned.equals(pCleaned) || (nCleaned.length() >= 10 && pCleaned.length() >= 10 && StringsKt.takeLast(nCleaned, 10).equals(StringsKt.takeLast(pCleaned, 10))))) {
                resolvedContactName = null;
            } else {
                resolvedContactName = source;
            }
        }
        if (resolvedContactName == null) {
            resolvedContactName = phoneNumber;
        }
        if (StringsKt.isBlank(resolvedContactName)) {
            resolvedContactName = getString(com.quadetec.mobilego.R.string.dialer_follow_up_unknown_lead);
        }

        tvTitle.setText(getString(com.quadetec.mobilego.R.string.follow_up_for_contact, resolvedContactName));
        tvSubtitle.setText(getString(com.quadetec.mobilego.R.string.follow_up_subtitle_recent_call));
        tvContactName.setText(resolvedContactName);
        // An em dash stands in for the number when StringsKt.isBlank holds for phoneNumber.
        tvPhoneNumber.setText(StringsKt.isBlank(phoneNumber) ? "\u2014" : phoneNumber);
        btnSchedule.setText(getString(com.quadetec.mobilego.R.string.follow_up_schedule_button));

        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(this, autoCategory, null, 9));

        // Default callback time is one hour from now
        Calendar cal = Calendar.getInstance(Locale.US);
        // Calendar.add carries over into the next day when needed, so 23:30 becomes 00:30 on the
        // following date.
        cal.add(Calendar.HOUR_OF_DAY, 1);
        setDateText(tvDate, cal);
        setTimeText(tvTime, cal);

        // Chip quick-pick buttons for date/time
        ChipGroup chipGroup = view.findViewById(com.quadetec.mobilego.R.id.chipGroupQuickPick);
        ((Chip)view.findViewById(com.quadetec.mobilego.R.id.chipIn1Hour))
                .setOnClickListener(new QuickDateChipListener(cal, chipGroup, this, tvDate, tvTime, 3));
        ((Chip)view.findViewById(com.quadetec.mobilego.R.id.chipTomorrow9))
                .setOnClickListener(new QuickDateChipListener(cal, chipGroup, this, tvDate, tvTime, 4));
        ((Chip)view.findViewById(com.quadetec.mobilego.R.id.chipNextWeek))
                .setOnClickListener(new QuickDateChipListener(cal, chipGroup, this, tvDate, tvTime, 5));

        // The date and time pickers use the same listener class, told apart by whether cal comes
        // before or after this in the arguments. Like the chips, they share the one cal instance
        // with the save listener.
        view.findViewById(com.quadetec.mobilego.R.id.btnPickDate).setOnClickListener(
                new DateTimeChipClickListener(chipGroup, cal, this, tvDate));

        view.findViewById(com.quadetec.mobilego.R.id.btnPickTime).setOnClickListener(
                new DateTimeChipClickListener(chipGroup, this, cal, tvTime));

        // The save listener receives the same controls that updateLoadingState toggles, plus the
        // notes field.
        btnSchedule.setOnClickListener(new SaveFollowUpClickListener(this, cal, etNotes,
                autoCategory, progressBar, btnSchedule, btnCancel));

        btnCancel.setOnClickListener(new ActivityClickListener(9, this));
    }

    @Override
    public void onDestroyView() {
        JobKt.cancelChildren(scope.getCoroutineContext(), (java.util.concurrent.CancellationException) null);
        super.onDestroyView();
    }

    /**
     * Disables both buttons and the category field while loading and makes the dialog
     * non-cancellable, so back press and outside touches do nothing. The category field is enabled
     * again only if categories has entries, so an empty category map keeps it disabled even after
     * loading ends.
     */
    public static void updateLoadingState(ProgressBar progressBar,
                                          MaterialButton btnSchedule,
                                          MaterialButton btnCancel,
                                          AutoCompleteTextView autoCategory,
                                          FollowUpDialog dialog, boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        btnSchedule.setEnabled(!loading);
        btnCancel.setEnabled(!loading);
        autoCategory.setEnabled(!loading && !dialog.categories.isEmpty());
        dialog.setCancelable(!loading);
    }

    /**
     * These helpers are public static so code outside the dialog can refresh the labels with the
     * same shared patterns; each one formats the calendar's current instant.
     */
    public static void setDateText(TextView tvDate, Calendar calendar) {
        tvDate.setText(DATE_FMT.format(calendar.getTime()));
    }

    public static void setTimeText(TextView tvTime, Calendar calendar) {
        tvTime.setText(TIME_FMT.format(calendar.getTime()));
    }

}

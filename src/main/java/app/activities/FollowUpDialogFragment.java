/*
 * Dialog for scheduling or rescheduling a follow-up. onCreateView reads the activity id, the
 * reschedule flag and the kind from the arguments. onViewCreated builds one Calendar set an hour
 * ahead and gives that same object to the chip, date, time and save listeners, so every pick edits
 * it and the save reads its latest value. The save listener turns the typed category name into an
 * id through nameToId. Hilt supplies the two repositories on attach.
 */
package app.activities;

import android.content.ContextWrapper;

import androidx.fragment.app.DialogFragment;

import app.calllog.FollowUpRepository;
import app.calllog.LeadRepository;
import app.di2.ActivityComponentImpl;
import app.di2.ViewWithFragmentCImpl;
import app.ui.handlers.ActivityClickListener;

import com.quadetec.mobilego.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.functions.Function3;

@dagger.hilt.android.AndroidEntryPoint
public final class FollowUpDialogFragment extends DialogFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Created lazily by componentManager with double-checked locking on lock. volatile makes a
     * manager written by one thread fully visible to threads that skip the lock.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManagerField;
    public FollowUpRepository repository;
    public LeadRepository preferences;
    public final Object lock = new Object();
    /**
     * Guards injectDependencies so the repositories are assigned only once, even though both
     * onAttach overloads call it.
     */
    public boolean injected = false;
    public long activityId;
    public boolean reschedule;
    /**
     * Default used when the arguments carry no kind; onCreateView overwrites it.
     */
    public String kind = "call_activity";
    /**
     * Built once in the constructor through CoroutineScopeKt.CoroutineScope. Both the category task and the save task are
     * started on it.
     */
    public final CoroutineScope scope;
    public final LinkedHashMap nameToId;
    public ContextWrapper contextWrapper;
    public boolean contextFixDisabled;
    public Function3 pendingJob;

    /**
     * Both onAttach overloads end by wrapping the context and injecting. When both run, the
     * injected flag makes the second injection a no-op.
     */
    @Override
    public final void onAttach(android.content.Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectDependencies();
    }

    @Override
    public final void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        android.content.ContextWrapper contextWrapper = this.contextWrapper;
        // A second attach to a different activity fails this check, because the cached
        // contextWrapper would still belong to the first one.
        dagger.hilt.internal.Preconditions.checkState((contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectDependencies();
    }

    public FollowUpDialogFragment() {
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        nameToId = new LinkedHashMap<>();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
        if (this.componentManagerField == null) {
            Object obj = this.lock;
            synchronized (obj) {
                if (this.componentManagerField == null) {
                    this.componentManagerField = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return this.componentManagerField;
    }

    /**
     * Pulls the FollowUpRepository and the LeadRepository from providers on the component reached
     * through the entry point. The cast to ViewWithFragmentCImpl requires the generated component
     * to be that class.
     */
    public final void injectDependencies() {
        if (!this.injected) {
            this.injected = true;
            app.activities.FollowUpDialogEntryPoint entryPoint = ((app.activities.FollowUpDialogEntryPoint) generatedComponent());
            app.activities.FollowUpDialogFragment fragment = (app.activities.FollowUpDialogFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            ActivityComponentImpl component = ((ViewWithFragmentCImpl) entryPoint).singletonImpl;
            fragment.repository = (FollowUpRepository) component.followUpRepositoryProvider.get();
            fragment.preferences = (LeadRepository) component.leadRepositoryProvider.get();
        }
    }

    @Override
    public final android.content.Context getContext() {
        // While the fragment has no host context, this returns null unless the Hilt context fix is
        // disabled. In every other case it returns the cached wrapper, creating it on first use.
        if (super.getContext() == null && !this.contextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The fix flag is read only once, together with the wrapper, so later calls reuse the
            // same answer.
            this.contextFixDisabled = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final android.view.LayoutInflater onGetLayoutInflater(android.os.Bundle savedInstanceState) {
        android.view.LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned over a Hilt context wrapper, so views inflated in this fragment
        // get a context wrapped for this fragment.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        android.os.Bundle arguments = getArguments();
        // With no arguments at all, the values are activity id 0, reschedule false and kind
        // call_activity. A Bundle that lacks the keys gives 0 and false through the getLong and
        // getBoolean defaults, and a null kind string falls back to call_activity.
        this.activityId = (arguments != null) ? arguments.getLong("activity_id") : 0L;
        android.os.Bundle arguments2 = getArguments();
        this.reschedule = (arguments2 != null) ? arguments2.getBoolean("reschedule") : false;
        android.os.Bundle arguments3 = getArguments();
        String defaultKind = "call_activity";
        String string = (arguments3 != null) ? arguments3.getString("kind") : null;
        if (string == null) {
            string = defaultKind;
        }
        this.kind = string;
        android.view.View inflate = inflater.inflate(R.layout.dialog_set_callback, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public final void onStart() {
        super.onStart();
        android.app.Dialog dialog = getDialog();
        if (dialog != null) {
            android.view.Window window = dialog.getWindow();
            if (window != null) {
                // The window is sized in onStart because the dialog and its window exist by then.
                // If either one is null, the change is skipped silently.
                window.setLayout(-1, -2);
                android.graphics.drawable.ColorDrawable colorDrawable = new android.graphics.drawable.ColorDrawable(0);
                window.setBackgroundDrawable(colorDrawable);
            }
        }
    }

    @Override
    public final void onDestroy() {
        CoroutineScopeKt.cancel(this.scope, null);
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        final android.widget.TextView tvTitle = (android.widget.TextView) view.findViewById(R.id.tvFollowUpTitle);
        final android.widget.TextView tvSubtitle = (android.widget.TextView) view.findViewById(R.id.tvFollowUpSubtitle);
        final android.widget.TextView tvDate = (android.widget.TextView) view.findViewById(R.id.tvCallbackDate);
        final android.widget.TextView tvTime = (android.widget.TextView) view.findViewById(R.id.tvCallbackTime);
        final android.widget.EditText etNotes = (android.widget.EditText) view.findViewById(R.id.etCallbackNotes);
        final android.widget.ProgressBar progress = (android.widget.ProgressBar) view.findViewById(R.id.progressFollowUp);
        final com.google.android.material.button.MaterialButton btnSave = (com.google.android.material.button.MaterialButton) view.findViewById(R.id.btnScheduleCallback);
        final com.google.android.material.button.MaterialButton btnCancel = (com.google.android.material.button.MaterialButton) view.findViewById(R.id.btnCancelCallback);
        final android.widget.AutoCompleteTextView actCategory = (android.widget.AutoCompleteTextView) view.findViewById(R.id.actFollowUpCategory);

        // The reschedule flag from the arguments selects both the title and the save button label.
        int titleRes = (this.reschedule) ? R.string.reschedule : R.string.follow_up_title;
        String titleText = getString(titleRes);
        tvTitle.setText(titleText);

        int subtitleRes = R.string.follow_up_subtitle;
        String subtitleText = getString(subtitleRes);
        tvSubtitle.setText(subtitleText);

        int btnTextRes = (this.reschedule) ? R.string.follow_up_reschedule_button : R.string.follow_up_schedule_button;
        String btnText = getString(btnTextRes);
        btnSave.setText(btnText);

        // UiActionCoroutine receives this fragment and the category field, and it is started
        // through BuildersKt.launch on scope.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new app.ui.actions.UiActionCoroutine(this, actCategory, null, 1));

        // A single US-locale Calendar starting at the current time. Every listener below shares
        // this object, so a chip, a picker or the save always sees the latest edit.
        java.util.Calendar calendar = java.util.Calendar.getInstance(java.util.Locale.US);

        // Adding one to the hour-of-day field carries into the date, so 23:30 becomes 00:30 and
        // the date label shows the next day.
        calendar.add(11, 1);

        // checkNotNull throws if the layout lacks this view, before showDate would fail on it.
        Intrinsics.checkNotNull(tvDate);
        showDate(tvDate, calendar);

        Intrinsics.checkNotNull(tvTime);
        showTime(tvTime, calendar);

        final com.google.android.material.chip.ChipGroup chipGroup = (com.google.android.material.chip.ChipGroup) view.findViewById(R.id.chipGroupQuickPick);

        com.google.android.material.chip.Chip chipIn1Hour = (com.google.android.material.chip.Chip) view.findViewById(R.id.chipIn1Hour);
        // The three quick-pick chips use one listener class with modes 0, 1 and 2. Each listener
        // gets the Calendar, both labels, the fragment and the chip group.
        chipIn1Hour.setOnClickListener(new app.activities.QuickDateChipListener(calendar, chipGroup, this, tvDate, tvTime, 0));

        com.google.android.material.chip.Chip chipTomorrow = (com.google.android.material.chip.Chip) view.findViewById(R.id.chipTomorrow9);
        chipTomorrow.setOnClickListener(new app.activities.QuickDateChipListener(calendar, chipGroup, this, tvDate, tvTime, 1));

        com.google.android.material.chip.Chip chipNextWeek = (com.google.android.material.chip.Chip) view.findViewById(R.id.chipNextWeek);
        chipNextWeek.setOnClickListener(new app.activities.QuickDateChipListener(calendar, chipGroup, this, tvDate, tvTime, 2));

        android.view.View btnPickDate = view.findViewById(R.id.btnPickDate);
        // Argument order sets the PickerClickListener mode. Calendar then fragment opens the date
        // picker for tvDate, and fragment then calendar opens the time picker for tvTime.
        btnPickDate.setOnClickListener(new app.activities.PickerClickListener(chipGroup, calendar, this, tvDate));

        android.view.View btnPickTime = view.findViewById(R.id.btnPickTime);
        btnPickTime.setOnClickListener(new app.activities.PickerClickListener(chipGroup, this, calendar, tvTime));

        // The save listener reads the calendar, the notes and the category only when clicked, so
        // it picks up every change made before the tap.
        btnSave.setOnClickListener(new app.activities.SaveFollowUpClickListener(calendar, etNotes, actCategory, this, progress, btnSave, btnCancel));

        btnCancel.setOnClickListener(new ActivityClickListener(4, this));
    }

    /**
     * Called from onViewCreated and from DatePickedHandler mode 0, so both write the date label in
     * the same MMM d, yyyy form in the US locale. That form has an abbreviated month name, an
     * unpadded day and a four-digit year.
     */
    public static void showDate(android.widget.TextView textView, java.util.Calendar calendar) {
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("MMM d, yyyy", java.util.Locale.US);
        java.text.DateFormat dateFormat = formatter;
        String dateStr = dateFormat.format(calendar.getTime());
        textView.setText(dateStr);
    }

    /**
     * h:mm a gives an unpadded 12-hour hour, two-digit minutes and an AM or PM marker. This
     * matches the 12-hour TimePickerDialog that PickerClickListener opens.
     */
    public static void showTime(android.widget.TextView textView, java.util.Calendar calendar) {
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("h:mm a", java.util.Locale.US);
        java.text.DateFormat dateFormat = formatter;
        String timeStr = dateFormat.format(calendar.getTime());
        textView.setText(timeStr);
    }
}

/*
 * The break log: every break of one day (today by default) with its category, times, reason and
 * duration, and a summary of the count and total time. The agent steps a day back or forward (not
 * past today), jumps to today or yesterday, picks a date, or reloads (BreaksListClickListener
 * actions 0 to 6, DatePickedListener kind 0). SessionViewModel's session gives the break categories
 * for the labels (BreaksListStateHandler 0) and its breaks of the day fill the list (kind 1). Hilt
 * resolves the entry point through ActivityMembersInjector kind 11; nothing is injected.
 */
package com.quadetec.mobilego.presentation.ui.screens.breaks;

import com.quadetec.mobilego.util.TaggedObjectPayload;

import android.app.DatePickerDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.activities.MixedListAdapter;
import app.alerts.LifecycleCallbackAdapter;
import app.binding.BreaksListBinding;
import app.breaks.BreaksListClickListener;
import app.breaks.BreaksListStateHandler;
import app.breaks.BreaksListViewModelSupplier;
import app.breaks.DatePickedListener;
import app.injection.ActivityMembersInjector;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.viewmodel.SessionViewModel;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

@AndroidEntryPoint
public final class BreaksListActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Read by the listeners before they touch the screen, so that this class is initialised first;
     * it carries no value of its own.
     */
    public static int DEFAULT_FLAG;

    public BreaksListBinding binding;
    public MixedListAdapter adapter;
    /** The session's break categories, used for the row labels once the session has loaded. */
    public List breakCategories;
    /** The day listed; the listeners change it and then call refreshSelectedDate. */
    public LocalDate selectedDate = LocalDate.now();
    /** Set by ActivityMembersInjector before it resolves the entry point, so that runs once. */
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    public final Lazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(SessionViewModel.class),
            new BreaksListViewModelSupplier(this, 1), new BreaksListViewModelSupplier(this, 0), new BreaksListViewModelSupplier(this, 2));

    private final DateTimeFormatter labelFormat = DateTimeFormatter.ofPattern("EEE, d MMM yyyy");

    public BreaksListActivity() {
        super();
        addOnContextAvailableListener(new ActivityMembersInjector(this, 11));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BreaksListBinding binding = BreaksListBinding.inflate(getLayoutInflater());
        this.binding = binding;
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.breaks_list_title);
        }

        this.adapter = new MixedListAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(this.adapter);

        // Action 0 closes, 1 and 2 step a day, 3 and 4 reload, 5 today and 6 yesterday.
        binding.toolbar.setNavigationOnClickListener(new BreaksListClickListener(this, 0));
        binding.btnPrevDay.setOnClickListener(new BreaksListClickListener(this, 1));
        binding.btnNextDay.setOnClickListener(new BreaksListClickListener(this, 2));
        binding.btnRefresh.setOnClickListener(new BreaksListClickListener(this, 3));
        binding.emptyView.setOnClickListener(new BreaksListClickListener(this, 4));
        binding.btnToday.setOnClickListener(new BreaksListClickListener(this, 5));
        binding.btnYesterday.setOnClickListener(new BreaksListClickListener(this, 6));
        binding.btnPickDate.setOnClickListener(v -> new DatePickerDialog(this, new DatePickedListener(this, 0),
                selectedDate.getYear(), selectedDate.getMonthValue() - 1, selectedDate.getDayOfMonth()).show());

        SessionViewModel vm = (SessionViewModel) this.viewModel.getValue();
        // The view model posts the session itself; the handler reads it as a loaded payload.
        BreaksListStateHandler sessionHandler = new BreaksListStateHandler(this, 0);
        vm.getSession().observe(this, session -> sessionHandler.invoke(new TaggedObjectPayload(session)));
        vm.getBreaksToday().observe(this, new LifecycleCallbackAdapter(new BreaksListStateHandler(this, 1), 3));
        vm.getCurrentSession();
        refreshSelectedDate();
    }

    /**
     * Keeps the selected day no later than today, shows it, allows the next-day step only before
     * today, and loads that day's breaks.
     */
    public final void refreshSelectedDate() {
        LocalDate today = LocalDate.now();
        if (selectedDate.isAfter(today)) {
            selectedDate = today;
        }
        binding.dateText.setText(selectedDate.format(labelFormat));
        binding.btnNextDay.setEnabled(selectedDate.isBefore(today));
        loadBreaks();
    }

    /** Asks for the breaks of the selected day (yyyy-MM-dd). */
    public final void loadBreaks() {
        ((SessionViewModel) this.viewModel.getValue()).loadBreaksToday(selectedDate.format(DateTimeFormatter.ISO_LOCAL_DATE));
    }

    @Override
    public final GeneratedComponentManager componentManager() {
        return activityComponentManager();
    }

    private ActivityComponentManager activityComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return activityComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}

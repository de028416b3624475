/*
 * The task manager: the agent's sales tasks per queue (my tasks, today, overdue, pending, and the
 * team queue when the agent may see it), opened from the call-history hub or a sales-task alert
 * with extra_initial_queue. TaskViewModel loads the tasks (API2 GET sim-calling/tasks) and
 * TaskStateObserver draws them (variant 0); a filter chip reloads under its queue
 * (DispatchClickListener kind 19). The escalations chip switches to the escalation list
 * (TaskManagerClickListener variant 0, TaskStateObserver variant 3), and canTeamQueue shows or
 * hides the team and escalation chips (variant 2). The search box filters the rows on screen; its
 * clear button empties it (variant 1). Completing a task reports through variant 4. Pulling down
 * reloads the current view. MemberInjector kind 1 marks the screen injected.
 */
package com.alsatra.simcalling.presentation.ui.screens.tasks;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.alerts.LifecycleCallbackAdapter;
import app.binding.SearchBarBinding;
import app.calllog2.MemberInjector;
import app.result.StatusResult;
import app.sim.AgentTaskMarker;
import app.sim.SalesTaskAdapter;
import app.sim.TaskManagerClickListener;
import app.sim.TaskStateObserver;
import app.ui.handlers.DispatchClickListener;

import com.alsatra.simcalling.presentation.viewmodel.TaskViewModel;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@AndroidEntryPoint
public final class TaskManagerActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /** Read by the listeners before they touch the screen; it carries no value of its own. */
    public static int INIT_MARKER;

    public SearchBarBinding binding;
    public TaskViewModel viewModel;
    /** Rows of the task queues. */
    public final SalesTaskAdapter taskAdapter = new SalesTaskAdapter(SalesTaskAdapter.SALES_TASK_DIFF);
    /** The same task adapter, under the name the filter chips use when they reattach it. */
    public final SalesTaskAdapter adapter = this.taskAdapter;
    /** Rows of the escalation list. */
    public final SalesTaskAdapter escalationAdapter = new SalesTaskAdapter((AgentTaskMarker) null);
    /** True while the escalation list is on screen; the task observers then stay quiet. */
    public boolean showingEscalations;
    /** The queue the task list was last loaded for (my_tasks, today, overdue, pending, team). */
    public String selectedType = "my_tasks";
    /** The initial queue from the intent, kept for the first load. */
    public String filterType = "my_tasks";
    /** Set while a reload the user asked for is running. */
    public boolean reloading;
    /** The last lists loaded, so the search box can filter them without a new request. */
    private List lastTasks = new ArrayList();
    private List lastEscalations = new ArrayList();
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    public TaskManagerActivity() {
        super();
        addOnContextAvailableListener(new MemberInjector(this, 1));
    }

    /** Whether the escalation list is showing (the refresh gesture then reloads escalations). */
    public final boolean isEscalationMode() {
        return this.showingEscalations;
    }

    /** The queue the task list shows now. */
    public final String getCurrentFilter() {
        return this.selectedType;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchBarBinding binding = SearchBarBinding.inflateTaskManager(getLayoutInflater());
        this.binding = binding;
        setContentView(binding.getRoot());
        Toolbar toolbar = (Toolbar) binding.toolbar;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Any variant other than 0 closes the screen.
        toolbar.setNavigationOnClickListener(new TaskManagerClickListener(this, 1));

        this.viewModel = (TaskViewModel) new ViewModelProvider(this).get(TaskViewModel.class);

        String initialQueue = getIntent().getStringExtra("extra_initial_queue");
        if (initialQueue != null && !initialQueue.trim().isEmpty()) {
            this.filterType = initialQueue.trim();
        }
        this.selectedType = this.filterType;

        binding.taskList.setLayoutManager(new LinearLayoutManager(this));
        binding.taskList.setAdapter(this.taskAdapter);

        bindQueueChip(binding.chipMyTasks, "my_tasks");
        bindQueueChip(binding.chipToday, "today");
        bindQueueChip(binding.chipOverdue, "overdue");
        bindQueueChip(binding.chipPending, "pending");
        bindQueueChip(binding.chipHistory, "team");
        binding.chipConversions.setOnClickListener(new TaskManagerClickListener(this, 0));
        checkChipFor(this.selectedType);

        binding.clearButton.setOnClickListener(v -> new TaskStateObserver(this, 1).invoke(null));
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                applySearch(s != null ? s.toString() : "");
            }
        });

        ((SwipeRefreshLayout) binding.swipeRefresh).setOnRefreshListener(() -> {
            this.reloading = true;
            if (this.showingEscalations) {
                this.viewModel.loadEscalations();
            } else {
                this.viewModel.loadTasks(this.selectedType, "team".equals(this.selectedType));
            }
        });

        this.viewModel.getTasks().observe(this, new LifecycleCallbackAdapter(value -> {
            this.reloading = false;
            if (value instanceof StatusResult && ((StatusResult) value).data instanceof List) {
                this.lastTasks = (List) ((StatusResult) value).data;
            }
            return new TaskStateObserver(this, 0).invoke(value);
        }, 0));
        this.viewModel.getEscalations().observe(this, new LifecycleCallbackAdapter(value -> {
            if (value == null) {
                return kotlin.Unit.INSTANCE;
            }
            this.reloading = false;
            if (value instanceof StatusResult && ((StatusResult) value).data instanceof List) {
                this.lastEscalations = (List) ((StatusResult) value).data;
            }
            return new TaskStateObserver(this, 3).invoke(value);
        }, 0));
        this.viewModel.getCanTeamQueue().observe(this, new LifecycleCallbackAdapter(new TaskStateObserver(this, 2), 0));
        this.viewModel.getCompleteResult().observe(this, new LifecycleCallbackAdapter(value -> {
            if (value == null) {
                return kotlin.Unit.INSTANCE;
            }
            return new TaskStateObserver(this, 4).invoke(value);
        }, 0));

        this.viewModel.loadTasks(this.selectedType, "team".equals(this.selectedType));
    }

    /**
     * A queue chip leaves the escalation list and reloads the tasks under its queue, through the
     * shared click dispatcher.
     */
    private void bindQueueChip(android.view.View chip, String queue) {
        DispatchClickListener load = new DispatchClickListener(19, this, queue);
        chip.setOnClickListener(v -> {
            this.showingEscalations = false;
            load.onClick(v);
        });
    }

    private void checkChipFor(String queue) {
        android.view.View chip;
        switch (queue) {
            case "today":
                chip = this.binding.chipToday;
                break;
            case "overdue":
                chip = this.binding.chipOverdue;
                break;
            case "pending":
                chip = this.binding.chipPending;
                break;
            case "team":
                chip = this.binding.chipHistory;
                break;
            default:
                chip = this.binding.chipMyTasks;
                break;
        }
        ((com.google.android.material.chip.Chip) chip).setChecked(true);
    }

    /**
     * Shows only the rows whose fields contain the query (case ignored); an empty query shows the
     * whole last-loaded list again.
     */
    private void applySearch(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        List source = this.showingEscalations ? this.lastEscalations : this.lastTasks;
        List filtered = new ArrayList();
        for (Object item : source) {
            if (q.isEmpty() || String.valueOf(item).toLowerCase(Locale.ROOT).contains(q)) {
                filtered.add(item);
            }
        }
        (this.showingEscalations ? this.escalationAdapter : this.taskAdapter).submitList(filtered);
    }

    public final ActivityComponentManager activityComponentManager() {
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
    public final GeneratedComponentManager componentManager() {
        return activityComponentManager();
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

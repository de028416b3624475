/*
 * The reminders screen: the agent's reminders and follow-ups (overdue first) with buttons to call,
 * mark done, change the time, delete or reject each one (ReminderActionHandler kinds 0 to 4). A
 * notification for a lead's follow-up opens it with "extra_highlight_lead_id" (and the phone), and
 * the list scrolls to that lead. RemindersViewModel's list states are drawn by kind 5, the reply to
 * a call request by kind 6 (matched to pendingReminder) and the outcome of marking done by the
 * default kind. Hilt fills appPreferences and followUpRepository through MemberInjector code 13
 * once a context is available.
 */
package com.quadetec.mobilego.presentation.ui.screens.reminders;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.alerts.LifecycleCallbackAdapter;
import app.calllog.FollowUpRepository;
import app.calllog2.MemberInjector;
import app.prefs2.AppPreferences;
import app.reminders.ReminderActionHandler;
import app.reminders.ReminderAdapter;
import app.reminders.RemindersViewModelSource;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.ReminderResponse;
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel;
import com.quadetec.mobilego.presentation.viewmodel.RemindersViewModel;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

@AndroidEntryPoint
public final class RemindersActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Read by the listeners before they touch the screen, so that this class is initialised first;
     * it carries no value of its own.
     */
    public static int DEFAULT_CODE;
    public static int CLASS_INIT_MARKER;

    public AppPreferences appPreferences;
    public FollowUpRepository followUpRepository;
    public Binding binding;
    /** The reminder whose call was requested, until the reply (kind 6) uses it. */
    public ReminderResponse pendingReminder;
    /** Set when a call is requested here, so only the reply to that request dials. */
    public boolean isAwaitingCallResult;
    /** Set by MemberInjector before it fills the fields, so the injection runs once. */
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    private final Lazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(RemindersViewModel.class),
            new RemindersViewModelSource(this, 1), new RemindersViewModelSource(this, 0), new RemindersViewModelSource(this, 2));
    private final Lazy callViewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(CallViewModel.class),
            new RemindersViewModelSource(this, 4), new RemindersViewModelSource(this, 3), new RemindersViewModelSource(this, 5));

    /** The views of activity_reminders that ReminderActionHandler writes. */
    public static final class Binding {
        public final View root;
        public final Toolbar toolbar;
        public final SwipeRefreshLayout swipeRefresh;
        public final RecyclerView recyclerView;
        public final ProgressBar progressBar;
        public final TextView emptyView;

        Binding(View root) {
            this.root = root;
            this.toolbar = root.findViewById(R.id.toolbar);
            this.swipeRefresh = root.findViewById(R.id.swipeRefresh);
            this.recyclerView = root.findViewById(R.id.recyclerView);
            this.progressBar = root.findViewById(R.id.progressBar);
            this.emptyView = root.findViewById(R.id.emptyView);
        }
    }

    public RemindersActivity() {
        super();
        addOnContextAvailableListener(new MemberInjector(this, 13));
    }

    public final RemindersViewModel getViewModel() {
        return (RemindersViewModel) this.viewModelLazy.getValue();
    }

    public final CallViewModel getCallViewModel() {
        return (CallViewModel) this.callViewModelLazy.getValue();
    }

    /**
     * Returns the injected preferences, or throws UninitializedPropertyAccessException when
     * injection has not run.
     */
    public final AppPreferences getPrefs() {
        AppPreferences prefs = this.appPreferences;
        if (prefs != null) {
            return prefs;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appPreferences");
        return null;
    }

    /** The follow-up repository under the name the follow-up coroutines use. */
    public final FollowUpRepository getAgentFeaturesRepository() {
        FollowUpRepository repository = this.followUpRepository;
        if (repository != null) {
            return repository;
        }
        Intrinsics.throwUninitializedPropertyAccessException("followUpRepository");
        return null;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_reminders, null);
        Binding binding = new Binding(root);
        this.binding = binding;
        setContentView(root);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.reminders_title);
        }
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        long highlight = getIntent().getLongExtra("extra_highlight_lead_id", -1L);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new ReminderAdapter(getPrefs().getRegisteredSimPhoneNumber(),
                highlight > 0L ? Long.valueOf(highlight) : null,
                new ReminderActionHandler(this, 0), new ReminderActionHandler(this, 1),
                new ReminderActionHandler(this, 2), new ReminderActionHandler(this, 3),
                new ReminderActionHandler(this, 4)));
        binding.swipeRefresh.setOnRefreshListener(() -> getViewModel().loadReminders());

        getViewModel().getReminders().observe(this, new LifecycleCallbackAdapter(new ReminderActionHandler(this, 5), 3));
        getCallViewModel().getCallInitiation().observe(this, new LifecycleCallbackAdapter(new ReminderActionHandler(this, 6), 3));
        getViewModel().getCompleteEvent().observe(this, new LifecycleCallbackAdapter(new ReminderActionHandler(this, 7), 3));
        getViewModel().loadReminders();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A later notification tap highlights its own lead.
        setIntent(intent);
        getViewModel().loadReminders();
    }

    /** Hands the number to the phone's own dialer when the server cannot place the call. */
    public final void fallbackDial(String phone) {
        if (phone == null || phone.trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.unable_to_place_call), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone.trim(), null)));
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.unable_to_place_call), Toast.LENGTH_SHORT).show();
        }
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

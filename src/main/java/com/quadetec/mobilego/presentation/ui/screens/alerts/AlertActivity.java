/*
 * The alert centre: server alerts, upcoming retries, the next sales task and due follow-ups in one
 * list (AlertListAdapter), refreshed by pull-to-refresh and again a minute after each load. The
 * rows' buttons go to AlertItemActionHandler (follow-ups, kind 0; sales tasks, kind 1) and to
 * AlertActionHandler kind 0 (turn a retry into a follow-up call). AlertsViewModel's results are
 * drawn by AlertActionHandler kind 2, and the reply to a call request by kind 3. While the screen
 * lives, TaskRunner 16 asks the view model each minute for a due follow-up and showAlert offers it.
 * Hilt fills appPreferences, followUpRepository and dialerConfigSync through ActivityMembersInjector
 * kind 6 once a context is available.
 */
package com.quadetec.mobilego.presentation.ui.screens.alerts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.alerts.ActivityViewModelSupplier;
import app.alerts.AlertActionHandler;
import app.alerts.AlertItemActionHandler;
import app.alerts.AlertListAdapter;
import app.alerts.LifecycleCallbackAdapter;
import app.calllog.FollowUpRepository;
import app.dispatch.TaskRunner;
import app.injection.ActivityMembersInjector;
import app.injection.SwitchingCallback;
import app.prefs2.AppPreferences;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.FollowUpDueItem;
import com.quadetec.mobilego.presentation.ui.screens.reminders.RemindersActivity;
import com.quadetec.mobilego.presentation.viewmodel.AlertsViewModel;
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel;
import com.quadetec.mobilego.util.DialerConfigSyncManager;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

@AndroidEntryPoint
public final class AlertActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Read by the listeners before they touch the screen, so that this class is initialised first;
     * they carry no value of their own.
     */
    public static int DEFAULT_CODE;
    public static int CLASS_INIT_MARKER;

    public AppPreferences appPreferences;
    public FollowUpRepository followUpRepository;
    public DialerConfigSyncManager dialerConfigSync;
    public Binding binding;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The pending one-minute refresh (TaskRunner 16), replaced after every successful load. */
    public Runnable refreshRunnable;
    /** Set when a call is requested here, so only the reply to that request dials. */
    public boolean pendingCall;
    /** Lead id and due time of the last follow-up offered by showAlert, so one is offered once. */
    public String lastAlertKey;
    /** Set by ActivityMembersInjector before it fills the fields, so the injection runs once. */
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    private final Lazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(AlertsViewModel.class),
            new ActivityViewModelSupplier(this, 1), new ActivityViewModelSupplier(this, 0), new ActivityViewModelSupplier(this, 2));
    private final Lazy callViewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(CallViewModel.class),
            new ActivityViewModelSupplier(this, 4), new ActivityViewModelSupplier(this, 3), new ActivityViewModelSupplier(this, 5));

    /** The views of activity_alerts that the handlers write. */
    public static final class Binding {
        public final View root;
        public final Toolbar toolbar;
        public final SwipeRefreshLayout swipeRefresh;
        public final RecyclerView recyclerView;
        public final ProgressBar loading;
        public final TextView emptyText;

        Binding(View root) {
            this.root = root;
            this.toolbar = root.findViewById(R.id.toolbar);
            this.swipeRefresh = root.findViewById(R.id.swipeRefresh);
            this.recyclerView = root.findViewById(R.id.recyclerView);
            this.loading = root.findViewById(R.id.loading);
            this.emptyText = root.findViewById(R.id.emptyText);
        }
    }

    public AlertActivity() {
        super();
        addOnContextAvailableListener(new ActivityMembersInjector(this, 6));
    }

    public final AlertsViewModel getViewModel() {
        return (AlertsViewModel) this.viewModelLazy.getValue();
    }

    public final CallViewModel getCallViewModel() {
        return (CallViewModel) this.callViewModelLazy.getValue();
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

    /**
     * Keeps the digits and a leading plus of a number typed any way, so "+1 (555) 010-2030" becomes
     * "+15550102030"; null gives "".
     */
    public static String normalizePhone(String phone) {
        if (phone == null) {
            return "";
        }
        String trimmed = phone.trim();
        StringBuilder out = new StringBuilder(trimmed.length());
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (Character.isDigit(c) || (c == '+' && out.length() == 0)) {
                out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_alerts, null);
        Binding binding = new Binding(root);
        this.binding = binding;
        setContentView(root);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.alerts_title);
        }
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new AlertListAdapter(new AlertActionHandler(this, 0),
                new AlertItemActionHandler(this, 0), new AlertItemActionHandler(this, 1)));
        // SwitchingCallback tag 7 reloads the alerts.
        binding.swipeRefresh.setOnRefreshListener(new SwitchingCallback(7, this));

        getViewModel().getAlerts().observe(this, new LifecycleCallbackAdapter(new AlertActionHandler(this, 2), 3));
        getCallViewModel().getCallInitiation().observe(this, new LifecycleCallbackAdapter(new AlertActionHandler(this, 3), 3));
        getViewModel().loadAlerts();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The due-follow-up check runs at once and then every minute while the screen is shown.
        handler.removeCallbacksAndMessages(null);
        handler.post(new TaskRunner(16, this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        refreshRunnable = null;
    }

    /**
     * Opens a follow-up: one that may be called is called, any other is shown on the reminders
     * screen with its lead highlighted.
     */
    public final void openFollowUp(FollowUpDueItem item) {
        if (item.getCanCall()) {
            startFollowUpCall(item);
            return;
        }
        Intent intent = new Intent(this, RemindersActivity.class);
        if (item.getLeadId() > 0L) {
            intent.putExtra("extra_highlight_lead_id", item.getLeadId());
        }
        intent.putExtra("extra_highlight_lead_phone", item.getLeadPhone());
        startActivity(intent);
    }

    /**
     * Asks the server to place the follow-up call; the reply reaches AlertActionHandler kind 3,
     * which opens the call queue on the number.
     */
    public final void startFollowUpCall(FollowUpDueItem item) {
        String phone = normalizePhone(item.getLeadPhone());
        if (phone.length() < 5) {
            Toast.makeText(this, getString(R.string.unable_to_place_call), Toast.LENGTH_SHORT).show();
            return;
        }
        this.pendingCall = true;
        Long leadId = item.getLeadId() > 0L ? Long.valueOf(item.getLeadId()) : null;
        Long campaignId = item.getCampaignId() > 0L ? Long.valueOf(item.getCampaignId()) : null;
        Long campaignLeadId = item.getCampaignLeadId() > 0L ? Long.valueOf(item.getCampaignLeadId()) : null;
        getCallViewModel().initiateCall(phone, null, null, leadId, campaignId, campaignLeadId, null, null);
    }

    /** Offers a follow-up that has come due: call it now or leave it in the list. */
    public final void showAlert(FollowUpDueItem item) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        String name = item.getLeadName() != null ? item.getLeadName() : normalizePhone(item.getLeadPhone());
        new AlertDialog.Builder(this)
                .setTitle(R.string.callback_due_title)
                .setMessage(getString(R.string.callback_due_message, name))
                .setPositiveButton(R.string.call_now, (dialog, which) -> startFollowUpCall(item))
                .setNegativeButton(R.string.cancel, null)
                .show();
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

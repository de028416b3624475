/*
 * The call-history hub opened from the drawer: today's call counts (from the phone's call log,
 * through StatsHubViewModel), the agent's dashboard counts from the server, one line each for the
 * PCA and Engage stats, and a button per destination (NavigationClickListener kinds 0-13). Every
 * LiveData value reaches HubUpdateCallback, whose kind picks what it updates. A pull to refresh
 * (SwitchingCallback tag 10) calls loadCalls(true); a STATS_REFRESH broadcast reaches TaggedReceiver
 * kind 5, which debounces a reload through refreshHandler and pendingRefresh (TaskRunnable 15).
 * Hilt fills appPreferences and callRepository through ActivityMembersInjector kind 9.
 */
package com.quadetec.mobilego.presentation.ui.screens.calls;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import app.alerts.LifecycleCallbackAdapter;
import app.binding.CallHistoryHubBinding;
import app.callqueue.HubUpdateCallback;
import app.callqueue.NavigationClickListener;
import app.callqueue.ViewModelStoreGetter;
import app.calllog.CallRepository;
import app.dashboard.TodayCallStats;
import app.injection.ActivityMembersInjector;
import app.injection.SwitchingCallback;
import app.prefs2.AppPreferences;
import app.recording.TaggedReceiver;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.AgentDashboardStatsResponse;
import com.quadetec.mobilego.presentation.viewmodel.EngageHubViewModel;
import com.quadetec.mobilego.presentation.viewmodel.PcaViewModel;
import com.quadetec.mobilego.presentation.viewmodel.StatsHubViewModel;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

@AndroidEntryPoint
public final class CallHistoryHubActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Read by the hub's listeners before they touch the screen, so that this class is initialised
     * first; it carries no value of its own.
     */
    public static int INIT_MARKER;
    /** Likewise read by TaskRunnable 15 before the debounced reload. */
    public static int STATS_LIMIT;

    private static final String TAG = "CallHistoryHub";
    private static final String ACTION_STATS_REFRESH = "com.quadetec.mobilego.STATS_REFRESH";

    public AppPreferences appPreferences;
    public CallRepository callRepository;
    public CallHistoryHubBinding binding;
    /** Set by ActivityMembersInjector before it fills the fields, so the injection runs once. */
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    /** TaggedReceiver 5 posts the debounced stats reload here. */
    public final Handler refreshHandler = new Handler(Looper.getMainLooper());
    /** The reload waiting on refreshHandler, or null; a new broadcast replaces it. */
    public Runnable pendingRefresh;

    private final Lazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(StatsHubViewModel.class),
            new ViewModelStoreGetter(this, 1), new ViewModelStoreGetter(this, 0), new ViewModelStoreGetter(this, 2));
    public final Lazy pcaViewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(PcaViewModel.class),
            new ViewModelStoreGetter(this, 4), new ViewModelStoreGetter(this, 3), new ViewModelStoreGetter(this, 5));
    public final Lazy engageViewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(EngageHubViewModel.class),
            new ViewModelStoreGetter(this, 7), new ViewModelStoreGetter(this, 6), new ViewModelStoreGetter(this, 8));

    private TaggedReceiver statsReceiver;

    public CallHistoryHubActivity() {
        super();
        addOnContextAvailableListener(new ActivityMembersInjector(this, 14));
    }

    public final StatsHubViewModel getViewModel() {
        return (StatsHubViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallHistoryHubBinding binding = CallHistoryHubBinding.inflate(getLayoutInflater());
        this.binding = binding;
        setContentView(binding.getRoot());

        binding.btnHubBack.setOnClickListener(new NavigationClickListener(this, 0));
        binding.btnHubSolleTor.setOnClickListener(new NavigationClickListener(this, 1));
        binding.btnHubZalraNor.setOnClickListener(new NavigationClickListener(this, 2));
        binding.btnHubLeads.setOnClickListener(new NavigationClickListener(this, 3));
        binding.btnHubCallbacks.setOnClickListener(new NavigationClickListener(this, 5));
        binding.btnHubReminders.setOnClickListener(new NavigationClickListener(this, 6));
        binding.btnHubCallQueue.setOnClickListener(new NavigationClickListener(this, 8));
        binding.btnHubCallbacksToday.setOnClickListener(new NavigationClickListener(this, 9));
        binding.btnHubAlerts.setOnClickListener(new NavigationClickListener(this, 10));
        binding.btnHubPca.setOnClickListener(new NavigationClickListener(this, 11));
        binding.btnHubEngage.setOnClickListener(new NavigationClickListener(this, 12));
        binding.btnHubDashboard.setOnClickListener(new NavigationClickListener(this, 13));
        binding.swipeRefresh.setOnRefreshListener(new SwitchingCallback(10, this));

        StatsHubViewModel viewModel = getViewModel();
        viewModel.isUserRefreshing().observe(this, new LifecycleCallbackAdapter(new HubUpdateCallback(this, 0), 3));
        viewModel.getTodayStats().observe(this, new LifecycleCallbackAdapter(new HubUpdateCallback(this, 1), 3));
        viewModel.getAgentStats().observe(this, new LifecycleCallbackAdapter(new HubUpdateCallback(this, 2), 3));
        ((PcaViewModel) this.pcaViewModel.getValue()).getStats().observe(this, new LifecycleCallbackAdapter(new HubUpdateCallback(this, 5), 3));
        ((EngageHubViewModel) this.engageViewModel.getValue()).getStats().observe(this, new LifecycleCallbackAdapter(new HubUpdateCallback(this, 6), 3));

        resetStats();
        loadCalls(false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.statsReceiver = new TaggedReceiver(5, this);
        ContextCompat.registerReceiver(this, this.statsReceiver, new IntentFilter(ACTION_STATS_REFRESH), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final void onStop() {
        if (this.statsReceiver != null) {
            try {
                unregisterReceiver(this.statsReceiver);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "stats receiver was not registered", e);
            }
            this.statsReceiver = null;
        }
        if (this.pendingRefresh != null) {
            this.refreshHandler.removeCallbacks(this.pendingRefresh);
            this.pendingRefresh = null;
        }
        super.onStop();
    }

    /**
     * Reloads every stat on the hub; userRefresh is true for a pull to refresh, which also skips
     * the view model's 8-second throttle.
     */
    public final void loadCalls(boolean userRefresh) {
        getViewModel().loadAllStats(userRefresh);
        ((PcaViewModel) this.pcaViewModel.getValue()).loadStats();
        ((EngageHubViewModel) this.engageViewModel.getValue()).loadStats();
    }

    /** Today's counts from the phone's call log; talk time shows as minutes and seconds. */
    public final void showCallStats(TodayCallStats stats) {
        CallHistoryHubBinding binding = this.binding;
        binding.tvHubCallsToday.setText("Calls today: " + stats.callsToday);
        int seconds = Math.max(0, stats.totalDuration);
        binding.tvHubTalkTime.setText(String.format(java.util.Locale.US, "Talk time: %d:%02d", seconds / 60, seconds % 60));
        binding.tvHubMissed.setText("Missed: " + stats.missedCalls);
        binding.tvHubIncoming.setText("Incoming: " + stats.incomingCalls);
        binding.tvHubOutgoing.setText("Outgoing: " + stats.outgoingCalls);
    }

    /** The agent's server-side counts. */
    public final void showDashboardStats(AgentDashboardStatsResponse stats) {
        CallHistoryHubBinding binding = this.binding;
        binding.tvHubAssignedLeads.setText("Assigned leads: " + stats.getAssignedLeads());
        binding.tvHubCallbacksCount.setText("Callbacks: " + stats.getCallbacksCount());
        binding.tvHubRemindersCount.setText("Reminders: " + stats.getRemindersCount());
        binding.tvHubPendingQueue.setText("Pending queue: " + stats.getPendingQueueCount());
        binding.tvHubAlertsCount.setText("Alerts: " + stats.getAlertsCount());
    }

    /** Puts the server-side counts back to 0 until a response shows them. */
    public final void resetStats() {
        CallHistoryHubBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        binding.tvHubAssignedLeads.setText("Assigned leads: 0");
        binding.tvHubCallbacksCount.setText("Callbacks: 0");
        binding.tvHubRemindersCount.setText("Reminders: 0");
        binding.tvHubPendingQueue.setText("Pending queue: 0");
        binding.tvHubAlertsCount.setText("Alerts: 0");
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

/*
 * The recording-queue detail screen (dashboard tile, hub, the queue card on the call and campaign
 * queue screens, support diagnostics). It shows the upload state and counts, the local uploads
 * still waiting (RecordingUploadAdapter, one retry button each) and the calls the server holds no
 * recording for (WebMissingRecordingAdapter), with buttons to sync now, resume retries, export the
 * recordings for a USB copy and open the bulk actions on missing recordings (ZalraNorClickListener
 * kinds 0, 1, 2 and 3). ZalraNorCallback turns the view model's counts, rows and upload state into
 * redraws, a debounced refresh while uploads progress and an automatic sync when a web backlog
 * waits; ZalraNorCoroutine feeds the pending uploads while the screen is started. The queue-sync
 * broadcast (TaggedReceiver tag 10) reloads. Hilt fills usbRecoveryExporter and appPreferences
 * through ActivityMembersInjector kind 25.
 */
package com.quadetec.mobilego.presentation.ui.screens.campaigns;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ToolbarListBinding;
import app.calllog.RecordingUploadStats;
import app.injection.ActivityMembersInjector;
import app.prefs2.AppPreferences;
import app.recording.TaggedReceiver;
import app.weldeto.RecordingUploadAdapter;
import app.weldeto.ZalraNorCallback;
import app.weldeto.ZalraNorClickListener;
import app.weldeto.ZalraNorCoroutine;
import app.weldeto.ZalraNorViewModelSource;

import com.google.android.material.button.MaterialButton;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.zalranor.WebMissingRecordingAdapter;
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel;
import com.quadetec.mobilego.util.RecordingUploadState;
import com.quadetec.mobilego.util.TaggedObjectPayload;
import com.quadetec.mobilego.util.UploadState;
import com.quadetec.mobilego.util.UploadingState;
import com.quadetec.mobilego.util.UsbRecoveryExporter;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

@AndroidEntryPoint
public final class ZalraNorDetailActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /** Read by the listeners before they touch the screen; it carries no value of its own. */
    public static int $stable;

    public AppPreferences appPreferences;
    public UsbRecoveryExporter usbRecoveryExporter;
    /**
     * Built from activity_recording_queue_detail: firstButton sync now, secondButton USB export,
     * thirdButton resume retry, container missing-recording actions; recyclerView the pending
     * uploads, recyclerViewSecondary the web-missing rows; primaryText the pending-list empty text,
     * secondaryText the status line, tertiaryText the counts, quaternaryText the web-list empty
     * text, emptyView the hint, progressView the progress bar's holder.
     */
    public ToolbarListBinding binding;
    public RecordingUploadAdapter pendingAdapter;
    /** Pending count at the last upload-state update; a drop from it ends the loading state. */
    public int lastPendingCount;
    /** When the last automatic sync started, for the 45-second throttle. */
    public long lastAutoStartMs;
    /** Debounced redraw posted while uploads progress. */
    public final Runnable refreshTask = this::refreshUi;
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    private ProgressBar progressBar;
    private TaggedReceiver syncReceiver;

    private final Lazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(CallViewModel.class),
            new ZalraNorViewModelSource(this, 1), new ZalraNorViewModelSource(this, 0), new ZalraNorViewModelSource(this, 2));

    public ZalraNorDetailActivity() {
        super();
        addOnContextAvailableListener(new ActivityMembersInjector(this, 25));
    }

    public final CallViewModel getViewModel() {
        return (CallViewModel) this.viewModelLazy.getValue();
    }

    public final CallViewModel viewModel() {
        return getViewModel();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_recording_queue_detail, null, false);
        this.progressBar = root.findViewById(R.id.progressQueue);
        this.binding = new ToolbarListBinding((CoordinatorLayout) root,
                (MaterialButton) root.findViewById(R.id.btnSyncNow),
                (MaterialButton) root.findViewById(R.id.btnUsbExport),
                (MaterialButton) root.findViewById(R.id.btnResumeRetry),
                (MaterialButton) root.findViewById(R.id.btnMissingActions),
                (RecyclerView) root.findViewById(R.id.recyclerViewPending),
                (RecyclerView) root.findViewById(R.id.recyclerViewWebMissing),
                (Toolbar) root.findViewById(R.id.toolbar),
                (TextView) root.findViewById(R.id.tvPendingEmpty),
                (TextView) root.findViewById(R.id.tvQueueStatus),
                (TextView) root.findViewById(R.id.tvQueueCounts),
                (TextView) root.findViewById(R.id.tvWebMissingEmpty),
                (TextView) root.findViewById(R.id.tvQueueHint),
                (TextView) root.findViewById(R.id.tvWebMissingTitle));
        setContentView(root);
        Toolbar toolbar = (Toolbar) this.binding.toolbar;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());

        this.pendingAdapter = new RecordingUploadAdapter(new ZalraNorCallback(2, this));
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.binding.recyclerView.setAdapter(this.pendingAdapter);
        RecyclerView webList = (RecyclerView) this.binding.recyclerViewSecondary;
        webList.setLayoutManager(new LinearLayoutManager(this));
        webList.setAdapter(new WebMissingRecordingAdapter());

        this.binding.firstButton.setOnClickListener(new ZalraNorClickListener(this, 0));
        this.binding.thirdButton.setOnClickListener(new ZalraNorClickListener(this, 1));
        this.binding.secondButton.setOnClickListener(new ZalraNorClickListener(this, 2));
        this.binding.container.setOnClickListener(new ZalraNorClickListener(this, 3));

        CallViewModel vm = getViewModel();
        vm.getWebMissingRecordingCount().observe(this, value -> {
            new ZalraNorCallback(0, this).invoke(value);
            new ZalraNorCallback(6, this).invoke(value);
        });
        vm.getWebMissingRecordingServerCount().observe(this, value -> new ZalraNorCallback(1, this).invoke(value));
        vm.getWebMissingRecordingRows().observe(this, rows -> new ZalraNorCallback(3, this).invoke(rows));
        vm.getRecordingUploadStats().observe(this, stats -> new ZalraNorCallback(5, this).invoke(stats));
        RecordingUploadState.INSTANCE.getStateLiveDataView().observe(this, state -> new ZalraNorCallback(4, this).invoke(state));

        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new ZalraNorCoroutine(1, this).execute(continuation));

        TaggedReceiver receiver = new TaggedReceiver(10, this);
        this.syncReceiver = receiver;
        ContextCompat.registerReceiver(this, receiver,
                new IntentFilter("com.quadetec.mobilego.CallQueueService.SYNC_STATE_CHANGED"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        loadDetails(true);
    }

    @Override
    public final void onDestroy() {
        if (this.syncReceiver != null) {
            try {
                unregisterReceiver(this.syncReceiver);
            } catch (Exception ignored) {
            }
            this.syncReceiver = null;
        }
        if (this.binding != null) {
            this.binding.recyclerView.removeCallbacks(this.refreshTask);
        }
        super.onDestroy();
    }

    /**
     * Reloads the counts and the web-missing rows; with force the server is asked again even
     * inside the backoff window.
     */
    public final void loadDetails(boolean force) {
        if (force) {
            setLoading(true);
        }
        getViewModel().loadWebMissingRecordingCount(force, force);
        refreshUi();
    }

    /** Shows or hides the progress bar; it also ends when the pending count starts to drop. */
    public final void setLoading(boolean loading) {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Redraws the status line and the counts from the upload state, the view model's counters and
     * the aggregated upload stats.
     */
    public final void refreshUi() {
        ToolbarListBinding b = this.binding;
        if (b == null) {
            return;
        }
        CallViewModel vm = getViewModel();
        UploadState state = RecordingUploadState.INSTANCE.getStateLiveDataView().getValue();
        int pending = this.pendingAdapter == null ? 0 : this.pendingAdapter.getCurrentList().size();
        String status;
        if (state instanceof UploadingState) {
            UploadingState uploading = (UploadingState) state;
            status = uploading.progressPercent > 0
                    ? getString(R.string.recording_queue_uploading_status, uploading.progressPercent, uploading.pendingCount)
                    : getString(R.string.recording_queue_uploading_status_indeterminate, uploading.pendingCount);
        } else if (pending > 0) {
            status = getString(R.string.recording_queue_local_status_pending) + " \u00b7 " + pending;
        } else {
            status = getString(R.string.recording_uploads_queue_empty);
            setLoading(false);
        }
        b.secondaryText.setText(status);
        Integer local = vm.getWebMissingRecordingCount().getValue();
        Integer server = vm.getWebMissingRecordingServerCount().getValue();
        Object statsState = vm.getRecordingUploadStats().getValue();
        if (statsState instanceof TaggedObjectPayload && ((TaggedObjectPayload) statsState).value instanceof RecordingUploadStats) {
            RecordingUploadStats stats = (RecordingUploadStats) ((TaggedObjectPayload) statsState).value;
            server = stats.agentMissingTotalWeb;
            local = stats.deviceMissingTotal;
        }
        b.tertiaryText.setText(getString(R.string.recording_queue_agent_server_vs_uploadable,
                server == null ? 0 : server, local == null ? 0 : local));
        b.progressView.setVisibility(View.VISIBLE);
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

/*
 * Lists the calls still waiting for a disposition and opens one on tap. CallQueueActivity starts
 * it with the list it already holds as JSON (extra_pending_disposition_items_json, written with
 * the shared GSON); those rows show at once, and a pull to refresh (SwitchingCallback tag 14)
 * asks the server again through CallViewModel.getPendingCalls (GET queue/pending). Each load state
 * reaches PendingDispositionsHandler mode 1, which keeps the rows with a SIM call id or a mobile
 * call log id and passes them through filterItems and submitItems; a tapped row goes to
 * PendingDispositionsHandler mode 0, which opens the disposition screen. The screen is a
 * ScreenActivityBase of variant 2, so ActivityMembersInjector kind 20 marks it injected.
 */
package com.quadetec.mobilego.presentation.ui.screens.calls;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;

import app.activities.ScreenActivityBase;
import app.alerts.LifecycleCallbackAdapter;
import app.binding.CallbacksBinding;
import app.callqueue.PendingDispositionAdapter;
import app.callqueue.PendingDispositionsHandler;
import app.callqueue.PendingDispositionsViewModelSource;
import app.injection.SwitchingCallback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quadetec.mobilego.data.remote.models.response.PendingDispositionInfo;
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel;
import com.quadetec.mobilego.util.DispositionSkipCache;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

@AndroidEntryPoint
public final class PendingDispositionsActivity extends ScreenActivityBase {
    /** Shared with CallQueueActivity, which writes the launch extra with it. */
    public static final Gson GSON = new Gson();

    private static final String TAG = "PendingDispositions";
    private static final String EXTRA_ITEMS_JSON = "extra_pending_disposition_items_json";

    public CallbacksBinding binding;
    public ListAdapter adapter;
    /** The rows on screen, as filterItems last returned them. */
    public List<PendingDispositionInfo> items = new ArrayList<>();

    private final Lazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(CallViewModel.class),
            new PendingDispositionsViewModelSource(this, 1), new PendingDispositionsViewModelSource(this, 0),
            new PendingDispositionsViewModelSource(this, 2));

    public PendingDispositionsActivity() {
        super(2);
    }

    /** Kotlin callers read the shared Gson as PendingDispositionsActivity.gson. */
    public static Gson getGson() {
        return GSON;
    }

    public final CallViewModel getViewModel() {
        return (CallViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallbacksBinding binding = CallbacksBinding.bind(getLayoutInflater().inflate(com.quadetec.mobilego.R.layout.activity_pending_dispositions, null, false));
        this.binding = binding;
        setContentView(binding.getRoot());
        if (binding.toolbar != null) {
            binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            binding.toolbar.setNavigationOnClickListener(v -> finish());
        }
        this.adapter = new PendingDispositionAdapter(new PendingDispositionsHandler(this, 0));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(this.adapter);
        binding.swipeRefresh.setOnRefreshListener(new SwitchingCallback(14, this));

        getViewModel().getPendingCalls().observe(this, new LifecycleCallbackAdapter(new PendingDispositionsHandler(this, 1), 3));

        List<PendingDispositionInfo> fromIntent = readIntentItems(getIntent());
        if (fromIntent.isEmpty()) {
            loadPendingDispositions(true);
        } else {
            this.items = filterItems(new ArrayList<>(fromIntent));
            submitItems(this.items);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A disposition filled meanwhile drops out of the list on return.
        if (!this.items.isEmpty()) {
            this.items = filterItems(new ArrayList<>(this.items));
            submitItems(this.items);
            loadPendingDispositions(false);
        }
    }

    /**
     * Asks the server for the pending list again; showSpinner turns the pull-to-refresh spinner on
     * when the load was not started by a pull.
     */
    public final void loadPendingDispositions(boolean showSpinner) {
        if (showSpinner && this.binding != null && this.adapter != null && !this.adapter.getCurrentList().isEmpty()) {
            this.binding.swipeRefresh.setRefreshing(true);
        }
        getViewModel().loadPendingCalls();
    }

    /**
     * Drops rows skipped on this phone a short while ago (DispositionSkipCache) and repeats of the
     * same call, keeping the server's order.
     */
    public final List<PendingDispositionInfo> filterItems(ArrayList list) {
        ArrayList<PendingDispositionInfo> kept = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Object element : list) {
            PendingDispositionInfo item = (PendingDispositionInfo) element;
            if (DispositionSkipCache.isPendingSkipped(item)) {
                continue;
            }
            long sim = item.getSimCallId() != null ? item.getSimCallId() : 0L;
            long mobile = item.getMobileCallLogId() != null ? item.getMobileCallLogId() : 0L;
            if (seen.add(DispositionSkipCache.buildSkipKey(sim, mobile))) {
                kept.add(item);
            }
        }
        return kept;
    }

    /** Shows the rows, or the empty text when there are none. */
    @SuppressWarnings("unchecked")
    public final void submitItems(List<PendingDispositionInfo> list) {
        this.adapter.submitList(new ArrayList<>(list));
        this.binding.tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static List<PendingDispositionInfo> readIntentItems(Intent intent) {
        String json = intent != null ? intent.getStringExtra(EXTRA_ITEMS_JSON) : null;
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<PendingDispositionInfo> parsed = GSON.fromJson(json, new TypeToken<List<PendingDispositionInfo>>() { }.getType());
            return parsed != null ? parsed : new ArrayList<>();
        } catch (JsonSyntaxException e) {
            Log.w(TAG, "unreadable pending list extra", e);
            return new ArrayList<>();
        }
    }
}

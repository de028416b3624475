/*
 * Bulk actions on the calls the server holds no recording for (opened from the recording-queue
 * detail). The list (MissingRecordingAdapter) shows the web-missing rows followed by the rows
 * removed after too many retries, each with a checkbox, play and upload. Above it: the minimum
 * match score and the strict-identity switch (kept in the recording_action_auto_min_score and
 * recording_action_strict_identity settings), the safe, balanced and aggressive presets for both,
 * "Upload matched" (CallRecordingSyncCoroutine uploads every row whose local match passes them)
 * and "Remove selected" (confirmed, then removed on the server). MissingRecordingActionsCallback
 * takes the view model's rows and counts; pull to refresh reloads through SwitchingCallback tag
 * 17. Hilt fills appPreferences through ActivityMembersInjector kind 24.
 */
package com.quadetec.mobilego.presentation.ui.screens.campaigns;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.ActivityBinding;
import app.injection.ActivityMembersInjector;
import app.injection.SwitchingCallback;
import app.prefs2.AppPreferences;
import app.weldeto.MissingRecordingActionsCallback;
import app.weldeto.MissingRecordingActionsClickListener;
import app.weldeto.RecordingAction;
import app.weldeto.RecordingSelectionListener;
import app.zalranor.MissingRecordingAdapter;
import app.zalranor.ZalraNorWebRow;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel;
import com.quadetec.mobilego.util.TaggedObjectPayload;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import kotlin.Lazy;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@AndroidEntryPoint
public final class MissingRecordingActionsActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /** Read by the listeners before they touch the screen; it carries no value of its own. */
    public static int DEFAULT_VALUE;

    public AppPreferences appPreferences;
    public ActivityBinding binding;
    public MissingRecordingAdapter adapter;
    /** Web-missing rows from the last load. */
    public List primaryItems = new ArrayList();
    /** Rows removed after reaching the retry limit, listed after the web-missing ones. */
    public List secondaryItems = new ArrayList();
    /** Keys ("M" or "S" plus the call id) of the selected rows. */
    public Set selectedKeys = new LinkedHashSet();
    /** Lowest local match score (40 to 100) a row needs for "Upload matched". */
    public int minScore = 65;
    /** Whether a match must also agree on number or name to be uploaded. */
    public boolean strictIdentity = true;
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    private final Lazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(CallViewModel.class),
            () -> getViewModelStore(), () -> getDefaultViewModelProviderFactory(), () -> getDefaultViewModelCreationExtras());

    public MissingRecordingActionsActivity() {
        super();
        addOnContextAvailableListener(new ActivityMembersInjector(this, 24));
    }

    public final CallViewModel getViewModel() {
        return (CallViewModel) this.viewModelLazy.getValue();
    }

    public final CallViewModel callViewModel() {
        return getViewModel();
    }

    public final AppPreferences prefs() {
        return this.appPreferences;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBinding binding = ActivityBinding.inflate(getLayoutInflater());
        this.binding = binding;
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        this.minScore = Math.max(40, Math.min(100, prefs().getPrefs().getInt("recording_action_auto_min_score", 65)));
        this.strictIdentity = prefs().getPrefs().getBoolean("recording_action_strict_identity", true);
        ((TextInputEditText) binding.scoreInput).setText(String.valueOf(this.minScore));
        ((SwitchMaterial) binding.strictSwitch).setChecked(this.strictIdentity);

        this.adapter = new MissingRecordingAdapter(new RecordingAction(this, 0), new RecordingAction(this, 1), new RecordingSelectionListener(this));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(this.adapter);
        binding.swipeRefreshLayout.setOnRefreshListener(new SwitchingCallback(17, this));

        binding.uploadAllButton.setOnClickListener(new MissingRecordingActionsClickListener(this, 0));
        binding.safeButton.setOnClickListener(new MissingRecordingActionsClickListener(this, 1));
        binding.balancedButton.setOnClickListener(new MissingRecordingActionsClickListener(this, 2));
        binding.aggressiveButton.setOnClickListener(new MissingRecordingActionsClickListener(this, 3));
        binding.actionButton.setOnClickListener(new MissingRecordingActionsClickListener(this, 4));

        CallViewModel vm = getViewModel();
        vm.getWebMissingRecordingRows().observe(this, rows -> new MissingRecordingActionsCallback(this, 0).invoke(rows));
        vm.getRetryLimitRemovedRows().observe(this, rows -> new MissingRecordingActionsCallback(this, 1).invoke(rows));
        vm.getWebMissingRecordingCount().observe(this, count -> new MissingRecordingActionsCallback(this, 2).invoke(count));
        vm.getWebMissingRecordingServerCount().observe(this, count -> new MissingRecordingActionsCallback(this, 3).invoke(count));
        vm.getWebMissingLoadFinishedAtMs().observe(this, at -> new MissingRecordingActionsCallback(this, 4).invoke(at));
        vm.loadWebMissingRecordingCount(true, false);
    }

    /**
     * Applies a preset: "safe" needs a score of 80 and a matching identity, "balanced" 65 with
     * identity, "aggressive" 40 without. The preset is shown in the inputs and saved.
     */
    public final void applyMode(String mode) {
        int score;
        boolean strict;
        if ("safe".equals(mode)) {
            score = 80;
            strict = true;
        } else if ("aggressive".equals(mode)) {
            score = 40;
            strict = false;
        } else {
            score = 65;
            strict = true;
        }
        this.minScore = score;
        this.strictIdentity = strict;
        ((TextInputEditText) this.binding.scoreInput).setText(String.valueOf(score));
        ((SwitchMaterial) this.binding.strictSwitch).setChecked(strict);
        prefs().getPrefs().edit()
                .putInt("recording_action_auto_min_score", score)
                .putBoolean("recording_action_strict_identity", strict)
                .apply();
        Toast.makeText(this, "Mode: " + mode + " (min score " + score + ", strict " + (strict ? "on" : "off") + ")", Toast.LENGTH_SHORT).show();
    }

    /**
     * Uploads one row's local match. The view model's suspend call runs on the IO dispatcher and
     * resumes here on the main thread, where the outcome shows in a toast and the counts reload.
     */
    public final void uploadSingleRow(ZalraNorWebRow row) {
        Continuation<Object> onDone = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(Object result) {
                onSingleUploadDone(result);
            }
        };
        Object immediate = getViewModel().uploadSingleMissingRecordingRow(row, onDone);
        if (immediate != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            onSingleUploadDone(immediate);
        }
    }

    private void onSingleUploadDone(Object result) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        boolean ok = result instanceof TaggedObjectPayload;
        Toast.makeText(this, ok ? "Recording uploaded" : "Upload failed", Toast.LENGTH_SHORT).show();
        getViewModel().loadWebMissingRecordingCount(true, false);
    }

    /** Called after the selection set changed: the adapter takes the new set and the screen redraws. */
    public final void onSelectionChanged() {
        refreshUi();
    }

    /**
     * Redraws the list (web-missing rows, then removed rows, selection pruned to rows still
     * listed), the empty text, the summary and the remove button's label and state.
     */
    public final void refreshUi() {
        ActivityBinding b = this.binding;
        if (b == null || this.adapter == null) {
            return;
        }
        List rows = new ArrayList();
        if (this.primaryItems != null) rows.addAll(this.primaryItems);
        if (this.secondaryItems != null) rows.addAll(this.secondaryItems);
        Set listed = new LinkedHashSet();
        for (Object item : rows) {
            ZalraNorWebRow row = (ZalraNorWebRow) item;
            listed.add((row.isMobileCallLog ? "M" : "S") + row.callId);
        }
        Set kept = new LinkedHashSet(this.selectedKeys);
        kept.retainAll(listed);
        this.selectedKeys = kept;
        this.adapter.selectedKeys = kept;
        this.adapter.submitList(rows);
        this.adapter.notifyDataSetChanged();
        b.emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        int withLocal = 0;
        for (Object item : rows) {
            String uri = ((ZalraNorWebRow) item).localMatchedPlayUri;
            if (uri != null && !uri.trim().isEmpty()) withLocal++;
        }
        Integer server = getViewModel().getWebMissingRecordingServerCount().getValue();
        b.summaryText.setText(rows.size() + " calls without a recording \u00b7 " + withLocal + " matched on this phone"
                + (server != null ? " \u00b7 server " + server : ""));
        ((android.widget.TextView) b.actionButton).setText(kept.isEmpty() ? "Remove selected" : "Remove selected (" + kept.size() + ")");
        b.actionButton.setEnabled(!kept.isEmpty());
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

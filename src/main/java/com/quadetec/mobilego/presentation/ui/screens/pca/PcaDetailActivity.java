/*
 * The analysis of one call: title (customer and number), a meta line, the QA score and sentiment
 * badges, and three text tabs (overview, transcript, coaching). The intent carries either the
 * PCA result id (extra_pca_id, from the hub or newIntent) or a call-log id (extra_call_log_id,
 * from the recent-calls list); PcaViewModel loads the record by that id and PcaDetailUpdater
 * applies the loading flag (kind 0), the record (kind 1) and errors (kind 2) to the screen. A
 * record still pending closes the screen with a toast. ScreenActivityBase variant 9 injects it.
 */
package com.quadetec.mobilego.presentation.ui.screens.pca;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.ViewModelLazy;

import app.activities.ScreenActivityBase;
import app.alerts.LifecycleCallbackAdapter;
import app.pca.ui.DetailViewModelProvider;
import app.pca.ui.PcaDetailUpdater;
import app.ui.handlers.ActivityClickListener;

import com.quadetec.mobilego.databinding.ActivityPcaDetailBinding;
import com.quadetec.mobilego.presentation.viewmodel.PcaViewModel;

import dagger.hilt.android.AndroidEntryPoint;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

@AndroidEntryPoint
public final class PcaDetailActivity extends ScreenActivityBase {
    /** Read by the hub before it builds an intent here; it carries no value of its own. */
    public static int CLASS_MARKER;

    public static final String EXTRA_PCA_ID = "extra_pca_id";
    public static final String EXTRA_CALL_LOG_ID = "extra_call_log_id";

    public ActivityPcaDetailBinding binding;
    /** PcaViewModel, created on first use from this screen's store and Hilt factory. */
    public final Lazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(PcaViewModel.class),
            new DetailViewModelProvider(this, 1), new DetailViewModelProvider(this, 0), new DetailViewModelProvider(this, 2));
    /** Set each time loading ends and the view model's error has been offered to showError. */
    public boolean errorShown;

    public PcaDetailActivity() {
        super(9);
    }

    /** The intent that opens the analysis with the given PCA result id. */
    public static Intent newIntent(Context context, long pcaId) {
        Intent intent = new Intent(context, PcaDetailActivity.class);
        intent.putExtra(EXTRA_PCA_ID, pcaId);
        return intent;
    }

    /** The intent that opens the analysis of the call with the given call-log id. */
    public static Intent newIntentForCallLog(Context context, long callLogId) {
        Intent intent = new Intent(context, PcaDetailActivity.class);
        intent.putExtra(EXTRA_CALL_LOG_ID, callLogId);
        return intent;
    }

    public final PcaViewModel viewModel() {
        return (PcaViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPcaDetailBinding binding = ActivityPcaDetailBinding.inflate(getLayoutInflater());
        this.binding = binding;
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Kind 12 of ActivityClickListener goes back from this screen.
        binding.toolbar.setNavigationOnClickListener(new ActivityClickListener(12, this));

        PcaViewModel viewModel = viewModel();
        viewModel.getLoading().observe(this, new LifecycleCallbackAdapter(new PcaDetailUpdater(this, 0), 0));
        viewModel.getDetail().observe(this, new LifecycleCallbackAdapter(new PcaDetailUpdater(this, 1), 0));
        viewModel.getError().observe(this, new LifecycleCallbackAdapter(new PcaDetailUpdater(this, 2), 0));

        long pcaId = getIntent().getLongExtra(EXTRA_PCA_ID, 0L);
        long callLogId = getIntent().getLongExtra(EXTRA_CALL_LOG_ID, 0L);
        if (pcaId > 0L) {
            viewModel.loadDetail(pcaId);
        } else if (callLogId > 0L) {
            viewModel.loadByCallLog(callLogId);
        } else {
            Toast.makeText(this, "Call analysis not found", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shows a non-blank error as a toast and clears it from the view model, so the same error is
     * not shown again when loading ends once more.
     */
    public final void showError(String message) {
        if (message == null || message.trim().isEmpty()) {
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        viewModel().clearError();
    }
}

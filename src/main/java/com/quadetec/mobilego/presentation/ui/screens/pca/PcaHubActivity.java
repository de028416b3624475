/*
 * The PCA hub: the agent's analysed calls, one row each (contact, date and duration, QA score,
 * summary), newest page first. PcaViewModel loads the list from pca/results; HubActivityCallback
 * kind 1 puts each new list in the CallListAdapter, kind 2 shows the loading view while the list
 * is still empty, the error kind shows the view model's error as a toast, and a tapped row (kind
 * 0) opens PcaDetailActivity for it. Pulling down reloads page 1. MemberInjector kind 11 marks the
 * screen injected; it needs no fields of its own.
 */
package com.quadetec.mobilego.presentation.ui.screens.pca;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.alerts.LifecycleCallbackAdapter;
import app.binding.CallbacksBinding;
import app.calllog2.MemberInjector;
import app.pca.ui.CallListAdapter;
import app.pca.ui.HubActivityCallback;
import app.pca.ui.HubViewModelProvider;
import app.ui.handlers.ActivityClickListener;

import com.quadetec.mobilego.presentation.viewmodel.PcaViewModel;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

@AndroidEntryPoint
public final class PcaHubActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /** Read by the callbacks before they touch the screen; it carries no value of its own. */
    public static int CLASS_MARKER;

    public CallbacksBinding binding;
    /** Rows of the list; a tap goes to HubActivityCallback kind 0. */
    public final CallListAdapter adapter = new CallListAdapter(new HubActivityCallback(this, 0));
    /** PcaViewModel, created on first use from this screen's store and Hilt factory. */
    public final Lazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(PcaViewModel.class),
            new HubViewModelProvider(this, 1), new HubViewModelProvider(this, 0), new HubViewModelProvider(this, 2));
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    public PcaHubActivity() {
        super();
        addOnContextAvailableListener(new MemberInjector(this, 11));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallbacksBinding binding = CallbacksBinding.inflate(getLayoutInflater());
        this.binding = binding;
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Kind 13 of ActivityClickListener goes back from this screen.
        binding.toolbar.setNavigationOnClickListener(new ActivityClickListener(13, this));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(this.adapter);

        PcaViewModel viewModel = (PcaViewModel) this.viewModelLazy.getValue();
        binding.swipeRefresh.setOnRefreshListener(() -> viewModel.loadList(1));
        viewModel.getListItems().observe(this, new LifecycleCallbackAdapter(new HubActivityCallback(this, 1), 0));
        viewModel.getLoading().observe(this, new LifecycleCallbackAdapter(new HubActivityCallback(this, 2), 0));
        viewModel.getError().observe(this, new LifecycleCallbackAdapter(new HubActivityCallback(this, 3), 0));
        viewModel.loadList(1);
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

/*
 * The follow-ups (callbacks) screen: the agent's follow-ups, all of them or only today's (intent
 * extra "extra_scope" = "today"), in a list with pull-to-refresh. CallbacksViewModel's list states
 * are drawn by CallbacksObserver kind 1, and a follow-up that has come due is offered by kind 0,
 * whose buttons (CallbackClickListener) call it back or reschedule it. Tapping a row offers the
 * same choice. Hilt fills followUpRepository through ActivityMembersInjector kind 13 once a context
 * is available.
 */
package com.quadetec.mobilego.presentation.ui.screens.callbacks;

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
import app.callbacks.CallbackAdapter;
import app.callbacks.CallbacksObserver;
import app.callbacks.ViewModelFactoryProvider;
import app.calllog.FollowUpRepository;
import app.injection.ActivityMembersInjector;
import app.injection.SwitchingCallback;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.CallbackResponse;
import com.quadetec.mobilego.presentation.viewmodel.CallbacksViewModel;
import app.util.DispositionUtils;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

@AndroidEntryPoint
public final class CallBacksActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    public FollowUpRepository followUpRepository;
    public Binding binding;
    /** "today" lists only today's follow-ups; null lists all that are due. */
    public String dueFilter;
    /** Set by ActivityMembersInjector before it fills the fields, so the injection runs once. */
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    private final Lazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(CallbacksViewModel.class),
            new ViewModelFactoryProvider(this, 1), new ViewModelFactoryProvider(this, 0), new ViewModelFactoryProvider(this, 2));

    /** The views of activity_callbacks that CallbacksObserver writes. */
    public static final class Binding {
        public final View root;
        public final Toolbar toolbar;
        public final SwipeRefreshLayout swipeRefresh;
        public final RecyclerView rvCallbacks;
        public final ProgressBar progressBar;
        public final TextView tvEmpty;

        Binding(View root) {
            this.root = root;
            this.toolbar = root.findViewById(R.id.toolbar);
            this.swipeRefresh = root.findViewById(R.id.swipeRefresh);
            this.rvCallbacks = root.findViewById(R.id.rvCallbacks);
            this.progressBar = root.findViewById(R.id.progressBar);
            this.tvEmpty = root.findViewById(R.id.tvEmpty);
        }
    }

    public CallBacksActivity() {
        super();
        addOnContextAvailableListener(new ActivityMembersInjector(this, 13));
    }

    public final CallbacksViewModel getViewModel() {
        return (CallbacksViewModel) this.viewModelLazy.getValue();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_callbacks, null);
        Binding binding = new Binding(root);
        this.binding = binding;
        setContentView(root);
        this.dueFilter = "today".equals(getIntent().getStringExtra("extra_scope")) ? "today" : null;
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.callbacks_title);
        }
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        // A tapped row is offered like a due follow-up: call now or reschedule.
        CallbacksObserver prompt = new CallbacksObserver(this, 0);
        binding.rvCallbacks.setLayoutManager(new LinearLayoutManager(this));
        binding.rvCallbacks.setAdapter(new CallbackAdapter(prompt));
        // SwitchingCallback tag 9 reloads the follow-ups.
        binding.swipeRefresh.setOnRefreshListener(new SwitchingCallback(9, this));

        getViewModel().getCallbacks().observe(this, new LifecycleCallbackAdapter(new CallbacksObserver(this, 1), 3));
        getViewModel().getDueCallback().observe(this, new LifecycleCallbackAdapter(prompt, 3));
        getViewModel().loadCallbacks(this.dueFilter);
    }

    /**
     * Dials the follow-up's number from the phone's own dialer; a follow-up without a number only
     * shows a toast.
     */
    public final void callAgain(CallbackResponse callback) {
        String phone = DispositionUtils.normalizePhone(callback.getPhone());
        if (phone == null || phone.length() < 5) {
            Toast.makeText(this, getString(R.string.unable_to_place_call), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        try {
            startActivity(intent);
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

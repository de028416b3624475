/*
 * The break management screen: the current session's state (checked in, on a break, break pending
 * approval, or no session) with a status dot, today's break count and latest breaks, and buttons to
 * start a break (category and reason through CallerIdUtils.showBreakDialog), end it, or open the
 * break log (BreakManagementClickListener 0, 1, 2). SessionViewModel's streams are drawn by
 * BreakStateHandler: 0 the session, 1 a break start, 2 a break end, 3 today's breaks, 4 today's
 * shift. Session updates and break toasts pushed by the server arrive as broadcasts
 * (BreakBroadcastReceiver) while the screen is shown. Hilt fills appPreferences through
 * ActivityMembersInjector kind 10 once a context is available.
 */
package com.quadetec.mobilego.presentation.ui.screens.breaks;

import com.quadetec.mobilego.util.TaggedObjectPayload;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alerts.LifecycleCallbackAdapter;
import app.breaks.BreakBroadcastReceiver;
import app.breaks.BreakManagementClickListener;
import app.breaks.BreakManagementViewModelSupplier;
import app.breaks.BreakStateHandler;
import app.breaks.BreaksAdapter;
import app.injection.ActivityMembersInjector;
import app.prefs2.AppPreferences;

import com.google.android.material.button.MaterialButton;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.viewmodel.SessionViewModel;
import com.quadetec.mobilego.util.CallerIdUtils;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

@AndroidEntryPoint
public final class BreakManagementActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Read by the listeners before they touch the screen, so that this class is initialised first;
     * it carries no value of its own.
     */
    public static int DEFAULT_FLAG;

    public AppPreferences appPreferences;
    public Binding binding;
    /** The session's break categories (or the defaults), offered by the start-break dialog. */
    public List breakCategories = CallerIdUtils.orDefaultBreakCategories(null);
    /** True while the server reports an open session, so a failed start leaves the button usable. */
    public boolean hasActiveSession;
    public final BreaksAdapter breaksAdapter = new BreaksAdapter();
    /** Set by ActivityMembersInjector before it fills the fields, so the injection runs once. */
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    private final Lazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(SessionViewModel.class),
            new BreakManagementViewModelSupplier(this, 1), new BreakManagementViewModelSupplier(this, 0), new BreakManagementViewModelSupplier(this, 2));
    private BreakBroadcastReceiver sessionReceiver;
    private BreakBroadcastReceiver toastReceiver;

    /** The views of activity_break_management that BreakStateHandler writes. */
    public static final class Binding {
        public final View root;
        public final Toolbar toolbar;
        public final View statusDot;
        public final TextView tvSessionStatus;
        public final TextView tvBreaksToday;
        public final MaterialButton btnStartBreak;
        public final MaterialButton btnEndBreak;
        public final MaterialButton btnAllBreaks;
        public final RecyclerView rvBreaks;
        public final TextView tvNoBreaks;

        Binding(View root) {
            this.root = root;
            this.toolbar = root.findViewById(R.id.toolbar);
            this.statusDot = root.findViewById(R.id.viewStatusDot);
            this.tvSessionStatus = root.findViewById(R.id.tvSessionStatus);
            this.tvBreaksToday = root.findViewById(R.id.tvBreaksToday);
            this.btnStartBreak = root.findViewById(R.id.btnStartBreak);
            this.btnEndBreak = root.findViewById(R.id.btnEndBreak);
            this.btnAllBreaks = root.findViewById(R.id.btnAllBreaks);
            this.rvBreaks = root.findViewById(R.id.rvBreaks);
            this.tvNoBreaks = root.findViewById(R.id.tvNoBreaks);
        }
    }

    public BreakManagementActivity() {
        super();
        addOnContextAvailableListener(new ActivityMembersInjector(this, 10));
    }

    public final SessionViewModel getViewModel() {
        return (SessionViewModel) this.viewModelLazy.getValue();
    }

    /** The same view model under the name the handlers use. */
    public final SessionViewModel getSessionViewModel() {
        return getViewModel();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_break_management, null);
        Binding binding = new Binding(root);
        this.binding = binding;
        setContentView(root);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.break_management_title);
        }
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        binding.rvBreaks.setLayoutManager(new LinearLayoutManager(this));
        binding.rvBreaks.setAdapter(this.breaksAdapter);
        binding.btnStartBreak.setOnClickListener(new BreakManagementClickListener(this, 0));
        binding.btnEndBreak.setOnClickListener(new BreakManagementClickListener(this, 1));
        binding.btnAllBreaks.setOnClickListener(new BreakManagementClickListener(this, 2));
        clearSession();

        SessionViewModel viewModel = getViewModel();
        // The view model posts the session itself (null when there is none); the handler reads it
        // as a loaded payload.
        BreakStateHandler sessionHandler = new BreakStateHandler(this, 0);
        viewModel.getSession().observe(this, session -> sessionHandler.invoke(new TaggedObjectPayload(session)));
        viewModel.getBreakInResult().observe(this, new LifecycleCallbackAdapter(new BreakStateHandler(this, 1), 3));
        viewModel.getBreakOutResult().observe(this, new LifecycleCallbackAdapter(new BreakStateHandler(this, 2), 3));
        viewModel.getBreaksToday().observe(this, new LifecycleCallbackAdapter(new BreakStateHandler(this, 3), 3));
        viewModel.getMyShiftToday().observe(this, new LifecycleCallbackAdapter(new BreakStateHandler(this, 4), 3));
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.sessionReceiver = new BreakBroadcastReceiver(this, 0);
        this.toastReceiver = new BreakBroadcastReceiver(this, 1);
        register(this.sessionReceiver, "com.quadetec.mobilego.SESSION_UPDATED");
        register(this.toastReceiver, "com.quadetec.mobilego.BREAK_TOAST");
        SessionViewModel viewModel = getViewModel();
        viewModel.getCurrentSession();
        viewModel.loadBreaksToday(null);
        viewModel.loadMyShiftToday();
    }

    @Override
    public final void onPause() {
        super.onPause();
        unregister(this.sessionReceiver);
        unregister(this.toastReceiver);
        this.sessionReceiver = null;
        this.toastReceiver = null;
    }

    /** The broadcasts come from this app only, so the receivers are not exported. */
    private void register(BreakBroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void unregister(BreakBroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // Already unregistered.
        }
    }

    /** Shows that there is no open session: grey dot, no-session text, both break buttons off. */
    public final void clearSession() {
        this.hasActiveSession = false;
        String text = getString(R.string.break_status_no_session);
        this.binding.tvSessionStatus.setText(text);
        applyStatus(ContextCompat.getColor(this, R.color.text_secondary), text);
        this.binding.btnStartBreak.setEnabled(false);
        this.binding.btnEndBreak.setEnabled(false);
    }

    /** Colours the status dot and the status text with the session state's colour. */
    public final void applyStatus(int color, String text) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        this.binding.statusDot.setBackground(dot);
        this.binding.tvSessionStatus.setText(text);
        this.binding.tvSessionStatus.setTextColor(color);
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

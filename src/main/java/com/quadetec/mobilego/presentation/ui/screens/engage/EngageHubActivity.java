/*
 * Shows the Engage hub when either the "engage" or the "engage_stats" flag is on. onCreate binds a
 * coordinator layout holding progress, swipe-to-refresh, tabs, toolbar and a ViewPager2. The hub
 * is paged with HubPagerAdapter, and its tabs are labelled through TabTitleProvider, which also
 * serves as the swipe-refresh listener. EngageHubViewModel is the shared state: its loading and
 * error values go to HubObserverFactory handlers tagged 0 and 1. refreshAll is called last, after
 * those handlers and the listeners are attached.
 */
package com.quadetec.mobilego.presentation.ui.screens.engage;

import app.activities.ScreenActivityBase;
import app.alerts.LifecycleCallbackAdapter;
import app.calls.util.CallHelpers;
import androidx.viewbinding.ViewBindings;
import kotlin.ranges.RangesKt;
import app.prefs2.AppPreferences;
import app.ui.handlers.ActivityClickListener;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelLazy;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.databinding.ActivityEngageHubBinding;
import com.quadetec.mobilego.presentation.viewmodel.EngageHubViewModel;

import dagger.hilt.android.AndroidEntryPoint;

import kotlin.jvm.internal.Reflection;

import javax.inject.Inject;

import app.engage.HubObserverFactory;
import app.engage.HubPagerAdapter;
import app.engage.HubViewModelFactoryProvider;
import app.engage.TabTitleProvider;

@AndroidEntryPoint
public final class EngageHubActivity extends ScreenActivityBase {

    /**
     * Used when the intent has no initial_tab, and as the lower bound passed with it to
     * CallHelpers.coerceInRange, with 2 as the upper bound.
     */
    public static final int DEFAULT_TAB = 0;

    @Inject
    public AppPreferences appPreferences;

    /**
     * Holds the bound views; its fields swipeRefresh, tabLayout, toolbar and viewPager are cast
     * back to SwipeRefreshLayout, TabLayout, Toolbar and ViewPager2, so those casts must stay in
     * step with the constructor call that fills it.
     */
    public ActivityEngageHubBinding binding;

    public final ViewModelLazy viewModel;

    public EngageHubActivity() {
        super(5);
        viewModel =
            new ViewModelLazy(
                Reflection.getOrCreateKotlinClass(EngageHubViewModel.class),
                new HubViewModelFactoryProvider(this, 1),
                new HubViewModelFactoryProvider(this, 0),
                new HubViewModelFactoryProvider(this, 2)
            );
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen stays open if either flag is on; only with both off does it toast and finish
        // before inflating the layout.
        if (!appPreferences.isFlagEnabled("engage") && !appPreferences.isFlagEnabled("engage_stats")) {
            Toast.makeText(
                this,
                getString(R.string.engage_not_available),
                Toast.LENGTH_SHORT
            ).show();
            finish();
            return;
        }

        View root = getLayoutInflater().inflate(R.layout.activity_engage_hub, null, false);

        // Look up every required view in order; the first one missing is reported below.
        ActivityEngageHubBinding inflated = null;
        // missingId names the view being looked up, so the exception below reports the first one
        // not found; the root itself must be a CoordinatorLayout.
        int missingId;
        bindViews:
        {
            missingId = R.id.progress;
            ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(root, R.id.progress);
            if (progress == null) break bindViews;

            missingId = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, R.id.swipeRefresh);
            if (swipeRefresh == null) break bindViews;

            missingId = R.id.tabLayout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(root, R.id.tabLayout);
            if (tabLayout == null) break bindViews;

            missingId = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(root, R.id.toolbar);
            if (toolbar == null) break bindViews;

            missingId = R.id.viewPager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(root, R.id.viewPager);
            if (viewPager == null) break bindViews;

            CoordinatorLayout coordinator = (CoordinatorLayout) root;
            inflated = new ActivityEngageHubBinding(coordinator, progress, swipeRefresh, tabLayout, toolbar, viewPager);
        }
        if (inflated == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }

        binding = inflated;
        setContentView(root);

        ((Toolbar) binding.toolbar).setNavigationOnClickListener(
            new ActivityClickListener(10, this)
        );

        int initialTab = RangesKt.coerceIn(
            getIntent().getIntExtra("initial_tab", DEFAULT_TAB),
            DEFAULT_TAB,
            2
        );

        ((ViewPager2) binding.viewPager).setAdapter(
            new HubPagerAdapter(this)
        );

        // attach needs the ViewPager2 adapter set just above and throws IllegalStateException
        // without it; the initial page is selected only after both are in place.
        new TabLayoutMediator(
            (TabLayout) binding.tabLayout,
            (ViewPager2) binding.viewPager,
            new TabTitleProvider(this)
        ).attach();

        ((ViewPager2) binding.viewPager).setCurrentItem(initialTab, false);

        ((SwipeRefreshLayout) binding.swipeRefresh).setOnRefreshListener(
            new TabTitleProvider(this)
        );

        ((EngageHubViewModel) viewModel.getValue()).getLoading().observe(
            this,
            new LifecycleCallbackAdapter(
                new HubObserverFactory(this, 0),
                17
            )
        );

        ((EngageHubViewModel) viewModel.getValue()).getError().observe(
            this,
            new LifecycleCallbackAdapter(
                new HubObserverFactory(this, 1),
                17
            )
        );

        ((EngageHubViewModel) viewModel.getValue()).refreshAll();
    }
}

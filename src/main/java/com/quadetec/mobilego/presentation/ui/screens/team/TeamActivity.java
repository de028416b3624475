/*
 * The team screen (drawer "Team", dashboard tile). TeamViewModel loads the agent's teams from the
 * server (GET team) and TeamStateHandler draws each state: the progress bar while loading, "No
 * team assigned" for none, the one team's details and members inline, or the list of teams when
 * there are several. A member row's tap opens AgentDetailActivity (handler kind 0) when the
 * result allows viewing agent details, and its call button calls the member (kind 1). Pulling
 * down reloads. ActivityMembersInjector kind 0 fills appPreferences, whose server URL is the base
 * for member avatars.
 */
package com.quadetec.mobilego.presentation.ui.screens.team;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.alerts.LifecycleCallbackAdapter;
import app.injection.ActivityMembersInjector;
import app.injection.MemberAdapter;
import app.injection.TeamAdapter;
import app.injection.TeamStateHandler;
import app.injection.TeamViewModelSupplier;
import app.prefs2.AppPreferences;

import com.quadetec.mobilego.databinding.ActivityTeamBinding;
import com.quadetec.mobilego.presentation.viewmodel.TeamViewModel;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

@AndroidEntryPoint
public final class TeamActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    public ActivityTeamBinding binding;
    public AppPreferences appPreferences;
    /** TeamViewModel, created on first use from this screen's store and Hilt factory. */
    public final Lazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(TeamViewModel.class),
            new TeamViewModelSupplier(this, 1), new TeamViewModelSupplier(this, 0), new TeamViewModelSupplier(this, 2));
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    public TeamActivity() {
        super();
        addOnContextAvailableListener(new ActivityMembersInjector(this, 0));
    }

    public final TeamViewModel getViewModel() {
        return (TeamViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTeamBinding binding = ActivityTeamBinding.inflate(getLayoutInflater());
        this.binding = binding;
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        TeamAdapter teamAdapter = new TeamAdapter();
        teamAdapter.items = new ArrayList();
        binding.teamsRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.teamsRecycler.setAdapter(teamAdapter);

        String avatarBaseUrl = this.appPreferences != null ? this.appPreferences.getServerUrl() : "";
        binding.membersRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.membersRecycler.setAdapter(new MemberAdapter(avatarBaseUrl, new TeamStateHandler(this, 0), new TeamStateHandler(this, 1)));

        binding.swipeRefresh.setOnRefreshListener(() -> getViewModel().loadTeams());
        getViewModel().getTeamList().observe(this, new LifecycleCallbackAdapter(new TeamStateHandler(this, 2), 0));
        getViewModel().loadTeams();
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

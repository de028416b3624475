/*
 * Exposes a team list to the UI. The mutable _teamList is read through getTeamList as plain
 * LiveData. loadTeams starts a coroutine in the view model's scope, which is cancelled when the
 * view model is cleared.
 */
package com.quadetec.mobilego.presentation.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.viewmodel.jobs.TeamLoadJob;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import app.calllog.FollowUpRepository;

import kotlin.jvm.internal.Intrinsics;

@HiltViewModel
public final class TeamViewModel extends ViewModel {

    public final FollowUpRepository repo;

    public final MutableLiveData _teamList = new MutableLiveData();
    private final LiveData teamList = _teamList;

    @Inject
    public TeamViewModel(FollowUpRepository repo) {
        super();
        Intrinsics.checkNotNullParameter(repo, "repo");
        this.repo = repo;
    }

    public final LiveData getTeamList() {
        return teamList;
    }

    public final void loadTeams() {
        // The coroutine body TeamLoadJob receives this view model, which gives it access to repo and
        // _teamList.
        BuildersKt.launch(
                ViewModelKt.getViewModelScope(this),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new TeamLoadJob(this, null, 20)
        );
    }
}

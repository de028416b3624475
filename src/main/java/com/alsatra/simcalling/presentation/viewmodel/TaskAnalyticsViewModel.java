/*
 * Starts task analytics work for a caller-given scope and exposes the result as LiveData backed by
 * the public _taskAnalytics field, which starts with no value.
 */
package com.alsatra.simcalling.presentation.viewmodel;

import app.calls.recording.CoroutineStep;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import app.data.remote.TaskAnalyticsFetcher;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@HiltViewModel
public final class TaskAnalyticsViewModel extends ViewModel {
    public final TaskAnalyticsFetcher repository;
    private final LiveData taskAnalytics;
    public final MutableLiveData _taskAnalytics;

    public final LiveData getTaskAnalytics() {
        return this.taskAnalytics;
    }

    @Inject
    public TaskAnalyticsViewModel(TaskAnalyticsFetcher repository) {
        super();
        this.repository = repository;
        MutableLiveData taskAnalyticsData = new MutableLiveData();
        this._taskAnalytics = taskAnalyticsData;
        this.taskAnalytics = taskAnalyticsData;
    }

    public final void loadTaskAnalytics(String scope) {
        // scope goes unchanged to CoroutineStep with selector 24 (SessionViewModel's breakIn uses
        // 23); every call builds a new job, and nothing here cancels an earlier one.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineStep(this, scope, null, 24));
    }
}

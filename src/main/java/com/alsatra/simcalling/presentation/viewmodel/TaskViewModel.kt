/*
 * Keeps task lists, counts, escalations and completion results as LiveData, and launches job
 * objects that receive the view model so they can fill those fields. One job type loads both tasks
 * and escalations, and a boolean picks which.
 */
package com.alsatra.simcalling.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.viewmodel.jobs.TaskLoadJob
import kotlinx.coroutines.launch
import app.calls.listeners.CallActionCoroutine
import app.data.remote.TaskRepository

@HiltViewModel
class TaskViewModel @Inject constructor(
    val repository: TaskRepository,
) : ViewModel() {
    val _tasks = MutableLiveData<UiResult<List<Task>>>()
    val tasks: LiveData<UiResult<List<Task>>> = _tasks

    val _counts = MutableLiveData<TaskCounts?>()
    val counts: LiveData<TaskCounts?> = _counts

    /**
     * Starts as false, so observers receive false before any job sets a value.
     */
    val _canTeamQueue = MutableLiveData(false)
    val canTeamQueue: LiveData<Boolean> = _canTeamQueue

    val _escalations = MutableLiveData<UiResult<List<Escalation>>?>()
    val escalations: LiveData<UiResult<List<Escalation>>?> = _escalations

    val _completeResult = MutableLiveData<UiResult<MessageResponse>?>()
    val completeResult: LiveData<UiResult<MessageResponse>?> = _completeResult

    var currentQueue = "my_tasks"
    var teamScope: Boolean = false


    fun loadEscalations() {
        viewModelScope.launch(block = TaskLoadJob(this@TaskViewModel, true))
    }

    fun completeTask(id: Long) {
        viewModelScope.launch(block = CallActionCoroutine(this@TaskViewModel, id))
    }

    fun loadTasks(queue: String, team: Boolean = false) {
        // Queue and scope are stored before the job launches, so they match this request when the
        // job starts. For example, loadTasks("open", true) stores "team" and true, and
        // loadTasks("open") stores "open" and false.
        currentQueue = if (team) "team" else queue
        teamScope = team
        viewModelScope.launch(block = TaskLoadJob(this@TaskViewModel, false))
    }
}

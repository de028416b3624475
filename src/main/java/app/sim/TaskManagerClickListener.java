/*
 * Click handler for TaskManagerActivity: variant 0 puts the screen into escalation mode, and any
 * other value finishes the activity. Switching sets showingEscalations first, then points taskList
 * at escalationAdapter and asks the view model to load escalations, so results rendered for that
 * flag are accepted once they arrive.
 */
package app.sim;

import android.view.View;

import app.binding.SearchBarBinding;
import com.alsatra.simcalling.presentation.ui.screens.tasks.TaskManagerActivity;
import com.alsatra.simcalling.presentation.viewmodel.TaskViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class TaskManagerClickListener implements View.OnClickListener {

    // 0: switch to escalations, any other value: close the screen
    public final int variant;
    public final TaskManagerActivity activity;

    public TaskManagerClickListener(TaskManagerActivity taskManagerActivity, int variant) {
        this.variant = variant;
        this.activity = taskManagerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int variant = this.variant;
        TaskManagerActivity taskManagerActivity = this.activity;
        switch (variant) {
            default:
                int marker = TaskManagerActivity.INIT_MARKER;
                taskManagerActivity.finish();
                break;
            case 0:
                // The flag is set before the binding and view model are checked, so a missing
                // binding or viewModel throws with escalation mode already on.
                taskManagerActivity.showingEscalations = true;
                SearchBarBinding searchBarBinding = taskManagerActivity.binding;
                if (searchBarBinding != null) {
                    // taskList is repointed at escalationAdapter before the load starts, so the
                    // escalation rows appear in the same list view.
                    searchBarBinding.taskList.setAdapter(taskManagerActivity.escalationAdapter);
                    TaskViewModel taskViewModel = taskManagerActivity.viewModel;
                    if (taskViewModel != null) {
                        taskViewModel.loadEscalations();
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}

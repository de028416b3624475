/*
 * Maps values from TaskManagerActivity's sources onto its screen, with the variant choosing which
 * source a given instance serves. Variants 0 and 3 render UiResult states for the task list and
 * the escalation list into the same shared views (swipeRefresh, progressBar, emptyText, taskList),
 * and each acts only when showingEscalations matches its list, so both can stay attached while
 * just one draws. Loading shows the progress bar, a StatusResult hides it and either shows the
 * empty text or fills the matching adapter, and an ErrorResult toasts its message. The other
 * variants clear the search text, set the filter chips' visibility and report a task completion.
 */
package app.sim;

import android.widget.ProgressBar;
import android.widget.Toast;

import kotlin.NoWhenBranchMatchedException;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.SearchBarBinding;
import app.calls.util.CallHelpers;
import result.ErrorResult;
import app.result.LeadsLoadingState;
import app.result.StatusResult;
import com.alsatra.simcalling.presentation.viewmodel.UiResult;
import com.google.android.material.chip.Chip;
import com.alsatra.simcalling.presentation.ui.screens.tasks.TaskManagerActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

public final class TaskStateObserver implements Function1 {

    // 0: task list state, 1: clear search, 2: chip visibility, 3: escalation list state, any other value: completion result
    public final int variant;
    public final TaskManagerActivity activity;

    public TaskStateObserver(TaskManagerActivity taskManagerActivity, int variant) {
        this.variant = variant;
        this.activity = taskManagerActivity;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        int variant = this.variant;
        TaskManagerActivity taskManagerActivity = this.activity;
        switch (variant) {
            case 0:
                UiResult uiResult = (UiResult) obj;
                // Task results are dropped while escalations are shown, so a late task load cannot
                // overwrite the escalation list in the shared views.
                if (!taskManagerActivity.showingEscalations) {
                    // The pull-to-refresh spinner is stopped for every state, loading included,
                    // because the progress bar shows loading instead.
                    SearchBarBinding searchBarBinding = taskManagerActivity.binding;
                    if (searchBarBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((SwipeRefreshLayout) searchBarBinding.swipeRefresh).setRefreshing(false);
                    // Loading shows the progress bar and hides emptyText but leaves taskList as it
                    // was.
                    if (uiResult instanceof LeadsLoadingState) {
                        SearchBarBinding searchBarBinding2 = taskManagerActivity.binding;
                        if (searchBarBinding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        CallHelpers.show((ProgressBar) searchBarBinding2.progressBar);
                        SearchBarBinding searchBarBinding3 = taskManagerActivity.binding;
                        if (searchBarBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        CallHelpers.hide(searchBarBinding3.emptyText);
                    } else {
                        if (uiResult instanceof StatusResult) {
                            SearchBarBinding searchBarBinding4 = taskManagerActivity.binding;
                            if (searchBarBinding4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            CallHelpers.hide((ProgressBar) searchBarBinding4.progressBar);
                            List list = (List) ((StatusResult) uiResult).data;
                            if (list == null) {
                                list = EmptyList.INSTANCE;
                            }
                            // An empty list shows emptyText and hides taskList; a non-empty one
                            // does the reverse and passes the list to taskAdapter.
                            if (list.isEmpty()) {
                                SearchBarBinding searchBarBinding5 = taskManagerActivity.binding;
                                if (searchBarBinding5 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                CallHelpers.show(searchBarBinding5.emptyText);
                                SearchBarBinding searchBarBinding6 = taskManagerActivity.binding;
                                if (searchBarBinding6 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                CallHelpers.hide(searchBarBinding6.taskList);
                            } else {
                                SearchBarBinding searchBarBinding7 = taskManagerActivity.binding;
                                if (searchBarBinding7 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                CallHelpers.hide(searchBarBinding7.emptyText);
                                SearchBarBinding searchBarBinding8 = taskManagerActivity.binding;
                                if (searchBarBinding8 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                CallHelpers.show(searchBarBinding8.taskList);
                                taskManagerActivity.taskAdapter.submitList(list);
                            }
                        } else {
                            // Any UiResult type other than loading, status or error throws, so a
                            // new state type must be handled here.
                            if (!(uiResult instanceof ErrorResult)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            SearchBarBinding searchBarBinding9 = taskManagerActivity.binding;
                            if (searchBarBinding9 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            CallHelpers.hide((ProgressBar) searchBarBinding9.progressBar);
                            String str = ((ErrorResult) uiResult).message;
                            // A null error message falls back to "Error" in a short toast.
                            Toast.makeText(taskManagerActivity, str != null ? str : "Error", 0).show();
                        }
                    }
                }
                return Unit.INSTANCE;
            case 1:
                if (obj != null) {
                    throw new ClassCastException();
                }
                // Empties the search input; no other view is changed in this branch.
                SearchBarBinding searchBarBinding21 = taskManagerActivity.binding;
                if (searchBarBinding21 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                searchBarBinding21.searchInput.setText("");
                return Unit.INSTANCE;
            case 2:
                Boolean visible = (Boolean) obj;
                SearchBarBinding searchBarBinding10 = taskManagerActivity.binding;
                if (searchBarBinding10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Chip chip = (Chip) searchBarBinding10.chipHistory;
                // Both chips take their visibility from the same flag, so history and conversions
                // are always shown or hidden together; for example true shows both.
                chip.setVisibility(visible.booleanValue() ? 0 : 8);
                SearchBarBinding searchBarBinding11 = taskManagerActivity.binding;
                if (searchBarBinding11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Chip chip2 = (Chip) searchBarBinding11.chipConversions;
                chip2.setVisibility(!visible.booleanValue() ? 8 : 0);
                return Unit.INSTANCE;
            case 3:
                UiResult uiResult2 = (UiResult) obj;
                // Mirror of the task path for escalations: it acts only while showingEscalations
                // is true.
                if (taskManagerActivity.showingEscalations) {
                    SearchBarBinding searchBarBinding12 = taskManagerActivity.binding;
                    if (searchBarBinding12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((SwipeRefreshLayout) searchBarBinding12.swipeRefresh).setRefreshing(false);
                    // Loading here only shows the progress bar; unlike the task path, emptyText
                    // keeps its current state.
                    if (uiResult2 instanceof LeadsLoadingState) {
                        SearchBarBinding searchBarBinding13 = taskManagerActivity.binding;
                        if (searchBarBinding13 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        CallHelpers.show((ProgressBar) searchBarBinding13.progressBar);
                    } else {
                        if (uiResult2 instanceof StatusResult) {
                            SearchBarBinding searchBarBinding14 = taskManagerActivity.binding;
                            if (searchBarBinding14 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            CallHelpers.hide((ProgressBar) searchBarBinding14.progressBar);
                            List list2 = (List) ((StatusResult) uiResult2).data;
                            if (list2 == null) {
                                list2 = EmptyList.INSTANCE;
                            }
                            if (list2.isEmpty()) {
                                SearchBarBinding searchBarBinding15 = taskManagerActivity.binding;
                                if (searchBarBinding15 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                // The empty text is set to "No escalations" before it is shown.
                                searchBarBinding15.emptyText.setText("No escalations");
                                SearchBarBinding searchBarBinding16 = taskManagerActivity.binding;
                                if (searchBarBinding16 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                CallHelpers.show(searchBarBinding16.emptyText);
                                SearchBarBinding searchBarBinding17 = taskManagerActivity.binding;
                                if (searchBarBinding17 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                CallHelpers.hide(searchBarBinding17.taskList);
                            } else {
                                SearchBarBinding searchBarBinding18 = taskManagerActivity.binding;
                                if (searchBarBinding18 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                CallHelpers.hide(searchBarBinding18.emptyText);
                                SearchBarBinding searchBarBinding19 = taskManagerActivity.binding;
                                if (searchBarBinding19 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                CallHelpers.show(searchBarBinding19.taskList);
                                // The list goes to escalationAdapter, which taskList uses once
                                // escalation mode is on.
                                taskManagerActivity.escalationAdapter.submitList(list2);
                            }
                        } else {
                            if (!(uiResult2 instanceof ErrorResult)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            SearchBarBinding searchBarBinding20 = taskManagerActivity.binding;
                            if (searchBarBinding20 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            CallHelpers.hide((ProgressBar) searchBarBinding20.progressBar);
                            String str2 = ((ErrorResult) uiResult2).message;
                            Toast.makeText(taskManagerActivity, str2 != null ? str2 : "Error", 0).show();
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                UiResult it = (UiResult) obj;
                int marker = TaskManagerActivity.INIT_MARKER;
                // A StatusResult toasts "Task completed" and an ErrorResult toasts its message or
                // "Failed"; any other state, such as loading, shows nothing.
                if (it instanceof StatusResult) {
                    Toast.makeText(taskManagerActivity, "Task completed", 0).show();
                } else if (it instanceof ErrorResult) {
                    String str3 = ((ErrorResult) it).message;
                    Toast.makeText(taskManagerActivity, str3 == null ? "Failed" : str3, 0).show();
                }
                return Unit.INSTANCE;
        }
    }
}

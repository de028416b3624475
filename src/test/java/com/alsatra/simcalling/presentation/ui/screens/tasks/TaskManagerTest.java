package com.alsatra.simcalling.presentation.ui.screens.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsatra.simcalling.presentation.viewmodel.Task;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The task manager as a sales-task alert opens it (extra_initial_queue): the agent's queue, the
 * team queue and escalations by their chips, the search box, and completing a task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class TaskManagerTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(150);
        }
    }

    static TaskManagerActivity open(String queue) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskManagerActivity.class)
                .putExtra("extra_initial_queue", queue);
        TaskManagerActivity tasks = Robolectric.buildActivity(TaskManagerActivity.class, intent).setup().get();
        await(() -> tasks.taskAdapter.getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return tasks;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void queuesChipsSearchAndEscalations() throws Exception {
        Session.logIn();
        TaskManagerActivity tasks = open("my_tasks");
        assertEquals(3, tasks.taskAdapter.getItemCount());
        assertEquals("Arjun Rao", text(tasks.binding.taskList, 0, R.id.tvLeadName));
        // The due time reads as the app's other rows read times ("19 Dec 2026, 5:30 PM").
        org.junit.Assert.assertTrue(text(tasks.binding.taskList, 0, R.id.tvDue).matches("Due: \\d{2} \\w{3} \\d{4}, \\d{1,2}:\\d{2} [AP]M"));

        tasks.binding.chipHistory.performClick();
        await(() -> tasks.taskAdapter.getItemCount() == 4);
        assertEquals(4, tasks.taskAdapter.getItemCount());

        tasks.binding.searchInput.setText("sana");
        await(() -> tasks.taskAdapter.getCurrentList().size() == 1);
        assertEquals(1, tasks.taskAdapter.getCurrentList().size());

        tasks.binding.chipConversions.performClick();
        await(() -> tasks.escalationAdapter.getItemCount() > 0);
        assertEquals(1, tasks.escalationAdapter.getItemCount());

        // A task due a few minutes ago (today's midnight in the day's first minutes) is under Overdue.
        OffsetDateTime now = OffsetDateTime.now(ZoneId.of("Asia/Kolkata"));
        OffsetDateTime due = now.minusMinutes(5).isAfter(now.truncatedTo(ChronoUnit.DAYS)) ? now.minusMinutes(5) : now.truncatedTo(ChronoUnit.DAYS);
        LauncherApplication.server.addTask(505, "Nisha Pillai", "+919845000005", due.withNano(0).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        tasks.binding.searchInput.setText("");
        tasks.binding.chipOverdue.performClick();
        BooleanSupplier listed = () -> tasks.taskAdapter.getCurrentList().stream().anyMatch(t -> "Nisha Pillai".equals(((Task) t).getLeadName()));
        await(listed);
        assertTrue(listed.getAsBoolean());
    }

    @Test
    public void completingATaskTakesItOffTheQueue() throws Exception {
        Session.logIn();
        TaskManagerActivity tasks = open("my_tasks");
        tasks.binding.taskList.getChildAt(0).findViewById(R.id.btnComplete).performClick();
        await(() -> "Task completed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Task completed", ShadowToast.getTextOfLatestToast());
        // The list on screen reloads: Arjun Rao's task no longer shows as Pending with its Complete.
        await(() -> tasks.taskAdapter.getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tasks.taskAdapter.getItemCount());
        assertEquals("Meera Shah", text(tasks.binding.taskList, 0, R.id.tvLeadName));
        assertEquals(2, open("my_tasks").taskAdapter.getItemCount());
    }

    @Test
    public void callHistoryHubFetchesTheAgentsTaskAnalytics() throws Exception {
        com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity dashboard = Robolectric.buildActivity(
                com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity.class, Session.logIn()).setup().get();
        dashboard.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_call_history, 0);
        com.quadetec.mobilego.presentation.ui.screens.calls.CallHistoryHubActivity hub = Robolectric.buildActivity(
                com.quadetec.mobilego.presentation.ui.screens.calls.CallHistoryHubActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        await(() -> hub.getViewModel().getTaskAnalytics().getValue() != null);
        com.quadetec.mobilego.data.remote.models.response.TaskAnalyticsStatsResponse stats = hub.getViewModel().getTaskAnalytics().getValue();
        assertEquals(true, stats.getSuccess());
        assertEquals(Integer.valueOf(4), stats.getBreakdown().get("task_type").values().stream().reduce(0, Integer::sum));
    }
}

package com.quadetec.mobilego.presentation.ui.screens.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The call queue screen, reached from the dashboard's queue card after logging in, against the
 * server stand-in's seeded queue (two web call requests, two ended calls waiting for their
 * disposition).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class CallQueueTest {

    @Test
    public void queueShowsServerCallsAndPendingDispositionCard() throws Exception {
        CallQueueActivity queue = openQueue();
        RecyclerView list = queue.findViewById(R.id.recyclerViewCalls);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, queue.findViewById(R.id.cardPendingDisposition).getVisibility());
        assertTrue(((TextView) queue.findViewById(R.id.tvPendingDispositionSection)).getText().toString().contains("2"));
    }

    @Test
    public void pendingDispositionIsFilledAndLeavesTheQueue() throws Exception {
        CallQueueActivity queue = openQueue();
        queue.findViewById(R.id.btnCompleteDisposition).performClick();
        Intent toList = next(queue);
        assertEquals(PendingDispositionsActivity.class.getName(), toList.getComponent().getClassName());
        PendingDispositionsActivity pending = Robolectric.buildActivity(PendingDispositionsActivity.class, toList).setup().get();
        RecyclerView rows = pending.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        Intent toForm = next(pending);
        assertEquals(DispositionActivity.class.getName(), toForm.getComponent().getClassName());

        DispositionActivity form = Robolectric.buildActivity(DispositionActivity.class, toForm).setup().get();
        LinearLayout fields = form.findViewById(R.id.containerFormFields);
        waitFor(() -> form.fieldViews.size() == 2);
        assertEquals("Ravi Kumar", ((TextView) form.findViewById(R.id.callerNameText)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.callEndedAtText).getVisibility());
        // The header reads the server's end time as the app's displays do, in India Standard Time.
        String endedAt = ((com.quadetec.mobilego.data.remote.models.response.PendingDispositionInfo) pending.adapter.getCurrentList().get(0)).getEndedAt();
        assertEquals(form.getString(R.string.disposition_call_ended_at, com.quadetec.mobilego.util.CallerIdUtils.formatIstTimestamp(
                com.quadetec.mobilego.util.CallerIdUtils.parseEpochMillis(endedAt), "MMM d, yyyy h:mm a")),
                ((TextView) form.findViewById(R.id.callEndedAtText)).getText().toString());
        Spinner outcome = fields.findViewWithTag("primary_disposition");
        outcome.setSelection(1);
        ((EditText) fields.findViewWithTag("notes")).setText("Wants a demo on Monday");
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(form::isFinishing);

        CallQueueActivity again = Robolectric.buildActivity(CallQueueActivity.class).setup().get();
        waitFor(() -> ((TextView) again.findViewById(R.id.tvPendingDispositionSection)).getText().toString().contains("1"));
    }

    @Test
    public void dispositionWithoutOutcomeIsRefusedAndStaysOpen() throws Exception {
        Session.logIn();
        CallQueueActivity queue = Robolectric.buildActivity(CallQueueActivity.class).setup().get();
        waitFor(() -> queue.findViewById(R.id.cardPendingDisposition).getVisibility() == View.VISIBLE);
        queue.findViewById(R.id.btnCompleteDisposition).performClick();
        PendingDispositionsActivity pending = Robolectric.buildActivity(PendingDispositionsActivity.class, next(queue)).setup().get();
        RecyclerView rows = pending.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).performClick();
        DispositionActivity form = Robolectric.buildActivity(DispositionActivity.class, next(pending)).setup().get();
        waitFor(() -> form.fieldViews.size() == 2);
        View submit = form.findViewById(R.id.btnSubmit);
        submit.performClick();
        waitFor(submit::isEnabled);
        assertFalse(form.isFinishing());
    }

    @Test
    public void pendingListOpenedAloneLoadsFromTheServer() throws Exception {
        Session.logIn();
        PendingDispositionsActivity pending = Robolectric.buildActivity(PendingDispositionsActivity.class).setup().get();
        RecyclerView rows = pending.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Ravi Kumar", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void pendingListThatFailsToLoadSaysSo() throws Exception {
        Session.logIn();
        LauncherApplication.server.stop(); // the phone loses the server
        int toasts = ShadowToast.shownToastCount();
        PendingDispositionsActivity pending = Robolectric.buildActivity(PendingDispositionsActivity.class).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        assertFalse(pending.binding.swipeRefresh.isRefreshing());
    }

    public static CallQueueActivity openQueue() throws Exception {
        grantPermissions();
        Intent toDashboard = Session.logIn();
        assertNotNull(toDashboard);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, toDashboard).setup().get();
        dashboard.binding.cardQueue.performClick();
        Intent toQueue = next(dashboard);
        assertEquals(CallQueueActivity.class.getName(), toQueue.getComponent().getClassName());
        CallQueueActivity queue = Robolectric.buildActivity(CallQueueActivity.class, toQueue).setup().get();
        RecyclerView list = queue.findViewById(R.id.recyclerViewCalls);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return queue;
    }

    /** The agent has granted the runtime permissions the app asks for (calls, phone state, ...). */
    public static void grantPermissions() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(requested);
    }

    /** The next activity the given one starts, waiting for it. */
    public static Intent next(Activity activity) throws InterruptedException {
        Intent intent = Session.awaitStarted(activity);
        assertNotNull(activity.getClass().getSimpleName() + " started nothing", intent);
        return intent;
    }

    /** Runs the main looper (background work runs on real threads) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) return;
            Thread.sleep(150);
        }
        throw new AssertionError("condition not met");
    }
}

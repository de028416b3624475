package com.quadetec.mobilego.presentation.ui.screens.pca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallHistoryHubActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Call analysis: the hub's analysed calls (from the dashboard's call-history hub) and one call's analysis. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class PcaTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(150);
        }
    }

    /** Logs in, opens the call-history hub from the drawer and its PCA button, and waits for the rows. */
    static PcaHubActivity openHub() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
        dashboard.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_call_history, 0);
        CallHistoryHubActivity hub = Robolectric.buildActivity(CallHistoryHubActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // The hub's PCA line carries pca/stats, the day's figures: of the three analyses one is of today (QA 86), two of yesterday.
        await(() -> hub.binding.pcaSummaryText.getText().toString().contains("QA"));
        assertEquals(hub.getString(R.string.pca_stats_summary, 1, "86"), hub.binding.pcaSummaryText.getText().toString());
        hub.binding.btnHubPca.performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(PcaHubActivity.class.getName(), next.getComponent().getClassName());
        PcaHubActivity pca = Robolectric.buildActivity(PcaHubActivity.class, next).setup().get();
        RecyclerView rows = pca.binding.recyclerView;
        await(() -> rows.getChildCount() > 0);
        return pca;
    }

    @Test
    public void hubListsAnalysedCallsAndOpensOneWithItsTabs() throws Exception {
        PcaHubActivity hub = openHub();
        RecyclerView rows = hub.binding.recyclerView;
        assertEquals(3, rows.getAdapter().getItemCount());
        View first = rows.getChildAt(0);
        assertEquals("Ravi Kumar", ((TextView) first.findViewById(R.id.tvContact)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tvQa)).getText().toString().contains("86"));

        first.performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertNotNull("row tap opened nothing", open);
        PcaDetailActivity detail = Robolectric.buildActivity(PcaDetailActivity.class, open).setup().get();
        await(() -> detail.binding.pager.getAdapter() != null);
        assertEquals("Ravi Kumar · +91 98450 00003", detail.binding.title.getText().toString());
        assertEquals("Positive", detail.binding.sentiment.getText().toString());
        assertEquals(3, detail.binding.pager.getAdapter().getItemCount());
        assertEquals(3, detail.binding.tabs.getTabCount());
    }

    @Test
    public void pendingAnalysisClosesWithANotice() throws Exception {
        PcaHubActivity hub = openHub();
        RecyclerView rows = hub.binding.recyclerView;
        rows.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        PcaDetailActivity detail = Robolectric.buildActivity(PcaDetailActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        await(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals(detail.getString(R.string.pca_result_pending), ShadowToast.getTextOfLatestToast());
    }
}

package com.quadetec.mobilego.presentation.ui.screens.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** CRM leads from the dashboard drawer: the list, LSQ call logs, creating and editing a lead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class LeadsTest {

    /** Logs in, opens the dashboard and taps the drawer item; returns the screen it starts. */
    static Activity openFromDrawer(int itemId) throws Exception {
        Intent dashboardIntent = Session.logIn();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, dashboardIntent).setup().get();
        dashboard.binding.navigationView.getMenu().performIdentifierAction(itemId, 0);
        Intent next = Session.awaitStarted(dashboard);
        assertNotNull("the drawer item opened nothing", next);
        return start(next);
    }

    static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Idles the main looper until the condition holds (background calls run on real threads). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static void awaitShown(Activity activity, String text) throws InterruptedException {
        await("screen shows " + text, () -> shows(activity.getWindow().getDecorView(), text));
    }

    @Test
    public void drawerLeadsListsTheServersLeads() throws Exception {
        Activity leads = openFromDrawer(R.id.nav_leads);
        assertEquals(LeadsActivity.class, leads.getClass());
        awaitShown(leads, "Asha Rao");
        awaitShown(leads, "Vikram Shah");
    }

    @Test
    public void lsqLogRowOpensItsDisposition() throws Exception {
        LeadsActivity leads = (LeadsActivity) openFromDrawer(R.id.nav_lsq_logs);
        awaitShown(leads, "Asha Rao");
        RecyclerView list = leads.binding.recyclerViewLeads;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = Session.awaitStarted(leads);
        assertNotNull("the log opened nothing", next);
        assertTrue(next.getComponent().getClassName().endsWith("DispositionActivity"));
    }

    @Test
    public void newLeadFromACallIsSavedAndADuplicateTakesANote() throws Exception {
        Session.logIn();
        Intent fromCall = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LeadManageActivity.class)
                .putExtra("extra_name", "Meera Iyer").putExtra("extra_phone", "+919800000077");
        LeadManageActivity form = Robolectric.buildActivity(LeadManageActivity.class, fromCall).setup().get();
        await("form options loaded", () -> form.binding.statusDropdown.getText().length() > 0);
        form.binding.cancelButton.performClick();
        await("saved lead closes the form", form::isFinishing);

        LeadManageActivity again = Robolectric.buildActivity(LeadManageActivity.class, fromCall).setup().get();
        await("form options loaded", () -> again.binding.statusDropdown.getText().length() > 0);
        again.binding.cancelButton.performClick();
        await("duplicate card shown", () -> again.binding.cardDuplicatePhone.isShown());
        again.binding.etDuplicateNote.setText("Asked for a demo");
        again.binding.saveNoteButton.performClick();
        await("note saved", () -> !again.binding.cardDuplicatePhone.isShown());
        assertEquals(again.getString(R.string.lead_note_saved), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}

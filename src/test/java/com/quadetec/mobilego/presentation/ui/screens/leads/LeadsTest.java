package com.quadetec.mobilego.presentation.ui.screens.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.quadetec.mobilego.Screens.await;
import static com.quadetec.mobilego.Screens.awaitShown;
import static com.quadetec.mobilego.Screens.openFromDrawer;
import static com.quadetec.mobilego.Screens.start;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** CRM leads from the dashboard drawer: the list, LSQ call logs, creating and editing a lead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class LeadsTest {

    @Test
    public void drawerLeadsListsTheServersLeadsAndATapEditsOne() throws Exception {
        LeadsActivity leads = (LeadsActivity) openFromDrawer(R.id.nav_leads);
        awaitShown(leads, "Asha Rao");
        awaitShown(leads, "Vikram Shah");

        leads.binding.recyclerViewLeads.findViewHolderForAdapterPosition(0).itemView.performClick();
        LeadManageActivity form = (LeadManageActivity) start(Session.awaitStarted(leads));
        await("lead loaded", () -> "Rao Traders".equals(String.valueOf(form.binding.etCompany.getText())));
        // The lead's activities button opens the calls the server holds for its phone.
        form.binding.submitButton.performClick();
        Intent activities = com.quadetec.mobilego.Screens.awaitStartedMatching(i -> i.getComponent() != null
                && i.getComponent().getClassName().endsWith("ActivityDetailActivity"));
        assertNotNull("the activities button opened nothing", activities);
        awaitShown(start(activities), "Interested, call back");
        form.binding.etCompany.setText("Rao Exports");
        form.binding.cancelButton.performClick();
        await("saved lead closes the form", form::isFinishing);
        leads.loadLeads();
        awaitShown(leads, "Rao Exports");
    }

    @Test
    public void lsqLogRowOpensItsDisposition() throws Exception {
        LeadsActivity leads = (LeadsActivity) openFromDrawer(R.id.nav_lsq_logs);
        awaitShown(leads, "Ravi Kumar");
        RecyclerView list = leads.binding.recyclerViewLeads;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The screens below may still start other intents: the log's disposition is the one looked for.
        Intent next = com.quadetec.mobilego.Screens.awaitStartedMatching(i -> i.getComponent() != null
                && i.getComponent().getClassName().endsWith("DispositionActivity"));
        assertNotNull("the log opened no disposition", next);
        // LEAD-02: the log's call is one the server holds, ended and awaiting its disposition: its form loads.
        com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity form = (com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity) start(next);
        await("the log's call has its form", () -> form.fieldViews.size() == 2);
        assertEquals("Ravi Kumar", ((android.widget.TextView) form.findViewById(R.id.callerNameText)).getText().toString());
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
        // An empty note is not sent: the card asks for one.
        again.binding.saveNoteButton.performClick();
        assertEquals("Type a note to add to the existing lead", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        again.binding.etDuplicateNote.setText("Asked for a demo");
        again.binding.saveNoteButton.performClick();
        await("note saved", () -> !again.binding.cardDuplicatePhone.isShown());
        assertEquals(again.getString(R.string.lead_note_saved), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}

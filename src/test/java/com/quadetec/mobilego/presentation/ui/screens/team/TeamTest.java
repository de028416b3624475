package com.quadetec.mobilego.presentation.ui.screens.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The team screen from the dashboard's team tile: the team and its members, a member's detail, calling a member. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class TeamTest {

    /** Logs in, taps the dashboard's team tile and waits until the team's members are listed. */
    static TeamActivity openTeam() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
        dashboard.binding.cardMembers.performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), next.getComponent().getClassName());
        TeamActivity team = Robolectric.buildActivity(TeamActivity.class, next).setup().get();
        RecyclerView members = team.binding.membersRecycler;
        for (int i = 0; i < 100 && members.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(150);
        }
        assertTrue("no members listed", members.getChildCount() > 0);
        return team;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void teamShowsMembersLeadFirstAndOpensMemberDetail() throws Exception {
        TeamActivity team = openTeam();
        assertEquals("North Sales", team.binding.teamNameText.getText().toString());
        RecyclerView members = team.binding.membersRecycler;
        assertEquals(3, members.getAdapter().getItemCount());
        View lead = members.getChildAt(0);
        assertEquals("Priya Nair", text(lead, R.id.tvMemberName));
        assertEquals("Team Lead", text(lead, R.id.tvMemberRole));
        assertEquals(View.VISIBLE, lead.findViewById(R.id.tvTeamLeadBadge).getVisibility());
        assertEquals(View.GONE, members.getChildAt(1).findViewById(R.id.tvTeamLeadBadge).getVisibility());

        lead.performClick();
        Intent detail = shadowOf(team).getNextStartedActivity();
        assertNotNull("member tap opened nothing", detail);
        AgentDetailActivity agent = Robolectric.buildActivity(AgentDetailActivity.class, detail).setup().get();
        assertEquals("Priya Nair", agent.binding.agentName.getText().toString());
        assertEquals("Team lead", agent.binding.agentRole.getText().toString());
        assertEquals(21L, agent.agentId);
    }

    @Test
    public void callButtonCallsTheMember() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TeamActivity team = openTeam();
        team.binding.membersRecycler.getChildAt(1).findViewById(R.id.btnCallMember).performClick();
        Intent call = shadowOf(team).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+919845022222", call.getDataString());
    }
}

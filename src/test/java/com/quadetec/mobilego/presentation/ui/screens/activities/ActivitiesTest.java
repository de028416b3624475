package com.quadetec.mobilego.presentation.ui.screens.activities;

import static com.quadetec.mobilego.Screens.await;
import static com.quadetec.mobilego.Screens.awaitShown;
import static com.quadetec.mobilego.Screens.openFromDrawer;
import static com.quadetec.mobilego.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The activity timeline from the dashboard drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class ActivitiesTest {

    @Test
    public void drawerActivitiesShowsTheAgentsCalls() throws Exception {
        ActivitiesActivity activities = (ActivitiesActivity) openFromDrawer(R.id.nav_activities);
        awaitShown(activities, "Asha Rao");
    }
}

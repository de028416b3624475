package com.quadetec.mobilego.presentation.ui.screens.calls;

import static com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueTest.next;
import static com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Outbound-request settings, opened from Settings: saved on the server and shown again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class OutboundRequestConfigTest {

    @Test
    public void savedSettingsComeBackFromTheServer() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
        dashboard.binding.bottomNav.setSelectedItemId(R.id.bottom_nav_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next(dashboard)).setup().get();
        settings.binding.seventhButton.performClick();
        Intent toConfig = next(settings);
        assertEquals(OutboundRequestConfigActivity.class.getName(), toConfig.getComponent().getClassName());

        OutboundRequestConfigActivity config = Robolectric.buildActivity(OutboundRequestConfigActivity.class, toConfig).setup().get();
        EditText ring = config.findViewById(R.id.etRingSeconds);
        waitFor(() -> ring.getText().toString().equals("30"));
        ring.setText("45");
        ((EditText) config.findViewById(R.id.etRetryMinutes)).setText("10");
        ((SwitchMaterial) config.findViewById(R.id.switchAutoAccept)).setChecked(true);
        config.findViewById(R.id.btnSave).performClick();
        waitFor(config::isFinishing);

        OutboundRequestConfigActivity again = Robolectric.buildActivity(OutboundRequestConfigActivity.class).setup().get();
        EditText ringAgain = again.findViewById(R.id.etRingSeconds);
        waitFor(() -> ringAgain.getText().toString().equals("45"));
        assertEquals("10", ((EditText) again.findViewById(R.id.etRetryMinutes)).getText().toString());
        assertEquals(true, ((SwitchMaterial) again.findViewById(R.id.switchAutoAccept)).isChecked());
    }
}

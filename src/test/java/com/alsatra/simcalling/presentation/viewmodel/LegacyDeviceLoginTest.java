package com.alsatra.simcalling.presentation.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.result.StatusResult;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import result.ErrorResult;

/**
 * The legacy logins over the second API (SimCallingApi2): no screen of the app uses them, so the
 * view model is taken from the Hilt view-model map, as a screen would get it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class LegacyDeviceLoginTest {

    private static Object await(LiveData<?> data) throws InterruptedException {
        for (int i = 0; i < 100 && !(data.getValue() instanceof StatusResult || data.getValue() instanceof ErrorResult); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        return data.getValue();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void userLoginThenDeviceLoginWithItsToken() throws Exception {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DeviceViewModel viewModel = new ViewModelProvider(host).get(DeviceViewModel.class);

        viewModel.loginUser(Session.EMAIL, Session.PASSWORD);
        Object user = await(viewModel.getUserLoginResult());
        assertTrue("user login: " + user, user instanceof StatusResult);
        Map<String, Object> data = (Map<String, Object>) ((Map<String, Object>) ((StatusResult<?>) user).data).get("data");
        String token = (String) data.get("api_token");

        viewModel.loginDevice("5f1c0d2e9a7b3c41", token);
        Object device = await(viewModel.getLoginResult());
        assertTrue("device login: " + device, device instanceof StatusResult);
        Map<String, Object> deviceData = (Map<String, Object>) ((Map<String, Object>) ((StatusResult<?>) device).data).get("data");
        assertEquals(Boolean.TRUE, ((Map<String, Object>) ((StatusResult<?>) device).data).get("success"));
        assertTrue(deviceData.containsKey("api_token"));
        assertEquals("5f1c0d2e9a7b3c41", ((Map<String, Object>) deviceData.get("device")).get("device_identifier"));

        viewModel.loginDevice("5f1c0d2e9a7b3c41", "not-a-token");
        assertEquals("Login failed", ((ErrorResult) await(viewModel.getLoginResult())).message);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void registrationPublishesTheServersReply() throws Exception {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DeviceViewModel viewModel = new ViewModelProvider(host).get(DeviceViewModel.class);
        viewModel.registerDevice("Field phone", "7a2b9c4d1e0f3a56", "+919845022222", "Jio", "15", "Pixel 8", "2.4.36");
        Object result = await(viewModel.getRegistrationResult());
        assertTrue("registration: " + result, result instanceof StatusResult);
        Map<String, Object> data = (Map<String, Object>) ((Map<String, Object>) ((StatusResult<?>) result).data).get("data");
        assertEquals("7a2b9c4d1e0f3a56", ((Map<String, Object>) data.get("device")).get("device_identifier"));
    }

    @Test
    public void wrongPasswordPublishesTheServersMessage() throws Exception {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DeviceViewModel viewModel = new ViewModelProvider(host).get(DeviceViewModel.class);
        viewModel.loginUser(Session.EMAIL, "wrong");
        Object result = await(viewModel.getUserLoginResult());
        assertEquals("Login failed (HTTP 401)", ((ErrorResult) result).message);
    }
}

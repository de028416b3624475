package app.calllog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.di2.ActivityComponentImpl;
import app.prefs2.AppPreferences;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.data.remote.models.request.RemoveMissingRecordingItem;
import com.quadetec.mobilego.util.Resource;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A signed-in app whose API token was lost gets a new one before it calls the server again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class ApiTokenRefreshTest {

    @Test
    public void lostTokenIsRenewedBeforeTheRequest() throws Exception {
        Session.logIn();
        ActivityComponentImpl graph = (ActivityComponentImpl) ((LauncherApplication) RuntimeEnvironment.getApplication()).generatedComponent();
        AppPreferences prefs = (AppPreferences) graph.appPreferencesProvider.get();
        CallRepository repository = (CallRepository) graph.callRepositoryProvider.get();
        String lost = prefs.getApiToken();
        prefs.clearApiToken(); // e.g. the encrypted store was reset; the agent is still signed in
        List<RemoveMissingRecordingItem> items = List.of(new RemoveMissingRecordingItem("mobile_call_log", 5L, null));
        CompletableFuture<Object> removal = CompletableFuture.supplyAsync(() -> {
            try {
                return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> repository.removeMissingRecordings(items, "agent_removed", done));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        for (int i = 0; i < 100 && !removal.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        assertTrue(String.valueOf(removal.get()), removal.get() instanceof Resource.Success);
        assertFalse("a new token is stored", prefs.getApiToken().isBlank() || prefs.getApiToken().equals(lost));
        // The user session is renewed first; where that is refused, the device token.
        List<String> routes = LauncherApplication.server.routes;
        int renewed = Math.max(routes.lastIndexOf("POST auth/refresh-user-session"), routes.lastIndexOf("POST auth/refresh-device-token"));
        assertTrue(routes.toString(), renewed >= 0 && routes.lastIndexOf("POST calls/recordings/missing/remove") > renewed);
    }
}

package com.alsatra.simcalling.presentation.ui.screens.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telecom.Call;
import android.content.DialogInterface;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.Telecom;
import com.quadetec.mobilego.util.CallerIdUtils;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.recording.CallRecorder;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import telecom.calls.CallRegistry;

/**
 * The in-call jobs, played from telecom (the Telecom stand-in drives the app's CallService) after
 * logging in: the incoming screen, answering and rejecting, the active-call controls, the app's
 * own recording and what the end of a call reports to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class InCallTest {
    private static final String NUMBER = "5551234567";
    private final Application app = RuntimeEnvironment.getApplication();
    private Telecom telecom;

    @Before
    public void logInAndBindTelecom() throws Exception {
        // The call screens animate without end (ripples): frames come as the clock moves on.
        ShadowChoreographer.setPaused(true);
        // Telecom's calls outlive a test in the registry's static maps; each test starts with none.
        CallRegistry.callsByNumber.clear();
        CallRegistry.callsByIdentity.clear();
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE");
        Session.logIn();
        telecom = new Telecom();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ringingCallOpensIncomingScreenAndRejectTurnsItDown() throws Exception {
        telecom.ring(NUMBER);
        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), routed.getComponent().getClassName());
        IncomingCallActivity screen = Robolectric.buildActivity(IncomingCallActivity.class, routed).setup().get();
        assertTrue(screen.binding.tvCallerNumber.getText().toString().endsWith("(555) 123-4567"));
        // The message and WhatsApp buttons read whole, each on one line.
        idle();
        assertEquals(1, screen.binding.btnMessage.getLineCount());
        assertEquals(1, screen.binding.btnWhatsApp.getLineCount());
        screen.binding.btnReject.performClick();
        assertTrue(telecom.commands.contains("reject"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void answeredCallIsRecordedAndReportedWhenHungUp() throws Exception {
        voiceOnTheLine();
        // The company has paused uploads: the server refuses the call's recording at first.
        LauncherApplication.server.recordingUploadsPaused = true;
        telecom.ring(NUMBER);
        IncomingCallActivity incoming = Robolectric.buildActivity(IncomingCallActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The incoming screen logs the call (calls/log) and caches its row id.
        await(() -> CallerIdUtils.cachedRowIdFor(NUMBER) > 0);
        long rowId = CallerIdUtils.cachedRowIdFor(NUMBER);
        incoming.binding.zoneAccept.performClick();
        assertTrue(telecom.commands.contains("answer"));
        Intent next = shadowOf(incoming).getNextStartedActivity();
        assertEquals(ActiveCallActivity.class.getName(), next.getComponent().getClassName());

        ActiveCallActivity screen = Robolectric.buildActivity(ActiveCallActivity.class, next).setup().get();
        await(() -> screen.isRecording);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvRecordingIndicator).getVisibility());
        CallRecorder recorder = screen.getRecordingService();
        Thread.sleep(300);

        screen.findViewById(R.id.btnEndCall).performClick();
        assertTrue(telecom.commands.contains("disconnect"));
        await(() -> LauncherApplication.server.routes.contains("PUT calls/log/" + rowId + "/status"));
        assertTrue(LauncherApplication.server.routes.contains("POST calls/log/" + rowId + "/recording/upload"));
        File wav = new File(recorder.getBrandRecordingsFolder(), recorder.getFileName());
        assertTrue(wav.getName().endsWith(".wav") && wav.length() > 44);
        assertTrue(screen.isFinishing());

        // The refused recording waits in the upload queue; the retry worker sends it once the
        // server takes recordings again.
        app.calllog.CallRepository calls = screen.mobileCallRepository;
        await(() -> queued(calls) == 1);
        LauncherApplication.server.recordingUploadsPaused = false;
        com.google.common.util.concurrent.ListenableFuture<androidx.work.ListenableWorker.Result> retry = androidx.work.testing.TestListenableWorkerBuilder
                .from(app, com.quadetec.mobilego.worker.RecordingUploadRetryWorker.class)
                .setWorkerFactory(((com.quadetec.mobilego.SimCallingApplication) app).getWorkManagerConfiguration().getWorkerFactory()).build().startWork();
        await(retry::isDone);
        String url = LauncherApplication.serverUrl + "recordings/call_log_" + rowId + ".audio";
        assertEquals(url, BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.fetchRecordingUrl(rowId, c)));

        // ACT-03: the call's activity carries the uploaded recording, and the activity detail plays it.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(30_000, 0));
        androidx.fragment.app.FragmentActivity detail = Robolectric.buildActivity(com.quadetec.mobilego.presentation.ui.screens.activities.ActivityDetailActivity.class,
                new Intent(app, com.quadetec.mobilego.presentation.ui.screens.activities.ActivityDetailActivity.class).putExtra("extra_lead_phone", NUMBER)).setup().get();
        String play = detail.getString(R.string.play_recording);
        await(() -> com.quadetec.mobilego.presentation.ui.screens.dialer.DialerTest.button(detail.getWindow().getDecorView(), play) != null);
        com.quadetec.mobilego.presentation.ui.screens.dialer.DialerTest.button(detail.getWindow().getDecorView(), play).performClick();
        idle();
        app.calllog2.RecordingPlayerDialogFragment dialog = (app.calllog2.RecordingPlayerDialogFragment)
                detail.getSupportFragmentManager().findFragmentByTag("RecordingPlayerDialog");
        await(() -> dialog.mediaPlayer != null && dialog.mediaPlayer.isPlaying());
        assertEquals("call_log_" + rowId + ".audio", dialog.binding.tvRecordingTitle.getText().toString());
    }

    public static int queued(app.calllog.CallRepository calls) {
        try {
            return (Integer) BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.fetchPendingUploads(c));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void activeCallControlsReachTelecom() throws Exception {
        Call call = telecom.dial(NUMBER);
        ActiveCallActivity screen = Robolectric.buildActivity(ActiveCallActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(NUMBER, ((TextView) screen.findViewById(R.id.tvCallerName)).getText().toString());
        telecom.setState(call, Call.STATE_ACTIVE);
        idle();
        assertTrue(screen.callActive);

        screen.findViewById(R.id.btnMute).performClick();
        assertTrue(telecom.service.getCallAudioState().isMuted());
        // CALL-07: the screen fetched the server's audio profiles; hold plays the cached hold tone
        // (Robolectric's MediaPlayer is told the file's length, as the device's decoder would).
        java.io.File tone = new java.io.File(app.getFilesDir(), "call_audio_profiles/hold.dat");
        await(() -> tone.length() > 44);
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(tone.getAbsolutePath()), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        screen.findViewById(R.id.btnHold).performClick();
        idle();
        assertTrue(telecom.commands.contains("hold"));
        assertTrue(screen.getCallAudioProfileService().holdPlayer.isPlaying());
        assertEquals("Resume", ((TextView) screen.findViewById(R.id.btnHold)).getText().toString());
        screen.findViewById(R.id.btnHold).performClick();
        idle();
        assertTrue(telecom.commands.contains("unhold"));
        screen.findViewById(R.id.btnKeypad).performClick();
        assertNotNull(screen.dialog);
        screen.dialog.findViewById(R.id.btnDtmf5).performClick();
        assertTrue(telecom.commands.contains("dtmf 5"));
    }

    @Test
    public void transferDialsTheNewNumberThenHangsUp() throws Exception {
        Call call = telecom.dial(NUMBER);
        ActiveCallActivity screen = Robolectric.buildActivity(ActiveCallActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        telecom.setState(call, Call.STATE_ACTIVE);
        idle();
        screen.findViewById(R.id.btnMore).performClick();
        AlertDialog more = (AlertDialog) ShadowDialog.getLatestDialog();
        more.getListView().performItemClick(null, 0, 0);
        AlertDialog transfer = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = find(transfer.getWindow().getDecorView(), EditText.class);
        input.setText("5559876543");
        transfer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TelecomManager telecomManager = app.getSystemService(TelecomManager.class);
        assertEquals("5559876543", shadowOf(telecomManager).getLastOutgoingCall().address.getSchemeSpecificPart());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(telecom.commands.contains("disconnect"));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The OPPO-family recorder path: AudioRecord frames (a voice on the line) streamed into a WAV file. */
    public static void voiceOnTheLine() {
        ShadowBuild.setManufacturer("OPPO");
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) data[offset + i] = (short) (i % 2 == 0 ? 3000 : -3000);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(150);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}

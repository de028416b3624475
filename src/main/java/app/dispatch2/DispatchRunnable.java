/*
 * Wraps one deferred action in a Runnable made of an int code and two untyped slots, target and
 * payload. When run, the switch casts both slots to the types that code expects and then acts. The
 * actions include delivering a font, notifying listeners, updating call and caller-ID screens,
 * completing tasks, returning a barcode scan result, and running a task under thread settings.
 * Callers create an instance with a matching code and object pair and post it to whatever thread
 * must run it. The switch is the only place that decides what the slots mean, so a mismatched pair
 * fails with ClassCastException when run, not at construction.
 */
package app.dispatch2;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.os.Process;
import android.os.StrictMode;
import android.telecom.Call;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.work.WorkManager;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.StartStopToken;

import app.dashboard.CampaignLeadItem;

import app.binding.ToolbarListBinding;
import app.calllog2.RecentCallsFragment;
import app.calls.listeners.IncomingCallTimerRunnable;
import kotlin.collections.CollectionsKt;
import app.recording.CallAudioProfiles;
import com.journeyapps.barcodescanner.BarcodeResult;
import app.scanner.ImageFrame;
import androidx.work.impl.constraints.ConstraintListener;

import androidx.work.impl.WorkLauncher;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.data.remote.models.response.FollowUpDueItem;
import com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignLeadsActivity;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;
import com.quadetec.mobilego.presentation.ui.screens.engage.EngageChatActivity;
import com.quadetec.mobilego.service.CallRecordingMonitorService;
import com.quadetec.mobilego.util.CallerIdOverlay;
import com.quadetec.mobilego.util.CallerIdOverlay2;
import com.quadetec.mobilego.util.CallerIdResult;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.CallRow;
import com.quadetec.mobilego.util.ListItem;
import com.quadetec.mobilego.util.ScheduledTaskInvoker;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;
import com.pusher.client.channel.impl.BaseChannel;
import com.pusher.client.channel.impl.ChannelManager;
import com.pusher.client.channel.impl.InternalChannel;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.connection.websocket.WebSocketConnection;
import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;
import com.alsatra.simcalling.presentation.ui.screens.calls.IncomingCallActivity;

import androidx.room.TransactionExecutor;


import androidx.core.content.res.ResourcesCompat.FontCallback;

import app.scanner.image.LuminanceData;

import javax.inject.Provider;
import java.util.concurrent.Callable;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import telecom.calls.CallRegistry;
import app.components.ProviderQueue;
import app.components.SetOnce;
import app.threads.ThreadConfig;
import kotlin.jvm.functions.Function0;
import com.google.firebase.inject.Deferred;
import com.pusher.client.channel.PrivateChannelEventListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the branch in run; the meaning and expected types of target and payload depend
     * entirely on this value.
     */
    public final int type;
    public final Object target;
    public final Object payload;

    /**
     * Stores the three values and nothing else; no cast or check happens until run, so a bad pair
     * is only detected on the executing thread.
     */
    public DispatchRunnable(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Codes 0 to 28 have their own branches; any other value falls to default, which treats
        // the pair as thread settings plus a task.
        switch (type) {
            case 0:
                ((FontCallback) target).onFontRetrieved((Typeface) payload);
                return;
            case 1: {
                List notifier = (List) target;
                WorkGenerationalId state = (WorkGenerationalId) payload;
                // Iterating while holding the list's own lock keeps code that changes the list
                // under the same lock from altering it mid-loop; every listener receives false as
                // the second argument.
                synchronized (notifier) {
                    List listeners = notifier;
                    for (Object l : listeners) ((ExecutionListener) l).onExecuted(state, false);
                }
                return;
            }
            case 2:
                ((WorkLauncher) target).stopWork((StartStopToken) payload, 3);
                return;
            case 3: {
                Context ctx = (Context) target;
                CallerIdResult result = (CallerIdResult) payload;
                View overlayView = CallerIdOverlay.overlayView;
                // Nothing happens unless an overlay view is already showing; this branch only
                // swaps content inside an existing overlay window.
                if (overlayView == null) return;
                // Earlier timers are cancelled first so a dismiss or timeout scheduled for the
                // previous overlay state cannot fire on the missed-call view.
                CallerIdOverlay.cancelTimers();
                Objects.requireNonNull(ctx);
                CallerIdOverlay2.showMissedCall(ctx, overlayView, result, (Function0) new ScheduledTaskInvoker(ctx, 2), (Function0) new ScheduledTaskInvoker(ctx, 3));
                // Dismiss and timeout are both set to 60000 ms, so the missed-call view lasts one
                // minute from the switch.
                CallerIdOverlay.scheduleDismiss(ctx, 60000L);
                CallerIdOverlay.scheduleTimeout(60000L);
                Log.d("CallerIdOverlay", "window overlay switched to missed for ".concat(result.phoneNumber));
                return;
            }
            case 4:
                ((SubscriptionEventListener) target).onEvent((PusherEvent) payload);
                return;
            case 5:
                ((PrivateChannelEventListener) ((InternalChannel) target).getEventListener()).onAuthenticationFailure(((Exception) payload).getMessage(), (Exception) payload);
                return;
            case 6:
                ((ConnectionEventListener) target).onConnectionStateChange((ConnectionStateChange) payload);
                return;
            case 7:
                ((WebSocketConnection) target).onError((Exception) payload);
                return;
            case 8: {
                String callerNumber = (String) target;
                CallRecordingMonitorService service = (CallRecordingMonitorService) payload;
                // The cached number and row id are cleared only when they belong to this caller,
                // so a cache held for another call survives; -1 marks that no row is cached.
                if (Objects.equals(CallerIdUtils.cachedNumber, callerNumber)) {
                    CallerIdUtils.cachedNumber = null;
                    CallerIdUtils.cachedRowId = -1L;
                }
                // The recording check runs whether or not the cache was cleared.
                CallRecordingMonitorService.checkRecordingState(service);
                return;
            }
            case 9: {
                TransactionExecutor lockGuard = (TransactionExecutor) target;
                Runnable command = (Runnable) payload;
                Objects.requireNonNull(lockGuard);
                // The finally block makes scheduleNext run even if the command throws, so the
                // guard still moves to its next item while the exception still propagates; case 12
                // does the same with the slots swapped.
                try {
                    command.run();
                    return;
                } finally {
                    lockGuard.scheduleNext();
                }
            }
            case 10: {
                Iterable stateChangeListeners = (List) target;
                ConstraintTracker ownerTracker = (ConstraintTracker) payload;
                for (ConstraintListener listener : (Iterable<ConstraintListener>) stateChangeListeners) {
                    // currentState is read again for every listener, so a listener that changes
                    // the tracker affects what later listeners receive.
                    listener.onConstraintChanged(ownerTracker.getState());
                }
                return;
            }
            case 11: {
                AlertActivity alertActivity = (AlertActivity) target;
                FollowUpDueItem dueItem = (FollowUpDueItem) payload;
                Objects.requireNonNull(alertActivity);
                // The key joins lead id and due time; lead 42 due at 10:00 gives "42_10:00". A
                // repeated poll of the same item is ignored, but a new due time for the same lead
                // shows a new alert.
                String alertKey = dueItem.getCampaignLeadId() + "_" + dueItem.getDueAt();
                if (!Objects.equals(alertKey, alertActivity.lastAlertKey)) {
                    alertActivity.lastAlertKey = alertKey;
                    alertActivity.showAlert(dueItem);
                }
                return;
            }
            case 12: {
                Runnable runnable = (Runnable) target;
                TransactionExecutor runnableLock = (TransactionExecutor) payload;
                try {
                    runnable.run();
                    return;
                } finally {
                    runnableLock.scheduleNext();
                }
            }
            case 13: {
                WorkManager tracker = (WorkManager) target;
                UUID uuid = (UUID) payload;
                tracker.cancelWorkById(uuid);
                return;
            }
            case 14: {
                CampaignLeadsActivity campaignLeadsActivity = (CampaignLeadsActivity) target;
                CampaignLeadItem leadItem = (CampaignLeadItem) payload;
                campaignLeadsActivity.openLead(leadItem);
                return;
            }
            case 15: {
                FirebaseMessaging messaging = (FirebaseMessaging) target;
                TaskCompletionSource tcs = (TaskCompletionSource) payload;
                try {
                    // messaging.a() runs on this thread; any exception goes into the task instead
                    // of escaping run, so waiters see a failed task, not a crash.
                    tcs.setResult(Tasks.await(messaging.getToken()));
                } catch (Exception e) {
                    tcs.setException(e);
                }
                return;
            }
            case 16: {
                Callable completable = (Callable) target;
                TaskCompletionSource tcs = (TaskCompletionSource) payload;
                try {
                    // Same routing as case 15: the completable's result, or the exception from
                    // getResult, is what completes the task.
                    tcs.setResult(completable.call());
                } catch (Exception e) {
                    tcs.setException(e);
                }
                return;
            }
            case 17: {
                String reason = (String) target;
                ActiveCallActivity activity = (ActiveCallActivity) payload;
                Log.d("ActiveCallActivity", "telecom gone (" + reason + ")");
                // Completion is sent only if this screen has not already ended the call and the
                // registry reports zero calls, so telecom dropping one call while another remains
                // does not end the screen.
                if (!activity.callEnded && CallRegistry.getCallCount() == 0) {
                    activity.sendCompletedStatus();
                }
                return;
            }
            case 18: {
                ActiveCallActivity activeCallActivity = (ActiveCallActivity) target;
                Call call = (Call) payload;
                activeCallActivity.isOnHold = false;
                // The call timer is started only the first time this runs with pendingUnused set;
                // clearing the flag keeps later unhold events from starting it again.
                if (activeCallActivity.pendingUnused) {
                    activeCallActivity.pendingUnused = false;
                    activeCallActivity.startCallTimer();
                }
                activeCallActivity.updateCallState();
                CallAudioProfiles audioProfiles = activeCallActivity.getCallAudioProfileService();
                boolean isConference = false;
                try {
                    // A call with at least one child counts as a conference; null, an empty
                    // collection or any exception counts as not one, and the tone setting follows.
                    Collection<Call> children = call.getChildren();
                    isConference = !(children == null || children.isEmpty());
                } catch (Exception e) {
                    // treated as not a conference
                }
                audioProfiles.setConferenceToneEnabled(isConference);
                return;
            }
            case 19: {
                ActiveCallActivity activeCallActivity2 = (ActiveCallActivity) target;
                Exception e3 = (Exception) payload;
                // Resetting both flags lets a new recording attempt begin after this failure.
                activeCallActivity2.recordingStarting = false;
                activeCallActivity2.recordingQueued = false;
                Toast.makeText(activeCallActivity2, "Failed to start recording: " + e3.getMessage(), 0).show();
                return;
            }
            case 20: {
                IncomingCallActivity activity2 = (IncomingCallActivity) target;
                String reason2 = (String) payload;
                // The close is skipped once the screen has gone active or is already finishing, so
                // a late telecom-gone signal cannot close a call that was just answered.
                if (activity2.active || activity2.isFinishing()) return;
                Log.d("IncomingCallActivity", "telecom gone (" + reason2 + ") — closing incoming UI");
                activity2.clearCallStateAndFinish();
                return;
            }
            case 21: {
                MaterialCardView buttonView = (MaterialCardView) target;
                IncomingCallActivity activity3 = (IncomingCallActivity) payload;
                // The button scales back to full size over 600 ms, and only when the animation
                // ends is IncomingCallTimerRunnable with code 1 run.
                buttonView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(600L).withEndAction(new IncomingCallTimerRunnable(activity3, 1)).start();
                return;
            }
            case 22:
                ((ContactCallHistoryActivity) target).showCall((CallLogResponse) payload);
                return;
            case 23: {
                RecentCallsFragment fragment = (RecentCallsFragment) target;
                Collection items = (Collection) payload;
                // Both an attached fragment and a live binding are needed for the view updates
                // below, so the update is dropped if either is gone.
                if (!fragment.isAdded() || fragment.binding == null) return;
                int callCount = 0;
                if (!items.isEmpty()) {
                    Iterator iterator2 = items.iterator();
                    while (iterator2.hasNext()) {
                        // Only CallRow items are counted; the branch after the increment fires
                        // only if the count wraps below zero. Five items of which three are
                        // CallRow give a count of 3.
                        if (((ListItem) iterator2.next()) instanceof CallRow && ++callCount < 0) {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                // Loading visibility depends on the call count alone, while the scroll to top
                // happens whenever the list is non-empty, even when it holds no CallRow.
                fragment.updateLoadingVisibility(callCount);
                if (!items.isEmpty()) {
                    fragment.scrollListToTop();
                    return;
                }
                return;
            }
            case 24: {
                List messages = (List) target;
                EngageChatActivity activity4 = (EngageChatActivity) payload;
                Objects.requireNonNull(messages);
                // An empty list skips the scroll because there is no last index to reach;
                // onMessagesUpdated runs in both cases.
                if (!messages.isEmpty()) {
                    ToolbarListBinding toolbarListBinding = activity4.binding;
                    toolbarListBinding.recyclerView.scrollToPosition(CollectionsKt.getLastIndex(messages));
                }
                activity4.updateViews();
                return;
            }
            case 25: {
                CaptureActivity capture = (CaptureActivity) target;
                BarcodeResult decodeResult = (BarcodeResult) payload;
                Result rawResult = decodeResult.getResult();
                String savedImagePath = null;
                // With saving on, the luminance buffer is compressed to JPEG at quality 90 over
                // the full frame, decoded at half size (inSampleSize 2 turns 1280x720 into
                // 640x360), rotated by frame.offset degrees when that is non-zero, and written at
                // quality 100 to a temporary file in the cache directory.
                if (capture.getIntent().getBooleanExtra("BARCODE_IMAGE_ENABLED", false)) {
                    Bitmap bitmap = decodeResult.getBitmap();
                    try {
                        File file = File.createTempFile("barcodeimage", ".jpg", capture.getCacheDir());
                        FileOutputStream out = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        savedImagePath = file.getAbsolutePath();
                    } catch (IOException e5) {
                        Log.w("j", "Unable to create temporary file and store bitmap! " + e5);
                    }
                }
                // The result intent always carries the text and format; raw bytes, metadata extras
                // and the image path are added only when present.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);
                intent.putExtra("SCAN_RESULT", rawResult.getText());
                intent.putExtra("SCAN_RESULT_FORMAT", rawResult.getBarcodeFormat().toString());
                byte[] rawBytes = rawResult.getRawBytes();
                // Null and empty byte arrays are both left out, so the reader never gets a
                // zero-length bytes extra.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map<ResultMetadataType, Object> metadata = rawResult.getResultMetadata();
                if (metadata != null) {
                    if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(ResultMetadataType.UPC_EAN_EXTENSION).toString());
                    }
                    Number orientation = (Number) metadata.get(ResultMetadataType.ORIENTATION);
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                    }
                    String ecLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                    if (ecLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel);
                    }
                    Iterable byteSegments = (Iterable) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                    if (byteSegments != null) {
                        int i4 = 0;
                        Iterator iterator3 = byteSegments.iterator();
                        while (iterator3.hasNext()) {
                            byte[] byteSegment = (byte[]) iterator3.next();
                            // Segments are numbered from 0 in iteration order, giving
                            // SCAN_RESULT_BYTE_SEGMENTS_0, then _1, and so on.
                            String key = "SCAN_RESULT_BYTE_SEGMENTS_" + i4;
                            intent.putExtra(key, byteSegment);
                            i4++;
                        }
                    }
                }
                if (savedImagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", savedImagePath);
                }
                // The result is set on the capture activity before the host finishes, so the
                // caller receives this intent when the screen closes.
                capture.setResult(-1, intent);
                capture.finish();
                return;
            }
            case 26: {
                SetOnce setOnce = (SetOnce) target;
                Provider provider = (Provider) payload;
                // A provider can be stored only while the field still holds the UNINITIALIZED
                // marker, so a second call throws.
                if (setOnce.provider != SetOnce.UNINITIALIZED) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Deferred.DeferredHandler value;
                // Under the object's lock, the held value is taken and cleared and the provider
                // stored in one step, so other code using the same lock sees either the old or the
                // new state, never a mix.
                synchronized (setOnce) {
                    value = setOnce.value;
                    setOnce.value = null;
                    setOnce.provider = provider;
                }
                Objects.requireNonNull(value);
                value.handle(provider::get);
                return;
            }
            case 27: {
                ProviderQueue queue = (ProviderQueue) target;
                Provider provider2 = (Provider) payload;
                synchronized (queue) {
                    // While values is null the provider is queued in pending; once values exists,
                    // each provider is resolved at once with get() and its result appended, all
                    // under the queue's lock.
                    if (queue.values == null) {
                        queue.pending.add(provider2);
                    } else {
                        queue.values.add(provider2.get());
                    }
                }
                return;
            }
            case 28: {
                JobInfoSchedulerService service2 = (JobInfoSchedulerService) target;
                JobParameters parameters = (JobParameters) payload;
                // Passing false tells JobScheduler that the job is done and should not be
                // rescheduled.
                service2.jobFinished(parameters, false);
                return;
            }
            default: {
                ThreadConfig threadDetails = (ThreadConfig) target;
                Runnable task = (Runnable) payload;
                // Priority and the optional StrictMode policy are applied to the current thread
                // before the task runs; nothing here restores them afterwards, so they stay on the
                // thread.
                Process.setThreadPriority(threadDetails.priority);
                StrictMode.ThreadPolicy threadPolicy = threadDetails.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                task.run();
                return;
            }
        }
    }
}

/*
 * Reports a call that CallRecordingMonitorService watched once its end is confirmed (CallEndedTask
 * mode 0 launches it on the service's scope with the call's length in seconds and the end time in
 * UTC ISO form). It sends the call's status - "completed" when it was answered, else
 * "no_answer" - with the length and the start and end times: a SIM call through the SIM call
 * status, a mobile call log through its call-log status. Then, when a recording was captured and
 * is on disk, it uploads the recording for the call. A failed status update does not stop the
 * upload; failures are logged and go no further.
 */
package app.recording;

import android.util.Log;

import androidx.lifecycle.DispositionUpdateCoroutineKt;

import com.quadetec.mobilego.service.CallRecordingMonitorService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CallEndReportTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private static final String TAG = "CallRecordingMonitor";

    public int label;
    public final int elapsedSeconds;
    public final CallRecordingMonitorService monitor;
    public final String endedAt;

    public CallEndReportTask(int elapsedSeconds, CallRecordingMonitorService monitor, String endedAt, Continuation continuation) {
        super(2, continuation);
        this.elapsedSeconds = elapsedSeconds;
        this.monitor = monitor;
        this.endedAt = endedAt;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        return new CallEndReportTask(elapsedSeconds, monitor, endedAt, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((CallEndReportTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    /** The start of the call in the same form as endedAt: the answer time, else the dial time. */
    private String startedAt() {
        long start = monitor.answeredAtMillis > 0L ? monitor.answeredAtMillis : monitor.placedAtMillis;
        if (start <= 0L) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(start));
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                String status = monitor.callAnswered ? "completed" : "no_answer";
                String phone = CallRecordingMonitorService.resolveCallerNumber(monitor);
                File file = monitor.recordingFile;
                label = 1;
                Object sent;
                try {
                    if (monitor.simCallId > 0L) {
                        sent = monitor.repository.updateCallStatus(monitor.simCallId, status, monitor.callType,
                                Integer.valueOf(elapsedSeconds), endedAt, startedAt(), null,
                                Boolean.valueOf(file != null), false, phone, this);
                    } else if (monitor.callLogId > 0L) {
                        sent = monitor.repository.updateCallDetails(monitor.callLogId, status,
                                Integer.valueOf(elapsedSeconds), endedAt, startedAt(), monitor.callType, null, null, null, this);
                    } else {
                        sent = null;
                    }
                } catch (Exception e) {
                    Log.w(TAG, "Call status not sent: " + e.getMessage());
                    sent = null;
                }
                if (sent == suspended) {
                    return suspended;
                }
                return upload();
            }
            case 1:
                // A failed status update is only logged; the recording still goes up.
                if (result instanceof kotlin.Result.Failure) {
                    Log.w(TAG, "Call status not sent: " + ((kotlin.Result.Failure) result).exception.getMessage());
                }
                return upload();
            case 2:
                if (result instanceof kotlin.Result.Failure) {
                    Log.w(TAG, "Recording upload failed: " + ((kotlin.Result.Failure) result).exception.getMessage());
                }
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /** Uploads the captured recording of the call, if there is one on disk. */
    private Object upload() {
        File file = monitor.recordingFile;
        if (file == null || !file.exists() || file.length() == 0L || monitor.currentCallId <= 0L) {
            return Unit.INSTANCE;
        }
        label = 2;
        Object uploaded;
        try {
            uploaded = DispositionUpdateCoroutineKt.uploadCallRecording(monitor, file, "app", elapsedSeconds, null, this);
        } catch (Exception e) {
            Log.w(TAG, "Recording upload failed: " + e.getMessage());
            return Unit.INSTANCE;
        }
        if (uploaded == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return uploaded;
        }
        return Unit.INSTANCE;
    }
}

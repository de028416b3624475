/*
 * Runnable for the monitor service with two modes. Mode 0 opens the disposition screen for a
 * mobile call log id. Any other mode starts recording if the call is active and no start has yet
 * succeeded.
 */
package app.recording;

import android.util.Log;

import com.quadetec.mobilego.service.CallRecordingMonitorService;
import com.quadetec.mobilego.util.CallerIdHelper;

public final class RecordingStartTask implements Runnable {

    public final int mode;
    public final CallRecordingMonitorService monitor;
    public final long recordId;
    /**
     * In mode 0 this is passed to launchDisposition in the slot where CallRecordingMonitorTask
     * mode 2 passes the phone number; in the other mode it only labels the log line.
     */
    public final String callType;

    public RecordingStartTask(CallRecordingMonitorService callRecordingMonitorService, long j, String str, int i) {
        this.mode = i;
        this.monitor = callRecordingMonitorService;
        this.recordId = j;
        this.callType = str;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                int i = CallRecordingMonitorService.IDLE_STATE;
                CallerIdHelper callerIdHelper = CallerIdHelper.INSTANCE;
                CallRecordingMonitorService monitor = this.monitor;
                // Compared with the SIM variant, the ids trade places: 0L for the SIM id and
                // recordId as the mobile call log id. The start time is placedAtMillis when
                // positive, otherwise answeredAtMillis.
                callerIdHelper.launchDisposition(monitor, 0L, this.recordId, null, null, null, this.callType, System.currentTimeMillis(), monitor.placedAtMillis > 0 ? monitor.placedAtMillis : monitor.answeredAtMillis, true, false, false);
                StringBuilder sb = new StringBuilder("Disposition UI launched immediately mobileCallLogId=");
                sb.append(this.recordId);
                Log.d("CallRecordingMonitor", sb.toString());
                break;
            default:
                final CallRecordingMonitorService service = this.monitor;
                // All three conditions must hold: no earlier successful start, nothing recording
                // now, and isCallActive true. If any fails, the run does nothing.
                if (!service.immediateStop && !service.getRecordingService().recording && service.isCallActive()) {
                    final long j2 = this.recordId;
                    final boolean started = service.getRecordingService().startRecording4(j2, null, service.phoneNumber);
                    // Storing the result in immediateStop stops this task and the fallbacks in
                    // CallRecordingMonitorTask from starting a second recording.
                    service.immediateStop = started;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("Recording started (");
                    sb2.append(this.callType);
                    sb2.append("): ");
                    sb2.append(started);
                    sb2.append(" recordId=");
                    sb2.append(j2);
                    sb2.append(" callType=");
                    // The log prints both this task's callType and the service's current callType,
                    // which are separate values.
                    final String str = service.callType;
                    sb2.append(str);
                    Log.d("CallRecordingMonitor", sb2.toString());
                    break;
                }
                break;
        }
    }
}

/*
 * Runs a deferred action whose kind gives meaning to four untyped slots. Kinds 0 and 1 animate the
 * outbound request's call button into its active or idle state, and kind 1 first cancels the
 * pending job and clears the in-progress flag. Any other kind moves a running piece of work to a
 * foreground service. It checks the work is still live, hands its runner from the enqueued map to
 * the foreground map under the processor lock, starts the foreground service, and then sends the
 * notification details to that service.
 */
package app.callqueue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.work.ForegroundInfo;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.foreground.SystemForegroundService;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpecKt;
import androidx.work.impl.utils.WorkForegroundUpdater;
import androidx.work.impl.model.WorkSpec;

import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

public final class ForegroundTask implements Function0 {
    public final int kind;
    /**
     * Each slot is cast according to kind. For kinds 0 and 1 they are the activity, a text view
     * and two views; otherwise they are the updater, the work id, the notice and a context.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ForegroundTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                OutboundRequestActivity outboundRequestActivity = (OutboundRequestActivity) this.first;
                TextView textView = (TextView) this.second;
                View view = (View) this.third;
                View view2 = (View) this.fourth;
                int i = OutboundRequestActivity.INIT_MARKER;
                // Kotlin null checks that throw before the views reach animateCallButton.
                Intrinsics.checkNotNull(textView);
                Intrinsics.checkNotNull(view);
                Intrinsics.checkNotNull(view2);
                outboundRequestActivity.animateCallButton(textView, view, view2, true, new CallerIdAudience(outboundRequestActivity, 0));
                break;
            }
            case 1: {
                OutboundRequestActivity outboundRequestActivity2 = (OutboundRequestActivity) this.first;
                TextView textView2 = (TextView) this.second;
                View view3 = (View) this.third;
                View view4 = (View) this.fourth;
                // Cancels any pending job before inProgress is cleared and the button animates
                // back with false.
                Job job = outboundRequestActivity2.pendingJob;
                if (job != null) {
                    job.cancel(null);
                }
                outboundRequestActivity2.inProgress = false;
                Intrinsics.checkNotNull(textView2);
                Intrinsics.checkNotNull(view3);
                Intrinsics.checkNotNull(view4);
                outboundRequestActivity2.animateCallButton(textView2, view3, view4, false, new CallerIdAudience(outboundRequestActivity2, 1));
                break;
            }
            default: {
                WorkForegroundUpdater updater = (WorkForegroundUpdater) this.first;
                UUID id = (UUID) this.second;
                ForegroundInfo notice = (ForegroundInfo) this.third;
                Context context2 = (Context) this.fourth;
                String workSpecId = id.toString();
                // The updater's own DAO and processor are package-private; the WorkManager instance
                // hands out the same database and processor.
                WorkManagerImpl workManager = WorkManagerImpl.getInstance(context2);
                WorkSpec spec = workManager.getWorkDatabase().workSpecDao().getWorkSpec(workSpecId);
                // A spec that is missing or already finished means the work has completed, so the
                // move to the foreground is refused with an exception.
                if (spec == null || spec.state.isFinished()) {
                    throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                }
                Processor processor = workManager.getProcessor();
                // The processor moves the enqueued runner to its foreground map under its lock,
                // takes the foreground wake lock for the first such work and starts the foreground
                // service; with no runner enqueued under this id it starts nothing, but the notify
                // intent below is still sent. It logs the move itself.
                processor.startForeground(workSpecId, notice);
                WorkGenerationalId generationalId = WorkSpecKt.generationalId(spec);
                // Sent after the start intent, so the service receives the notification for this
                // work's id and generation.
                Intent intent = new Intent(context2, SystemForegroundService.class);
                intent.setAction("ACTION_NOTIFY");
                intent.putExtra("KEY_NOTIFICATION_ID", notice.getNotificationId());
                intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", notice.getForegroundServiceType());
                intent.putExtra("KEY_NOTIFICATION", notice.getNotification());
                intent.putExtra("KEY_WORKSPEC_ID", generationalId.getWorkSpecId());
                intent.putExtra("KEY_GENERATION", generationalId.getGeneration());
                context2.startService(intent);
                // This branch returns null, while kinds 0 and 1 fall through to return Unit.
                return null;
            }
        }
        return Unit.INSTANCE;
    }
}

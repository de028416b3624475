package app.recording;

import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.IntCallback;
import com.quadetec.mobilego.service.CallRecordingMonitorService;
import app.fonts.FontLoadRequest;
import startup.InitListener;
import views.ScrollableRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Preconditions;

public final class DeferredTask implements Runnable
{
    public final int kind;
    public int argument;
    public final Object target;

    @Override
    public final void run() {
        final int kind = this.kind;
        final int compositeId = this.argument;
        final Object target = this.target;
        switch (kind) {
            case 1: {
                ((IntCallback)target).onValue(compositeId);
                break;
            }
            case 3: {
                final ArrayList list = (ArrayList)target;
                int i = 0;
                final int size = list.size();
                if (compositeId != 1) {
                    while (i < size) {
                        ((InitListener)list.get(i)).onInitFailed();
                        ++i;
                    }
                    break;
                }
                while (i < size) {
                    ((InitListener)list.get(i)).onInitialized();
                    ++i;
                }
                break;
            }
            case 0: {
                final CallRecordingMonitorService target2 = (CallRecordingMonitorService) target;
                if (!target2.immediateStop && !target2.finalized && !((CallRecordingMonitorService)target).getRecordingService().recording) {
                    if (((CallRecordingMonitorService)target).isCallActive()) {
                        ((CallRecordingMonitorService)target).startRecordingWithReason("telecom ACTIVE poll");
                        ((CallRecordingMonitorService)target).pendingStopTask = null;
                        break;
                    }
                    final int argument = compositeId + 1;
                    this.argument = argument;
                    // Poll every 250 ms, at most 160 times, before falling back to the OFFHOOK check
                    if (argument < 160) {
                        ((CallRecordingMonitorService)target).mainHandler.postDelayed(this, 250L);
                        break;
                    }
                    final TelephonyManager telephonyManager = target2.telephonyManager;
                    if (telephonyManager != null && ContextCompat.checkSelfPermission(target2, "android.permission.READ_PHONE_STATE") == 0 && telephonyManager.getCallState() == 2 && Objects.equals(((CallRecordingMonitorService)target).callType, "outgoing")) {
                        Log.w("CallRecordingMonitor", "Telecom ACTIVE never reported \u2014 outbound OFFHOOK fallback");
                        ((CallRecordingMonitorService)target).startRecordingWithReason("outbound OFFHOOK fallback");
                    }
                    ((CallRecordingMonitorService)target).pendingStopTask = null;
                    break;
                }
                break;
            }
            case 2: {
                final FontLoadRequest target3 = (FontLoadRequest) target;
                final int compositeId2 = this.argument;
                final ResourcesCompat.FontCallback fontCallback = (ResourcesCompat.FontCallback)target3.callback;
                if (fontCallback != null) {
                    fontCallback.onFontRetrievalFailed(compositeId2);
                    break;
                }
                break;
            }
            default: {
                ((RecyclerView)target).smoothScrollToPosition(compositeId);
                break;
            }
        }
    }
    
    public DeferredTask(final List target, final int kind, final Throwable t) {
        this.kind = 3;
        Preconditions.checkNotNull(target, "initCallbacks cannot be null");
        this.target = new ArrayList<>(target);
        this.argument = kind;
    }
    
    public DeferredTask(final int argument, final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public DeferredTask(final CallRecordingMonitorService target) {
        this.kind = 0;
        this.target = target;
    }

    public DeferredTask(final int argument, final ScrollableRecyclerView target) {
        this.kind = 4;
        this.argument = argument;
        this.target = target;
    }
}

/*
 * Service-level component that holds only the singleton component. It declares the entry-point
 * interfaces of several services plus ServiceComponent and GeneratedComponent, with no methods of
 * its own. Any abstract method added to one of those interfaces would have to be implemented here.
 */
package app.di2;

import app.recording.CallQueueServiceEntryPoint;
import app.recording.CallRecordingMonitorEntryPoint;
import app.recording.CallerIdScreeningEntryPoint;
import app.recording.HeartbeatServiceEntryPoint;
import app.recording.PusherServiceEntryPoint;
import app.recording.RealtimeWebSocketEntryPoint;
import app.recording.RecordingMessagingEntryPoint;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public final class ServiceCImpl implements CallQueueServiceEntryPoint, CallRecordingMonitorEntryPoint, CallerIdScreeningEntryPoint, HeartbeatServiceEntryPoint, PusherServiceEntryPoint, RealtimeWebSocketEntryPoint, RecordingMessagingEntryPoint, ServiceComponent, GeneratedComponent {
    public final ActivityComponentImpl singletonCImpl;

    public ServiceCImpl(ActivityComponentImpl singletonCImpl) {
        this.singletonCImpl = singletonCImpl;
    }
}

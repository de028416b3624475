/*
 * Hilt entry point installed in the service component and tied to CallQueueService. It declares no
 * methods, so its only use is as a cast target for that service's component.
 */
package app.recording;

import com.quadetec.mobilego.service.CallQueueService;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ServiceComponent.class)
@OriginatingElement(
    topLevelClass = CallQueueService.class
)
@GeneratedEntryPoint
public interface CallQueueServiceEntryPoint {
}

/*
 * Empty Hilt entry point, installed in the service component and tied to RealtimeWebSocketService,
 * through which that service takes part in dependency injection.
 */
package app.recording;

import com.quadetec.mobilego.service.RealtimeWebSocketService;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = RealtimeWebSocketService.class)
@InstallIn(ServiceComponent.class)
@GeneratedEntryPoint
public interface RealtimeWebSocketEntryPoint {
    }

/*
 * Empty Hilt entry point, installed in the service component and tied to
 * RecordingFirebaseMessagingService, giving that service its hook into dependency injection.
 */
package app.recording;

import com.quadetec.mobilego.service.RecordingFirebaseMessagingService;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = RecordingFirebaseMessagingService.class)
@InstallIn(ServiceComponent.class)
@GeneratedEntryPoint
public interface RecordingMessagingEntryPoint {
    }

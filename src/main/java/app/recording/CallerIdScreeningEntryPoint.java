/*
 * Empty Hilt entry point, installed in the service component and tied to CallerIdScreeningService,
 * linking that service to dependency injection.
 */
package app.recording;

import com.quadetec.mobilego.service.CallerIdScreeningService;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = CallerIdScreeningService.class)
@InstallIn(ServiceComponent.class)
@GeneratedEntryPoint
public interface CallerIdScreeningEntryPoint {
    }

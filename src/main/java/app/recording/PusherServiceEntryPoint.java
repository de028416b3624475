package app.recording;

import com.quadetec.mobilego.service.PusherService;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ServiceComponent.class})
@OriginatingElement(topLevelClass = PusherService.class)
@GeneratedEntryPoint
public interface PusherServiceEntryPoint {
}

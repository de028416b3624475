package app.recording;

import com.quadetec.mobilego.service.CallRecordingMonitorService;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ServiceComponent.class})
@OriginatingElement(topLevelClass = CallRecordingMonitorService.class)
@GeneratedEntryPoint
public interface CallRecordingMonitorEntryPoint {
}

/*
 * Hilt entry-point marker installed in the activity component and tied to the call history hub; it
 * declares no methods of its own.
 */
package app.callqueue;

import com.quadetec.mobilego.presentation.ui.screens.calls.CallHistoryHubActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = CallHistoryHubActivity.class)
@GeneratedEntryPoint
public interface HubEntryPoint {}

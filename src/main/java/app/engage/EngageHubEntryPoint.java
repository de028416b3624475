/*
 * Empty Hilt entry point installed in the activity component and tied to EngageHubActivity; the
 * activity component implements it and MemberInjector casts the generated component to it.
 */
package app.engage;

import com.quadetec.mobilego.presentation.ui.screens.engage.EngageHubActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(topLevelClass = EngageHubActivity.class)
@GeneratedEntryPoint
public interface EngageHubEntryPoint {
}

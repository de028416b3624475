/*
 * Empty Hilt entry point installed in the activity component and tied to EngageChatActivity. It
 * declares no methods, so it exposes no bindings.
 */
package app.engage;

import com.quadetec.mobilego.presentation.ui.screens.engage.EngageChatActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(topLevelClass = EngageChatActivity.class)
@GeneratedEntryPoint
public interface EngageChatActivityEntryPoint {
}

/*
 * A Hilt entry point installed in the ActivityComponent and tied by OriginatingElement to
 * MissingRecordingActionsActivity, the detail screen of the campaign recording queue. It declares
 * no methods, so it exposes no bindings of its own.
 */
package app.weldeto;

import com.quadetec.mobilego.presentation.ui.screens.campaigns.MissingRecordingActionsActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MissingRecordingActionsActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CampaignQueueDetailEntryPoint {
}

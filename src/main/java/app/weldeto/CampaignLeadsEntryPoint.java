/*
 * A Hilt entry point installed in the ActivityComponent and tied by OriginatingElement to
 * CampaignLeadsActivity. It has no methods, so it exposes no bindings of its own.
 */
package app.weldeto;

import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignLeadsActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = CampaignLeadsActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CampaignLeadsEntryPoint {
}

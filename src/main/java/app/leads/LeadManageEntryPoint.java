/*
 * Declares a Hilt entry point installed in the activity component and tied to LeadManageActivity.
 * It has no methods, so it exposes no bindings.
 */
package app.leads;

import com.quadetec.mobilego.presentation.ui.screens.leads.LeadManageActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = LeadManageActivity.class)
@GeneratedEntryPoint
public interface LeadManageEntryPoint {
}

/*
 * Empty Hilt entry-point interface, installed in the activity component and tied to LeadsActivity;
 * it declares no accessors.
 */
package app.leads;

import com.quadetec.mobilego.presentation.ui.screens.leads.LeadsActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(topLevelClass = LeadsActivity.class)
@GeneratedEntryPoint
public interface LeadsEntryPoint {
}

/*
 * Empty Hilt entry point, installed in the activity component and linked to
 * IxveZoActivity by its originating element; it declares no members.
 */
package ixvezo;

import com.quadetec.mobilego.presentation.ui.screens.sim.IxveZoActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = IxveZoActivity.class)
@GeneratedEntryPoint
public interface IxveZoEntryPoint {
}

/*
 * Empty Hilt entry point installed in the activity component and linked to BreaksListActivity by
 * its originating-element annotation.
 */
package app.breaks;

import com.quadetec.mobilego.presentation.ui.screens.breaks.BreaksListActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = BreaksListActivity.class)
@GeneratedEntryPoint
public interface BreaksListEntryPoint {
}

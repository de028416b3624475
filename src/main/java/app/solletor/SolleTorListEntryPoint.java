/*
 * Empty Hilt entry point installed in the activity component and tied to SolleTorListActivity, the
 * offline meeting list; MemberInjector casts the generated component to it.
 */
package app.solletor;

import com.quadetec.mobilego.presentation.ui.screens.meetings.SolleTorListActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(topLevelClass = SolleTorListActivity.class)
@GeneratedEntryPoint
public interface SolleTorListEntryPoint {
}

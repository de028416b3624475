/*
 * Hilt entry-point marker generated for PostUpdateSetupActivity and installed in the activity
 * component; it declares no methods, so it adds no bindings of its own.
 */
package app.ui.handlers;

import com.quadetec.mobilego.presentation.ui.screens.update.PostUpdateSetupActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = PostUpdateSetupActivity.class)
@GeneratedEntryPoint
public interface PostUpdateSetupEntryPoint {
}

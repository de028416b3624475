/*
 * Hilt entry point installed in the activity component and tied to ActivityDetailActivity; it
 * declares no accessor methods of its own.
 */
package app.activities;

import com.quadetec.mobilego.presentation.ui.screens.activities.ActivityDetailActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = ActivityDetailActivity.class)
@GeneratedEntryPoint
public interface ActivityDetailEntryPoint {
}

/*
 * Empty Hilt entry point installed in the activity component and tied to LocationActivity as its
 * originating element; only its annotations carry meaning.
 */
package app.location;

import com.quadetec.mobilego.presentation.ui.screens.location.LocationActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(topLevelClass = LocationActivity.class)
@GeneratedEntryPoint
public interface Hilt_LocationActivity_LocationEntryPoint {
}

/*
 * An empty Hilt entry point installed in the activity component and linked to CallBacksActivity.
 * It has no methods and exists only for its annotations.
 */
package app.callbacks;

import com.quadetec.mobilego.presentation.ui.screens.callbacks.CallBacksActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = CallBacksActivity.class)
@GeneratedEntryPoint
public interface CallbacksEntryPoint {}

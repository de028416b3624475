/*
 * Empty Hilt entry-point interface installed in the activity component and tied to
 * CallerIdOverlayActivity; it declares no bindings.
 */
package app.callqueue;

import com.quadetec.mobilego.presentation.ui.screens.calls.CallerIdOverlayActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(topLevelClass = CallerIdOverlayActivity.class)
@GeneratedEntryPoint
public interface CallerIdOverlayEntryPoint {
}

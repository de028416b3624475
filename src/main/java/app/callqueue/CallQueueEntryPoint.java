/*
 * Empty Hilt entry-point interface installed in the activity component and tied to
 * CallQueueActivity; it declares no bindings.
 */
package app.callqueue;

import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(topLevelClass = CallQueueActivity.class)
@GeneratedEntryPoint
public interface CallQueueEntryPoint {
}

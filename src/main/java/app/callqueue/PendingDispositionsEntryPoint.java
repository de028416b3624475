/*
 * Empty Hilt entry point installed in ActivityComponent and tied through OriginatingElement to
 * PendingDispositionsActivity; it declares no methods, so it exposes no bindings of its own.
 */
package app.callqueue;

import com.quadetec.mobilego.presentation.ui.screens.calls.PendingDispositionsActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PendingDispositionsActivity.class
)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface PendingDispositionsEntryPoint {
}

/*
 * Empty Hilt entry point installed in ActivityComponent and tied through OriginatingElement to
 * DispositionActivity; it declares no methods, so it exposes no bindings.
 */
package app.callqueue;

import com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DispositionActivity.class
)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface DispositionActivityEntryPoint {
}

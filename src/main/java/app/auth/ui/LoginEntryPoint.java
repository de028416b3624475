/*
 * Declares an empty Hilt entry point that is installed in the activity component and tied through
 * OriginatingElement to LoginActivity; it declares no methods.
 */
package app.auth.ui;

import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
@OriginatingElement(topLevelClass = LoginActivity.class)
public interface LoginEntryPoint {
}

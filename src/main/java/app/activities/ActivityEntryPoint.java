/*
 * Empty Hilt entry point installed in ActivityComponent and tied to ActivitiesActivity through
 * OriginatingElement. It declares no methods of its own.
 */
package app.activities;

@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity.class
)
@dagger.hilt.internal.GeneratedEntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityComponent.class)
public interface ActivityEntryPoint {
}

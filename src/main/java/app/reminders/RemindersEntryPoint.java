/*
 * An empty Hilt entry point installed in the activity component, which its OriginatingElement ties
 * to RemindersActivity.
 */
package app.reminders;

import com.quadetec.mobilego.presentation.ui.screens.reminders.RemindersActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
@OriginatingElement(topLevelClass = RemindersActivity.class)
public interface RemindersEntryPoint {
}
